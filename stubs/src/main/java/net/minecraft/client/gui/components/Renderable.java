// Stand-in for net.minecraft.client.gui.components.Renderable (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);
}
