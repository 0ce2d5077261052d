// Stand-in for net.minecraft.client.gui.screens.Screen (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    /** Stand-in for the keyboard state read by m_96638_: tests set it to hold Shift down. */
    public static boolean shiftDown;

    private static final int KEY_ESCAPE = 256;

    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    public static boolean m_96638_() {
        return shiftDown;
    }

    /** init(minecraft, width, height): lays the screen out anew for this size. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        // Forge posts its screen init events around this, and the game runs init only on the first
        // call, but here widgets are always cleared and rebuilt and no event fires.
        m_169413_();
        m_7856_();
    }

    /** init(): adds this screen's widgets. */
    protected void m_7856_() {
    }

    /** tick(): one client tick while the screen is open. */
    public void m_86600_() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
        m_7522_(null);
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void m_280273_(GuiGraphics guiGraphics) {
        // The game uses this gradient only while a world is loaded and draws the dirt background
        // otherwise, while here the gradient is always used.
        guiGraphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    @Override
    public boolean m_7933_(int key, int scancode, int modifiers) {
        // Escape always closes here, while the game first asks shouldCloseOnEsc and also moves
        // focus with Tab and the arrow keys, which are not handled here.
        if (key == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return super.m_7933_(key, scancode, modifiers);
    }

    /** onClose: leaves this screen. */
    public void m_7379_() {
        (f_96541_ != null ? f_96541_ : Minecraft.m_91087_()).m_91152_(null);
    }
}
