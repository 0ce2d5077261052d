// Stand-in for net.minecraft.client.gui.components.events.ContainerEventHandler (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    /** children: the listeners that get this handler's events, in order. */
    List<? extends GuiEventListener> m_6702_();

    GuiEventListener m_7222_();

    void m_7522_(GuiEventListener focused);

    /** The first child that uses the click gets the focus. */
    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : m_6702_()) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : m_6702_()) {
            // The game offers the scroll only to the first child under the mouse, while here later
            // hovered children still get it when an earlier one declines.
            if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    @Override
    default boolean m_7933_(int key, int scancode, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7933_(key, scancode, modifiers);
    }
}
