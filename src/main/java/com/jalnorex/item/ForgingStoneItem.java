/*
 * Tries to raise the held weapon's quality by one step, spending one stone per attempt whether or
 * not the attempt succeeds. After the early m_5776_ return and the two-slot weapon lookup, it
 * checks canUpgrade and getNextQuality. It then compares the weapon's level with
 * QualityManager.getRequiredLevel for the current quality and rolls against
 * QualityManager.getUpgradeRate for the next one. A success sets the new quality, resets level and
 * experience, and rolls new affixes.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.QualityManager;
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

public class ForgingStoneItem extends Item {
    public ForgingStoneItem() {
        super(new Properties().m_41497_(Rarity.UNCOMMON).m_41487_(64));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stoneStack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stoneStack);
        }

        ItemStack weaponStack = player.m_21205_();
        if (weaponStack.m_41619_() || weaponStack == stoneStack) {
            weaponStack = player.m_21206_();
        }
        if (weaponStack.m_41619_() || weaponStack == stoneStack) {
            player.m_5661_(Component.m_237113_("请手持武器！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stoneStack);
        }

        final ItemStack weapon = weaponStack;
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    WeaponQuality current = cap.getQuality();

                    // Two guards cover the top quality: canUpgrade returning false, or
                    // getNextQuality returning null. Both show the same message and keep the
                    // stone.
                    if (!current.canUpgrade()) {
                        player.m_5661_(Component.m_237113_("已达最高品质！").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(stoneStack);
                    }

                    WeaponQuality next = current.getNextQuality();
                    if (next == null) {
                        player.m_5661_(Component.m_237113_("已达最高品质！").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(stoneStack);
                    }

                    // The required level is looked up for the current quality, not the target. For
                    // example, if it returns 30, a level-29 weapon is refused and the message
                    // shows 29.
                    int requiredLevel = QualityManager.getRequiredLevel(current);
                    if (cap.getLevel() < requiredLevel) {
                        player.m_5661_(Component.m_237113_("需要等级" + requiredLevel + "才能升级！当前等级: " + cap.getLevel())
                                .m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(stoneStack);
                    }

                    // The success rate is keyed by the target quality, while the level requirement
                    // above was keyed by the current one.
                    double rate = QualityManager.getUpgradeRate(next);
                    // The stone is spent before the roll, so a failed roll still costs one stone,
                    // while every refusal above costs nothing.
                    stoneStack.m_41774_(1);

                    if (QualityManager.rollSuccess(rate)) {
                        cap.setQuality(next);
                        cap.setLevel(1);
                        cap.setExperience(0);
                        // Level 1 and experience 0 mean the weapon must be levelled again to reach
                        // the next quality's requirement.
                        cap.rollNewAffixes(CapabilityHandler.isRangedWeapon(weapon));
                        player.m_5661_(Component.m_237113_(weapon.m_41786_().getString() + " 品质升级为 [" + next.getName() + "]!")
                                .m_130940_(next.getColor()), false);
                        return InteractionResultHolder.m_19090_(stoneStack);
                    } else {
                        player.m_5661_(Component.m_237113_("锻造失败！品质未变。").m_130940_(ChatFormatting.RED), false);
                        // A failed roll returns m_19100_ even though the stone has already been
                        // spent and the quality is unchanged.
                        return InteractionResultHolder.m_19100_(stoneStack);
                    }
                }).orElse(InteractionResultHolder.m_19100_(stoneStack));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("锻造石").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("\n§7右键使用，提升武器品质").m_130940_(ChatFormatting.GRAY));
    }
}
