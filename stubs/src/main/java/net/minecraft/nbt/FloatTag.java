// Stand-in for net.minecraft.nbt.FloatTag (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    /** valueOf */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    static FloatTag load(DataInput in) throws IOException { return new FloatTag(in.readFloat()); }

    @Override public Float m_8103_() { return value; }
    @Override public byte m_7060_() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }
}
