// Stand-in for dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Fired when a gem is about to be socketed into an item. */
public abstract class ItemSocketingEvent extends Event {

    protected final ItemStack inputStack;

    public ItemSocketingEvent(ItemStack inputStack, ItemStack gemStack) {
        // gemStack is dropped, whereas Apotheosis keeps it and exposes it through getGemStack().
        this.inputStack = inputStack;
    }

    /** The item being socketed into. */
    public ItemStack getInputStack() {
        return inputStack;
    }

    /** Whether the gem may go in: ALLOW forces yes, DENY forces no, DEFAULT keeps Apotheosis's own check. */
    @Event.HasResult
    public static class CanSocket extends ItemSocketingEvent {

        public CanSocket(ItemStack inputStack, ItemStack gemStack) {
            super(inputStack, gemStack);
        }
    }
}
