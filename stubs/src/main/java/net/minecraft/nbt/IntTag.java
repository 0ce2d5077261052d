// Stand-in for net.minecraft.nbt.IntTag (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    /** valueOf */
    public static IntTag m_128679_(int value) { return new IntTag(value); }

    @Override public Integer m_8103_() { return value; }
    @Override public byte m_7060_() { return 3; }
    @Override public IntTag m_6426_() { return this; }
}
