/*
 * Spends one of its own stack to either ascend or enhance a held weapon, depending on the weapon's
 * WEAPON_LEVEL_CAPABILITY. A legendary weapon whose divine-fire flag was set by DivineFireItem
 * becomes mythic, with level, experience and flag reset and new affixes rolled. A weapon that is
 * already mythic gains one enhance level per use. The early m_5776_ return and the two-slot weapon
 * lookup work as in DivineFireItem.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class DivineIronItem extends Item {
    public DivineIronItem() {
        super(new Properties().m_41497_(Rarity.EPIC).m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack ironStack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(ironStack);
        }

        ItemStack weaponStack = player.m_21205_();
        if (weaponStack.m_41619_() || weaponStack == ironStack) {
            weaponStack = player.m_21206_();
        }
        if (weaponStack.m_41619_() || weaponStack == ironStack) {
            player.m_5661_(Component.m_237113_("请手持武器！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(ironStack);
        }

        // This final copy lets the lambda use the stack after weaponStack may have been reassigned
        // by the fallback.
        final ItemStack weapon = weaponStack;
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    // Ascending needs both conditions. Quality changes first, then level goes to 1
                    // and experience to 0, and the flag is cleared so the mythic weapon carries no
                    // leftover fire mark.
                    if (cap.getQuality() == WeaponQuality.LEGENDARY && cap.isDivineFireApplied()) {
                        cap.setQuality(WeaponQuality.MYTHIC);
                        cap.setLevel(1);
                        cap.setExperience(0);
                        cap.setDivineFireApplied(false);
                        // The new affixes follow the ranged-or-melee result that
                        // CapabilityHandler.isRangedWeapon gives for this same stack.
                        cap.rollNewAffixes(CapabilityHandler.isRangedWeapon(weapon));
                        ironStack.m_41774_(1);
                        player.m_5661_(Component.m_237113_(weapon.m_41786_().getString() + " 升华为神话品质！")
                                .m_130940_(ChatFormatting.RED), false);
                        return InteractionResultHolder.m_19090_(ironStack);
                    }

                    // No upper bound is checked here, so each use adds 1. For example, enhance
                    // level 4 becomes 5 and the message reads +5, because it reads the value after
                    // the increment.
                    if (cap.getQuality() == WeaponQuality.MYTHIC) {
                        cap.setEnhanceLevel(cap.getEnhanceLevel() + 1);
                        ironStack.m_41774_(1);
                        player.m_5661_(Component.m_237113_(weapon.m_41786_().getString() + " 强化 +" + cap.getEnhanceLevel() + "！")
                                .m_130940_(ChatFormatting.DARK_RED), false);
                        return InteractionResultHolder.m_19090_(ironStack);
                    }

                    // This covers the remaining cases. Any quality other than legendary or mythic
                    // gets one message, and a legendary weapon without the flag gets a message to
                    // apply the fire first. Neither case spends an item.
                    if (cap.getQuality() != WeaponQuality.LEGENDARY) {
                        player.m_5661_(Component.m_237113_("需要传说品质武器！").m_130940_(ChatFormatting.RED), true);
                    } else {
                        player.m_5661_(Component.m_237113_("请先使用神火！").m_130940_(ChatFormatting.RED), true);
                    }
                    return InteractionResultHolder.m_19100_(ironStack);
                }).orElse(InteractionResultHolder.m_19100_(ironStack));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("神铁").m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_("\n§7锻造材料，配合神火升华武器").m_130940_(ChatFormatting.GRAY));
    }
}
