// Stand-in for net.minecraftforge.client.event.InputEvent (Forge 47), written for this project.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Posted on the Forge bus for each keyboard key press, repeat or release (GLFW codes). */
    public static class Key extends InputEvent {
        /**
         * All four codes are dropped here; the game's event returns them.
         */
        public Key(int key, int scanCode, int action, int modifiers) {
        }
    }
}
