// Stand-in for net.minecraft.client.gui.components.events.AbstractContainerEventHandler (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;

    @Override
    public GuiEventListener m_7222_() {
        return focused;
    }

    @Override
    public void m_7522_(GuiEventListener focused) {
        // The game also tells the old listener it lost focus and the new one it gained it, while
        // here only the field changes.
        this.focused = focused;
    }
}
