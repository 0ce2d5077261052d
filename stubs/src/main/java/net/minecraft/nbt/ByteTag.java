// Stand-in for net.minecraft.nbt.ByteTag (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;

    /**
     * valueOf builds a new tag on every call, where the game's ByteTag hands out cached shared
     * instances.
     */
    private ByteTag(byte value) { this.value = value; }

    /** valueOf */
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }

    @Override public Byte m_8103_() { return value; }
    @Override public byte m_7060_() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
}
