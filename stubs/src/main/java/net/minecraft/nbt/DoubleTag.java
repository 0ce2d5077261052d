// Stand-in for net.minecraft.nbt.DoubleTag (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    /** valueOf */
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    static DoubleTag load(DataInput in) throws IOException { return new DoubleTag(in.readDouble()); }

    @Override public Double m_8103_() { return value; }
    @Override public byte m_7060_() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(value); }
}
