/*
 * Decides which item stacks count as weapons and attaches the weapon-level capability to them as
 * stacks are created. AttachHandler listens for AttachCapabilitiesEvent on ItemStacks and adds a
 * WeaponLevelProvider under weaponlevel:weapon_level whenever isWeapon passes. isRangedWeapon
 * applies the same kind of test but leaves out swords and axes. TACZ guns join both checks only
 * while TaczCompat.loaded is set.
 */
package com.jalnorex.capability;

import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.jalnorex.compat.TaczCompat;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class CapabilityHandler {

    public static final Capability<WeaponLevelCapability> WEAPON_LEVEL_CAPABILITY =
        CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Only forwards to EquipmentCapabilityHandler.register; weapon attachment itself is driven by
     * the AttachHandler subscriber below.
     */
    public static void register() {
        EquipmentCapabilityHandler.register();
    }

    @Mod.EventBusSubscriber(modid = "weaponlevel")
    public static class AttachHandler {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
            ItemStack stack = event.getObject();
            if (isWeapon(stack)) {
                event.addCapability(
                    new ResourceLocation("weaponlevel", "weapon_level"),
                    new WeaponLevelProvider()
                );
            }
        }

        private static boolean isWeapon(ItemStack stack) {
            // The checks use instanceof, so subclasses of these vanilla item types also count as
            // weapons.
            if (stack.m_41720_() instanceof SwordItem ||
                stack.m_41720_() instanceof AxeItem ||
                stack.m_41720_() instanceof BowItem ||
                stack.m_41720_() instanceof CrossbowItem ||
                stack.m_41720_() instanceof TridentItem) {
                return true;
            }
            // TACZ 枪械兼容
            if (TaczCompat.loaded && isTaczGun(stack)) {
                return true;
            }
            return false;
        }
    }

    public static boolean isRangedWeapon(ItemStack stack) {
        if (stack.m_41720_() instanceof BowItem ||
            stack.m_41720_() instanceof CrossbowItem ||
            stack.m_41720_() instanceof TridentItem) {
            return true;
        }
        // TACZ 枪械视为远程武器
        if (TaczCompat.loaded && isTaczGun(stack)) {
            return true;
        }
        return false;
    }

    /**
     * 判断物品是否为 TACZ 枪械
     */
    private static boolean isTaczGun(ItemStack stack) {
        try {
            return stack.m_41720_() instanceof AbstractGunItem;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }
}
