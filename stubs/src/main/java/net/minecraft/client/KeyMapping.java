// Stand-in for net.minecraft.client.KeyMapping (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private int clickCount;

    /**
     * Name and category are dropped, whereas the real KeyMapping keeps them; only the key code is
     * matched.
     */
    public KeyMapping(String name, int key, String category) {
        this.key = key;
        ALL.add(this);
    }

    /** click(key): a press of the key clicks every mapping bound to it. */
    public static void m_90835_(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    /** consumeClick: true once per click not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
