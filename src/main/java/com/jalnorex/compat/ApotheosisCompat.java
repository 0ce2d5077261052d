/*
 * Hooks this mod's levelled items into Apotheosis sockets. init registers the static handlers on
 * the Forge bus once, and only when Apotheosis is loaded. onGetSockets raises an item's socket
 * count to a number set by its weapon quality. onCanSocket lets any item carrying the weapon or
 * equipment level capability take a gem while it still has an empty socket.
 */
package com.jalnorex.compat;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent;
import dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public class ApotheosisCompat {
    /**
     * Guards init so repeat calls don't register the class twice; it stays false if Apotheosis is
     * absent, so a later call checks again.
     */
    private static boolean registered = false;
    
    public static void init() {
        if (registered) return;
        
        if (ModList.get().isLoaded("apotheosis")) {
            MinecraftForge.EVENT_BUS.register(ApotheosisCompat.class);
            registered = true;
        }
    }
    
    @SubscribeEvent
    public static void onGetSockets(GetItemSocketsEvent event) {
        ItemStack stack = event.getStack();
        stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent((WeaponLevelCapability cap) -> {
            int currentSockets = event.getSockets();
            int newSockets = getSocketCount(cap.getQuality());
            // Only raises the count: an EPIC item with 1 socket goes to 3, but one already at 4
            // keeps 4.
            if (newSockets > currentSockets) {
                event.setSockets(newSockets);
            }
        });
    }
    
    @SubscribeEvent
    public static void onCanSocket(ItemSocketingEvent.CanSocket event) {
        ItemStack stack = event.getInputStack();
        
        // 检查是否是本模组的物品（武器或装备）
        boolean isOurItem = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().isPresent() ||
                           stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().isPresent();
        
        // Otherwise the result is left as it was, so other handlers decide.
        if (isOurItem && SocketHelper.hasEmptySockets(stack)) {
            event.setResult(Event.Result.ALLOW);
        }
    }
    
    private static int getSocketCount(WeaponQuality quality) {
        return switch (quality) {
            case POOR, NORMAL -> 0;
            case FINE -> 1;
            case EXCELLENT -> 2;
            case EPIC -> 3;
            case LEGENDARY -> 4;
            case MYTHIC -> 5;
        };
    }
}
