// Stand-in for net.minecraft.world.item.BlockItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** A block's item is named after the block. */
    @Override
    public String m_5524_() {
        return block.m_7705_();
    }
}
