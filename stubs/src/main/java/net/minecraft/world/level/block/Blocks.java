// Stand-in for net.minecraft.world.level.block.Blocks (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air");
    /** DIRT */
    public static final Block f_50493_ = register("dirt");
    /** SMITHING_TABLE */
    public static final Block f_50625_ = register("smithing_table");

    private Blocks() {
    }

    private static Block register(String name) {
        // All three blocks share blank properties here; the game gives each block its own.
        Block block = new Block(BlockBehaviour.Properties.m_60939_());
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
