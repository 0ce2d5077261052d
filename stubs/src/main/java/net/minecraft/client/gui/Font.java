// Stand-in for net.minecraft.client.gui.Font (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui;

/** A fixed-width font: 6 pixels per shown character (formatting codes take none), 9 per line. */
public class Font {
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00A7' && i + 1 < text.length()) {
                i++;
            } else {
                // Every shown character counts 6 pixels here, while the game's font measures each
                // glyph's own advance.
                width += 6;
            }
        }
        return width;
    }
}
