/*
 * Bootstraps the mod by hooking each deferred registry onto the mod event bus, adding two mod-bus
 * listeners for client setup and key mappings, and registering this instance plus the equipment
 * and loot handler classes on the Forge event bus. It then runs the capability, network and compat
 * init calls. At runtime, the key mapping created in registerKeyMappings is read by onKeyInput,
 * which sends a ToggleDuskPacket over DuskNetwork.CHANNEL; the constructor runs
 * DuskNetwork.register() before any key event can arrive.
 */
package com.jalnorex;

import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.compat.ApotheosisCompat;
import com.jalnorex.compat.TaczCompat;
import com.jalnorex.entity.ModEntities;
import com.jalnorex.equipment.AscensionHandler;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffixHandler;
import com.jalnorex.equipment.EquipmentFixHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.equipment.EquipmentRarityUpHandler;
import com.jalnorex.equipment.EquipmentTooltipHandler;
import com.jalnorex.equipment.ToggleDuskPacket;
import com.jalnorex.event.MonsterLootHandler;
import com.jalnorex.gui.EnhancementTableScreen;
import com.jalnorex.gui.RecastingTableScreen;
import com.jalnorex.item.ModCreativeTab;
import com.jalnorex.item.ModItems;
import com.jalnorex.loot.ModLootModifiers;
import com.jalnorex.menu.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

@Mod(WeaponLevelMod.MODID)
public class WeaponLevelMod {
    public static final String MODID = "weaponlevel";
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Stays null until registerKeyMappings runs; onKeyInput checks for null so that key events
     * arriving earlier are ignored.
     */
    public static KeyMapping toggleDuskKey;
    
    public WeaponLevelMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // 注册物品、方块、菜单、创造物品栏
        ModItems.ITEMS.register(modEventBus);
        // Each deferred register has to be attached to the mod bus here in the constructor, before
        // the registry events fire; otherwise its entries are never registered.
        ModBlocks.BLOCKS.register(modEventBus);
        ModMenus.MENU_TYPES.register(modEventBus);
        ModCreativeTab.TABS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
        
        // 设置客户端初始化
        modEventBus.addListener(this::clientSetup);
        // Both listeners go on the mod bus, not the Forge bus, because FMLClientSetupEvent and
        // RegisterKeyMappingsEvent are mod lifecycle events.
        modEventBus.addListener(this::registerKeyMappings);
        
        // 注册事件处理器
        MinecraftForge.EVENT_BUS.register(this);
        
        // 注册 Capability
        CapabilityHandler.register();
        
        // 注册网络数据包
        DuskNetwork.register();
        
        // 注册装备事件处理器
        MinecraftForge.EVENT_BUS.register(EquipmentLevelHandler.class);
        // These handlers are registered as classes, so only their static @SubscribeEvent methods
        // are picked up.
        MinecraftForge.EVENT_BUS.register(EquipmentFixHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentAffixHandler.class);
        MinecraftForge.EVENT_BUS.register(AscensionHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentTooltipHandler.class);
        MinecraftForge.EVENT_BUS.register(EquipmentRarityUpHandler.class);
        MinecraftForge.EVENT_BUS.register(MonsterLootHandler.class);
        
        // 注册 Apotheosis 词条适配
        ApotheosisCompat.init();
        
        // 注册 TACZ 远程武器适配
        TaczCompat.init();
    }
    
    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The binding defaults to the X key; both strings are translation keys, one for the action
        // and one for its category in the controls screen.
        toggleDuskKey = new KeyMapping("key.weaponlevel.toggle_dusk", 
                GLFW.GLFW_KEY_X, "key.categories.weaponlevel");
        event.register(toggleDuskKey);
    }
    
    private void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the screen bindings to the main thread, because setup events can run
        // off it in parallel.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.RECASTING_TABLE.get(), 
                    (menu, inventory, title) -> new RecastingTableScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.ENHANCEMENT_TABLE.get(), 
                    (menu, inventory, title) -> new EnhancementTableScreen(menu, inventory, title));
        });
    }
    
    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // A packet is sent each time m_90859_ returns true on the mapping; nothing is sent while
        // the mapping is still null.
        if (toggleDuskKey != null && toggleDuskKey.m_90859_()) {
            DuskNetwork.CHANNEL.sendToServer(new ToggleDuskPacket());
        }
    }
}
