// Stand-in for net.minecraft.client.Minecraft (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

/** The one client of this JVM, with a fixed 427x240 GUI (an 854x480 window at scale 2). */
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    /** The client's player; the stand-in runs client and integrated server on the same player object. */
    public Player f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);

    private Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** setScreen: opens the screen (null closes it) and lays it out for the GUI size. */
    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call and no Forge opening event is posted, unlike the
        // real setScreen.
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** tick: one client tick of the open screen. */
    public void m_91398_() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }
}
