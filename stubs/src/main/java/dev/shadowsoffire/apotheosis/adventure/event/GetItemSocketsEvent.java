// Stand-in for dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Asks how many sockets a stack has; listeners may change the count. */
public class GetItemSocketsEvent extends Event {

    private final ItemStack stack;
    private int sockets;

    public GetItemSocketsEvent(ItemStack stack, int sockets) {
        this.stack = stack;
        this.sockets = sockets;
    }

    public ItemStack getStack() {
        return stack;
    }

    public int getSockets() {
        return sockets;
    }

    public void setSockets(int sockets) {
        this.sockets = sockets;
    }
}
