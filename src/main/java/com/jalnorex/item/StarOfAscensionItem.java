/*
 * Consumes one star to grant a fixed affix to whatever is in the player's other hand. Chest armor
 * gets the equipment affix ASCENSION. Anything else with a weapon capability gets TRUE_WAR at
 * value 1.0. Each grant is refused if the target already has that affix, and the star is consumed
 * only after every check passes. While carried, the star also sheds two particles per call around
 * its holder on the server.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class StarOfAscensionItem extends Item {

    public StarOfAscensionItem() {
        super(new Properties()
                .m_41497_(Rarity.UNCOMMON)
                .m_41487_(1));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
            // Particles around the holder
            double x = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;
            double y = entity.m_20186_() + level.f_46441_.m_188500_() * 1.8;
            double z = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;
            serverLevel.m_8767_(ParticleTypes.f_123799_, x, y, z, 1, 0, 0, 0, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123771_, x, y + 0.3, z, 1, 0, 0, 0, 0);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack starStack = player.m_21120_(hand);
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(starStack);

        // The target is always the hand not holding the star, so the star works from either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherItem = player.m_21120_(otherHand);

        // An empty other hand fails here, before either capability lookup.
        if (otherItem.m_41619_()) {
            player.m_5661_(Component.m_237113_("另一只手没有装备！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(starStack);
        }

        // Case 1: Chest Armor
        if (otherItem.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.CHEST) {
            // A chest piece without the equipment capability fails silently, and no star is
            // consumed.
            return otherItem.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).map(cap -> {
                if (cap.hasAffix(EquipmentAffix.ASCENSION)) {
                    player.m_5661_(Component.m_237113_("该胸甲已有飞升词条！").m_130940_(ChatFormatting.RED), false);
                    return InteractionResultHolder.m_19100_(starStack);
                }

                // The star is shrunk inside the success path only, after the duplicate check, so a
                // refused grant keeps it.
                starStack.m_41774_(1);
                cap.addAffix(EquipmentAffix.ASCENSION);
                player.m_5661_(Component.m_237113_(otherItem.m_41786_().getString() + " 获得了 ").m_7220_(Component.m_237113_("[飞升]").m_130940_(ChatFormatting.GOLD)), false);
                return InteractionResultHolder.m_19090_(starStack);
            }).orElse(InteractionResultHolder.m_19100_(starStack));
        }

        // Case 2: Weapon
        return otherItem.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
            // The check uses the presence of the TRUE_WAR key, not its value, so a weapon with any
            // TRUE_WAR entry is refused.
            if (cap.getAffixes().containsKey(WeaponAffix.TRUE_WAR)) {
                player.m_5661_(Component.m_237113_("该武器已有真武词条！").m_130940_(ChatFormatting.RED), false);
                return InteractionResultHolder.m_19100_(starStack);
            }

            starStack.m_41774_(1);
            cap.addAffix(WeaponAffix.TRUE_WAR, 1.0);
            player.m_5661_(Component.m_237113_(otherItem.m_41786_().getString() + " 获得了 ").m_7220_(Component.m_237113_("[真武]").m_130940_(ChatFormatting.DARK_RED)), false);
            return InteractionResultHolder.m_19090_(starStack);
        }).orElseGet(() -> {
            player.m_5661_(Component.m_237113_("只能对胸甲或武器使用飞升之星！").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(starStack);
        });
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("飞升之星")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("\n§7传说中凝聚了神力的星辰碎片")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n§7右键另一只手上的胸甲，赋予飞升词条")
                        .m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("\n§7右键另一只手上的武器，赋予真武词条")
                        .m_130940_(ChatFormatting.DARK_RED))
                .m_7220_(Component.m_237113_("\n§c真武：右键启动，每秒消耗10%生命并转化为等额攻击力")
                        .m_130940_(ChatFormatting.RED));
    }
}
