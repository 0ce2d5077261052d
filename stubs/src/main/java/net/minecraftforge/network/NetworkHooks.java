// Stand-in for net.minecraftforge.network.NetworkHooks (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.network;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    private NetworkHooks() {
    }

    /**
     * Opens the provider's menu for the player on the server and, on the client of this JVM, the screen
     * registered for its type, on the same menu object (the game would rebuild it from the position).
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        // Cycles 1 to 100, so 100 wraps to 1, like ServerPlayer's own counter; but here one static
        // counter is shared by all players.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        MenuScreens.openScreen(menu, player.m_150109_(), provider.m_5446_());
    }
}
