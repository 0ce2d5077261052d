/*
 * Injects a fixed amount of experience, set when the item is constructed, into the stack held in
 * the hand opposite the one used. An ArmorItem goes through EQUIPMENT_LEVEL_CAPABILITY, which
 * refuses at the rarity's level cap, can gain several levels at once and then re-applies the
 * player's stats. Any other stack with the weapon capability goes through addExperience. One bag
 * is spent per successful injection, and the amount also appears in the item's name.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.equipment.EquipmentRarity;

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

public class ExperienceBagItem extends Item {
    /**
     * Experience given per bag. Both paths and every message read this value, so a bag built with
     * 500 gives 500 per use.
     */
    private final int xpAmount;

    public ExperienceBagItem(int xpAmount) {
        super(new Properties().m_41497_(Rarity.UNCOMMON).m_41487_(64));
        this.xpAmount = xpAmount;
    }

    public int getXpAmount() {
        return xpAmount;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bagStack = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(bagStack);
        }

        // The target is always the stack in the hand that was not used, so the bag works from
        // either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        if (otherStack.m_41619_()) {
            player.m_5661_(Component.m_237113_("副手没有可升级的装备！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(bagStack);
        }

        // Armor is decided by ArmorItem type, not by capability. Because isArmor is checked first,
        // an ArmorItem that also carries the weapon capability still takes the armor path.
        boolean isArmor = otherStack.m_41720_() instanceof ArmorItem;
        boolean isWeapon = otherStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();

        if (!isArmor && !isWeapon) {
            player.m_5661_(Component.m_237113_("副手物品无法升级！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(bagStack);
        }

        if (isArmor) {
            return applyToArmor(otherStack, bagStack, player);
        } else {
            return applyToWeapon(otherStack, bagStack, player);
        }
    }

    /** 尝试给装备注入经验，成功返回true */
    private boolean tryApplyToArmor(ItemStack armorStack, ItemStack bagStack, Player player) {
        // Armor without the equipment capability makes orElse return false, which leads to
        // m_19100_ with no message and no bag spent.
        return armorStack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> {
                    EquipmentRarity rarity = cap.getRarity();
                    int maxLevel = rarity.getMaxLevel();

                    // At or above the rarity's max level the bag is kept and the player is told to
                    // raise the rarity first. For example, with a cap of 20, level 20 is refused.
                    if (cap.getLevel() >= maxLevel) {
                        player.m_5661_(
                            Component.m_237113_(armorStack.m_41786_().getString() + " 已达 "
                                + rarity.getDisplayName() + " 品质等级上限(Lv." + maxLevel + ")，请先提升品质！")
                            .m_130940_(ChatFormatting.RED), false);
                        return false;
                    }

                    // 未达等级上限，注入
                    bagStack.m_41774_(1);
                    // The bag is taken only after the cap check passes. addExperienceMulti returns
                    // how many levels were gained, so one large bag can cross several level
                    // thresholds in a single use.
                    int levelsGained = cap.addExperienceMulti(this.xpAmount);

                    // applyAllStats runs only when at least one level was gained, so stats are
                    // recomputed when the level changes and not for partial experience.
                    if (levelsGained > 0) {
                        EquipmentLevelHandler.applyAllStats(player);
                        player.m_5661_(
                            Component.m_237113_(armorStack.m_41786_().getString() + " 升级到 Lv." + cap.getLevel() + "! (+" + levelsGained + "级)")
                            .m_130940_(ChatFormatting.GOLD), false);
                    } else {
                        player.m_5661_(
                            Component.m_237113_("注入了 " + this.xpAmount + " 点经验。("
                                + cap.getExperience() + "/" + cap.getMaxExperience() + ") Lv." + cap.getLevel())
                            .m_130940_(ChatFormatting.GREEN), false);
                    }
                    return true;
                }).orElse(false);
    }

    /**
     * Turns the boolean from tryApplyToArmor into m_19090_ on success, and into m_19100_ for a
     * refusal or a missing capability.
     */
    private InteractionResultHolder<ItemStack> applyToArmor(ItemStack armorStack, ItemStack bagStack, Player player) {
        boolean success = tryApplyToArmor(armorStack, bagStack, player);
        return success
            ? InteractionResultHolder.m_19090_(bagStack)
            : InteractionResultHolder.m_19100_(bagStack);
    }

    /**
     * The weapon path has no level-cap check: whenever the capability is present the bag is spent.
     * addExperience reports only whether a level was gained, not how many, so the message never
     * shows a count.
     */
    private InteractionResultHolder<ItemStack> applyToWeapon(ItemStack weaponStack, ItemStack bagStack, Player player) {
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
            bagStack.m_41774_(1);
            boolean leveledUp = cap.addExperience(this.xpAmount);
            if (leveledUp) {
                player.m_5661_(
                    Component.m_237113_(weaponStack.m_41786_().getString() + " 升级到 Lv." + cap.getLevel() + "!")
                    .m_130940_(ChatFormatting.GOLD), false);
            } else {
                player.m_5661_(
                    Component.m_237113_("注入了 " + this.xpAmount + " 点经验。("
                        + cap.getExperience() + "/" + cap.getRequiredExperience() + ")")
                    .m_130940_(ChatFormatting.GREEN), false);
            }
            return InteractionResultHolder.m_19090_(bagStack);
        }).orElse(InteractionResultHolder.m_19100_(bagStack));
    }

    @Override
    public Component m_41466_() {
        // The name includes xpAmount, so bags of different sizes show different names.
        return Component.m_237113_("经验包 (" + this.xpAmount + ")")
            .m_130940_(ChatFormatting.GREEN)
            .m_7220_(Component.m_237113_("\n§7右键使用，为副手装备注入经验")
                .m_130940_(ChatFormatting.GRAY));
    }
}
