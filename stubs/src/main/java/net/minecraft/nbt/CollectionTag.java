// Stand-in for net.minecraft.nbt.CollectionTag (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** getElementType: the id of the elements' type, 0 while empty. */
    public abstract byte m_7264_();
}
