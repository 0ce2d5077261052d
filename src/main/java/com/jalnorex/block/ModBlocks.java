/*
 * Registers the mod's two table blocks, recasting and enhancement, in a deferred block register
 * under the "weaponlevel" namespace, each with properties copied from Blocks.f_50625_.
 */
package com.jalnorex.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "weaponlevel");

    /**
     * Each block is created inside a supplier, so construction waits until the deferred register
     * fires rather than happening at class load.
     */
    public static final RegistryObject<Block> RECASTING_TABLE = BLOCKS.register("recasting_table",
        () -> new RecastingTableBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)));

    public static final RegistryObject<Block> ENHANCEMENT_TABLE = BLOCKS.register("enhancement_table",
        () -> new EnhancementTableBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50625_)));
}
