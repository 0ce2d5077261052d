/*
 * Opens an EnhancementTableMenu for the player when the block is used, but only when
 * level.m_5776_() is false. The menu receives a ContainerLevelAccess bound to this block's level
 * and position, so it knows which table it was opened from.
 */
package com.jalnorex.block;

import com.jalnorex.menu.EnhancementTableMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class EnhancementTableBlock extends Block {

    public EnhancementTableBlock(Properties props) { super(props); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The provider is built and sent only in this branch, and the cast to ServerPlayer depends
        // on the player here being a ServerPlayer instance.
        if (!level.m_5776_()) {
            SimpleMenuProvider provider = new SimpleMenuProvider(
                (id, inv, p) -> new EnhancementTableMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos)),
                Component.m_237113_("强化台")
            );
            NetworkHooks.openScreen((ServerPlayer) player, provider, pos);
        }
        // The result comes from the same m_5776_() flag that chose the branch above, so it matches
        // whether a menu was opened on this side.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
