// Stand-in for net.minecraft.server.level.ServerPlayerGameMode (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    /** useItem: right-click in the air with the stack in the hand. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // A cancelled event always gives PASS here; the game returns the result set on the event,
        // PASS by default.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result != stack) player.m_21008_(hand, result);
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }

    /** useItemOn: right-click on a block; the block's use decides. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        // Only the block's use runs; the game also posts Forge's block right-click event and lets
        // the held item act when the block passes.
        return state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
    }

    /** interactOn: right-click on a living entity with the stack in the hand. */
    public InteractionResult interactOn(ServerPlayer player, LivingEntity target, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResult result = stack.m_41647_(player, target, hand);
        if (result.m_19077_() && stack.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return result;
    }
}
