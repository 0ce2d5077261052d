// Stand-in for net.minecraft.client.KeyboardHandler (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * keyPress(window, key, scancode, action, modifiers), action 1 = press: an open screen takes the key;
     * with none, the key clicks the mappings bound to it. Then InputEvent.Key is posted.
     */
    public void m_90893_(long window, int key, int scancode, int action, int modifiers) {
        // The window handle is not checked and a release changes no mapping, whereas the real
        // keyPress filters by window and marks released keys up.
        if (action == 1) {
            Screen screen = minecraft.f_91080_;
            if (screen != null) {
                screen.m_7933_(key, scancode, modifiers);
            } else {
                KeyMapping.m_90835_(key);
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scancode, action, modifiers));
    }
}
