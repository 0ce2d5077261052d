/*
 * Registers the two table menu types under weaponlevel, with the same ids as the table blocks.
 * IForgeMenuType.create wraps a factory that also receives the opening packet's buffer, so both
 * menus are built on the client from data the server sends when it opens them.
 */
package com.jalnorex.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponlevel");

    public static final RegistryObject<MenuType<RecastingTableMenu>> RECASTING_TABLE =
            MENU_TYPES.register("recasting_table", () -> IForgeMenuType.create(RecastingTableMenu::new));
    public static final RegistryObject<MenuType<EnhancementTableMenu>> ENHANCEMENT_TABLE =
            MENU_TYPES.register("enhancement_table", () -> IForgeMenuType.create(EnhancementTableMenu::new));
}
