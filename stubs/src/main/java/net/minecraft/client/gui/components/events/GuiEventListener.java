// Stand-in for net.minecraft.client.gui.components.events.GuiEventListener (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked(x, y, button): true when the click was used. */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseScrolled(x, y, delta) */
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed(key, scancode, modifiers) */
    default boolean m_7933_(int key, int scancode, int modifiers) {
        return false;
    }

    /** isMouseOver(x, y) */
    default boolean m_5953_(double mouseX, double mouseY) {
        return false;
    }
}
