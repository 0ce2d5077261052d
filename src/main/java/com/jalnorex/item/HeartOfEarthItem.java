/*
 * Consumable that adds the EARTH_GUARD affix to an ArmorItem held in the player's other hand.
 * m_7203_ checks these in order: the m_5776_ flag, the other hand's stack type, the
 * EQUIPMENT_LEVEL_CAPABILITY, a duplicate affix, and the rarity's affix cap. Each failing check
 * returns m_19100_ without consuming anything, and only once every check passes is the affix added
 * and one item removed. m_41466_ builds a gold name followed by a grey description line.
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

/**
 * 大地之心 - 为副手防具添加"大地庇护"词条
 *
 * 规则:
 * - 另一只手需要持有防具(ArmorItem)
 * - 已有该词条时提示，不消耗
 * - 词条上限检查，满时提示，不消耗
 * - 效果: 防御力+50%，盔甲韧性+20%，移动速度-40%
 */
public class HeartOfEarthItem extends Item {

    public HeartOfEarthItem() {
        super(new Properties()
                .m_41497_(Rarity.EPIC)
                .m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);

        // When level.m_5776_() is true the call ends here with m_19090_ and the stack untouched,
        // so every check and change below runs only when it is false.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(item);
        }

        // 确定另一只手
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Whichever hand holds this item, the opposite one is inspected, so the armor may sit in
        // the main hand when the item is used from the off hand.
        ItemStack otherStack = player.m_21120_(otherHand);

        // This message is sent with the flag true, unlike the false used for the capability
        // messages below; nothing is consumed on this path.
        if (otherStack.m_41619_() || !(otherStack.m_41720_() instanceof ArmorItem)) {
            player.m_5661_(Component.m_237113_("副手需要放置装备！")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }

        // 检查副手装备是否已有词条
        return otherStack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> {
                    // 检查是否已有(大地庇护)词条
                    if (cap.hasAffix(EquipmentAffix.EARTH_GUARD)) {
                        player.m_5661_(Component.m_237113_("该装备已拥有大地庇护词条！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19100_(item);
                    }

                    // 检查词条上限
                    int affixCap = cap.getRarity().getAffixCap();
                    // The cap comes from the equipment's rarity. With a cap of 3, a count of 2
                    // passes and the new affix makes 3, while a count of 3 is rejected.
                    if (cap.getTotalAffixCount() >= affixCap) {
                        player.m_5661_(Component.m_237113_("词条已满(" + affixCap + "个)，无法添加！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19100_(item);
                    }

                    // 注入词条
                    cap.addAffix(EquipmentAffix.EARTH_GUARD);
                    item.m_41774_(1);
                    player.m_5661_(Component.m_237113_("大地庇护之力注入装备！防御+50%，韧性+20%，速度-40%")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);
                    return InteractionResultHolder.m_19090_(item);
                })
                .orElse(InteractionResultHolder.m_19100_(item));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("大地之心 ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("\n§7右键使用，为副手装备添加大地庇护词条\n§7防御力+50%，盔甲韧性+20%，移动速度-40%")
                        .m_130940_(ChatFormatting.GRAY));
    }
}
