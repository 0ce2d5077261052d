// Stand-in for net.minecraftforge.common.extensions.IForgeMenuType (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** The menu as the client builds it from the extra data the server wrote when opening the screen. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
