/*
 * Consumable that adds the TACZ_IMPACT affix to a gun held in the player's other hand. After
 * returning early when m_5776_ is true, m_7203_ requires TaczCompat.loaded, a non-empty other-hand
 * stack that isTaczGun accepts, and WEAPON_LEVEL_CAPABILITY on that stack. Only an existing
 * TACZ_IMPACT key blocks the upgrade; otherwise the affix goes straight into the capability's
 * affix map with value 1.0 and one stone is consumed.
 */
package com.jalnorex.item;

import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.compat.TaczCompat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * 冲击石 - 为副手枪械添加冲击词条
 *
 * 规则:
 * - 副手枪械已有时提示，不消耗
 * - 该词条无法通过升级品质自动获得
 * - 命中时伤害+10%，并将目标击退
 */
public class ImpactStoneItem extends Item {

    public ImpactStoneItem() {
        super(new Properties()
                .m_41497_(Rarity.RARE)
                .m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);

        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(item);
        }

        // The loaded flag is checked before anything touches the gun class; this failure message
        // uses the false flag, while the wrong-item message below uses true.
        if (!TaczCompat.loaded) {
            player.m_5661_(Component.m_237113_("未检测到枪械模组(TACZ)！")
                    .m_130940_(ChatFormatting.RED), false);
            return InteractionResultHolder.m_19100_(item);
        }

        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        if (otherStack.m_41619_() || !isTaczGun(otherStack)) {
            player.m_5661_(Component.m_237113_("副手需要放置一把枪械！")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(item);
        }

        // A stack without WEAPON_LEVEL_CAPABILITY yields m_19100_ through orElse, with no message
        // and nothing consumed.
        return otherStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_IMPACT)) {
                        player.m_5661_(Component.m_237113_("该枪械已拥有冲击词条！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19100_(item);
                    }

                    // Writes directly into the map returned by getAffixes(), so the upgrade only
                    // sticks if that map is the capability's own storage; 1.0 is the only value
                    // this item ever writes.
                    cap.getAffixes().put(WeaponAffix.TACZ_IMPACT, 1.0);
                    item.m_41774_(1);
                    player.m_5661_(Component.m_237113_("冲击之力注入枪械！伤害+10%，命中击退目标")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);
                    return InteractionResultHolder.m_19090_(item);
                })
                .orElse(InteractionResultHolder.m_19100_(item));
    }

    // TACZ 未加载时类不存在，视为非枪械
    private static boolean isTaczGun(ItemStack stack) {
        try {
            return stack.m_41720_() instanceof AbstractGunItem;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("冲击石 ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("\n§7蕴含冲击之力的黄色燧石")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n§7右键使用，为副手枪械添加冲击词条")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n§b命中时伤害+10%，并将目标击退")
                        .m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_("\n§7该词条无法通过升级品质自动获得")
                        .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
