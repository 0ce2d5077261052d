// Stand-in for net.minecraft.nbt.NbtIo (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Reads and writes compounds in the stand-in's own binary form (each tag's m_6434_ payload). */
public class NbtIo {
    private NbtIo() {
    }

    /** write */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        tag.m_6434_(out);
    }

    /** read */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        return CompoundTag.load(in);
    }

    static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> ByteTag.load(in);
            case 3 -> IntTag.load(in);
            case 4 -> LongTag.load(in);
            case 5 -> FloatTag.load(in);
            case 6 -> DoubleTag.load(in);
            case 8 -> StringTag.load(in);
            case 9 -> ListTag.load(in);
            case 10 -> CompoundTag.load(in);
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
