/*
 * Adds the DUSK affix to an armor piece held in the opposite hand. This item is spent only when
 * the piece lacks DUSK and is still under its rarity's affix cap. The checks run in order: the
 * other-hand stack must exist and be an ArmorItem, then must have EQUIPMENT_LEVEL_CAPABILITY, then
 * must not already have DUSK, then its affix count is compared with getAffixCap. The tooltip
 * describes the affix's effect and its toggle key.
 */
package com.jalnorex.item;

import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class EyeOfDuskItem extends Item {
    public EyeOfDuskItem() {
        // m_41487_ is given 1 here, while the other usable items in this package pass 16 or 64.
        super(new Properties().m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack eyeStack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(eyeStack);
        }

        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        // Only ArmorItem stacks qualify, so a weapon with a level capability is refused here with
        // a red message.
        if (otherStack.m_41619_() || !(otherStack.m_41720_() instanceof ArmorItem)) {
            player.m_5661_(Component.m_237113_("副手需要放置装备！")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(eyeStack);
        }

        return otherStack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> {
                    // The duplicate check comes before the cap check, so a full piece that already
                    // has DUSK shows the duplicate message.
                    if (cap.hasAffix(EquipmentAffix.DUSK)) {
                        player.m_5661_(Component.m_237113_("该装备已拥有黄昏词条！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19100_(eyeStack);
                    }

                    // The comparison is >=: with a cap of 3, a piece holding 3 affixes is refused,
                    // while one holding 2 accepts DUSK and reaches 3.
                    if (cap.getTotalAffixCount() >= cap.getRarity().getAffixCap()) {
                        player.m_5661_(Component.m_237113_("词条已满("
                                + cap.getRarity().getAffixCap() + "个)，无法添加！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19100_(eyeStack);
                    }

                    // The affix is added before m_41774_(1), and both come after every check, so a
                    // refusal keeps the item.
                    cap.addAffix(EquipmentAffix.DUSK);
                    eyeStack.m_41774_(1);

                    player.m_5661_(Component.m_237113_("黄昏之力注入装备！按X键激活")
                            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
                    return InteractionResultHolder.m_19090_(eyeStack);
                })
                .orElse(InteractionResultHolder.m_19100_(eyeStack));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("黄昏之眼 ").m_130940_(ChatFormatting.DARK_PURPLE)
                .m_7220_(Component.m_237113_("\n§7右键使用，为副手装备注入黄昏词条\n"
                        + "§7激活后每秒损失10%血量，攻击力+300%\n"
                        + "§7按X键切换激活状态")
                        .m_130940_(ChatFormatting.GRAY));
    }
}
