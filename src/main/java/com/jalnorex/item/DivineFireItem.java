/*
 * Marks a legendary-quality weapon at level 60 or above with the divine-fire flag, which
 * DivineIronItem later reads to ascend the weapon. When m_5776_ is false, the override finds a
 * weapon stack other than this item and reads its WEAPON_LEVEL_CAPABILITY. It then checks quality,
 * level and the existing flag in that order, and only after all three pass does it set the flag
 * and call m_41774_(1) on its own stack.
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

public class DivineFireItem extends Item {
    public DivineFireItem() {
        super(new Properties().m_41497_(Rarity.EPIC).m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack fireStack = player.m_21120_(hand);
        // When m_5776_ is true the method returns m_19090_ at once, so no check runs and no flag
        // is set on that side.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(fireStack);
        }

        // The m_21205_ stack is tried first. The identity test (==, not equals) keeps this item
        // from counting as the weapon when it occupies that slot, and the m_21206_ stack is tried
        // instead.
        ItemStack weaponStack = player.m_21205_();
        if (weaponStack.m_41619_() || weaponStack == fireStack) {
            weaponStack = player.m_21206_();
        }
        // The same test runs again after the fallback, so if neither slot holds something other
        // than this item, the player gets a red message and nothing is spent.
        if (weaponStack.m_41619_() || weaponStack == fireStack) {
            player.m_5661_(Component.m_237113_("请手持武器！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(fireStack);
        }

        // A stack without the weapon capability reaches orElse and returns m_19100_ with no
        // message at all.
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    if (cap.getQuality() != WeaponQuality.LEGENDARY) {
                        player.m_5661_(Component.m_237113_("需要传说品质武器！").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(fireStack);
                    }
                    // The threshold is inclusive: level 59 is refused and the message shows 59,
                    // while level 60 passes.
                    if (cap.getLevel() < 60) {
                        player.m_5661_(Component.m_237113_("需要等级60！当前等级: " + cap.getLevel()).m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(fireStack);
                    }
                    // A weapon already carrying the flag is refused, so a second item is not spent
                    // before DivineIronItem clears the flag.
                    if (cap.isDivineFireApplied()) {
                        player.m_5661_(Component.m_237113_("已经应用神火！使用神铁升华。").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(fireStack);
                    }

                    // The flag and m_41774_(1) both come after every check, so any refusal keeps
                    // the item.
                    cap.setDivineFireApplied(true);
                    fireStack.m_41774_(1);
                    player.m_5661_(Component.m_237113_("神火已应用！使用神铁升华为神话。").m_130940_(ChatFormatting.GOLD), false);
                    return InteractionResultHolder.m_19090_(fireStack);
                }).orElse(InteractionResultHolder.m_19100_(fireStack));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("神火").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("\n§7锻造模板，右键使用于传说武器").m_130940_(ChatFormatting.GRAY));
    }
}
