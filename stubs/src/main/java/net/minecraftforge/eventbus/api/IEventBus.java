// Stand-in for net.minecraftforge.eventbus.api.IEventBus (Forge 47), written for this project.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Forge's interface also has unregister and addGenericListener.
 */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
