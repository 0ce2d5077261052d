/*
 * Obtains the equipment-level capability and attaches a fresh EquipmentLevelProvider to each armor
 * item stack as capabilities are attached to item stacks, so every armor stack carries its own
 * level data.
 */
package com.jalnorex.equipment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class EquipmentCapabilityHandler {
    public static final Capability<EquipmentLevelCapability> EQUIPMENT_LEVEL_CAPABILITY =
            CapabilityManager.get(new CapabilityToken<EquipmentLevelCapability>() {});

    /**
     * This method is empty; the token lookup above is what obtains the capability.
     */
    public static void register() {
    }

    @Mod.EventBusSubscriber(modid = "weaponlevel")
    public static class AttachHandler {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
            ItemStack stack = event.getObject();
            // Only stacks whose m_41720_ result is an ArmorItem get the provider. On any other
            // stack, a lookup of EQUIPMENT_LEVEL_CAPABILITY is empty, and ifPresent callers do
            // nothing.
            if (stack.m_41720_() instanceof ArmorItem) {
                event.addCapability(
                        new ResourceLocation("weaponlevel", "equipment_level"),
                        new EquipmentLevelProvider());
            }
        }
    }
}
