// Stand-in for net.minecraftforge.client.event.RegisterKeyMappingsEvent (Forge 47), written for this project.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus during boot; mods register their key mappings with it. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void register(KeyMapping key) {
        // The mapping is only stored here, while the game adds it to the options' key mappings.
        keyMappings.add(key);
    }
}
