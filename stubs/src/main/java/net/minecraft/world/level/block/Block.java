// Stand-in for net.minecraft.world.level.block.Block (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** asItem: the BlockItem made for this block, AIR when none. */
    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    /** getDescriptionId: block.<namespace>.<path> from the block's registry name. */
    public String m_7705_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        // Slashes in the registry path are kept here; the game's description id turns them into
        // dots.
        return key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        // The game wraps the key as Block{...}; this stub returns it bare.
        return key != null ? key.toString() : getClass().getSimpleName();
    }
}
