// Stand-in for net.minecraft.client.gui.screens.MenuScreens (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MenuScreens {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    /**
     * register(type, factory). The game bounds U by MenuAccess<M>; javac cannot then type the mod's
     * implicit lambdas (U depends on M and resolves to an intersection), so the stand-in says MenuAccess<?>.
     */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.containsKey(type)) {
            throw new IllegalStateException("Duplicate screen registration for menu type " + type);
        }
        SCREENS.put(type, factory);
    }

    /** Client side of opening a menu: builds the registered screen on this menu and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void openScreen(T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(menu.m_6772_());
        if (factory == null) {
            LOGGER.warn("No screen is registered for menu type {}", menu.m_6772_());
            return;
        }
        // The game creates a fresh menu from the packet's window id and makes it the player's open
        // menu before showing the screen, while here the given menu is used and the player's open
        // menu is left as it is.
        Minecraft.m_91087_().m_91152_(factory.m_96214_(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
