/*
 * Runs on each player tick at the END phase, unless the player's level reports m_5776_, and only
 * when f_19797_ is a multiple of 20. It walks the armor slots and both hands, and uses m_41721_ to
 * reset or lower the value read by m_41773_. The choice depends on the armor's level, the REPAIR
 * affix, or the weapon's quality.
 */
package com.jalnorex.equipment;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentFixHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        // Limits the work to one count in twenty. A REPAIR item therefore drops by one per pass,
        // so a value of 60 reaches 0 after 60 passes, which is 1200 counts.
        if (player.f_19797_ % 20 != 0) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                // At level 50 or above the value is zeroed on every pass, whatever the affixes.
                // Below level 50 only REPAIR lowers it, and only while it is above 0, so it never
                // goes negative.
                if (cap.getLevel() >= 50) {
                    stack.m_41721_(0);
                } else if (stack.m_41773_() > 0) {
                    if (cap.hasAffix(EquipmentAffix.REPAIR)) {
                        stack.m_41721_(stack.m_41773_() - 1);
                    }
                }
            });
        }
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = player.m_6844_(slot);
            // Both hands are checked whether or not they hold armor. Stacks without the
            // weapon-level capability are skipped by ifPresent.
            if (stack.m_41619_() || stack.m_41773_() <= 0) continue;
            stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                // Compares declaration order, so EPIC and every quality declared after it qualify.
                // Reordering WeaponQuality changes which weapons are zeroed.
                if (cap.getQuality().ordinal() >= WeaponQuality.EPIC.ordinal()) {
                    stack.m_41721_(0);
                }
            });
        }
    }
}
