// Stand-in for net.minecraft.client.gui.components.AbstractButton (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress: what the button does when pressed. */
    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    /** The label centred on the button (the game draws the widgets sheet under it). */
    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        Font font = Minecraft.m_91087_().f_91062_;
        // The game scrolls and clips a label wider than the button, while here it is centred and
        // recorded whole.
        guiGraphics.m_280137_(font, m_6035_().getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
