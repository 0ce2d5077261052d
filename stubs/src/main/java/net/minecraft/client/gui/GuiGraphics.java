// Stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Records the text that is drawn instead of drawing it. Positions are on the screen, after the pose's
 * translation (a container screen's labels are drawn relative to its panel). Nothing else is recorded.
 */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    private static final Map<ResourceLocation, Boolean> TEXTURES_FOUND = new HashMap<>();

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphics() {
    }

    public List<Text> getTexts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** fillGradient(x1, y1, x2, y2, colorFrom, colorTo): nothing to record. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    /** drawString(font, text, x, y, color, dropShadow): returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, pose.translatedX(x), pose.translatedY(y), color, dropShadow));
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    /** drawCenteredString(font, text, centerX, y, color), with shadow */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** blit(texture, x, y, u, v, width, height) from a 256x256 sheet; the texture must be among the resources. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // The game falls back to its missing-texture image when a texture cannot be loaded, but
        // here an absent texture throws, and nothing is drawn when it exists.
        if (!textureExists(texture)) {
            throw new IllegalStateException("Missing texture assets/" + texture.m_135827_() + "/" + texture.m_135815_());
        }
    }

    /** renderComponentTooltip(font, lines, mouseX, mouseY): one text a line, 10 apart. */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        // The game draws the tooltip in a box offset from the mouse and leaves 2 extra pixels
        // under the first line, while here each line is recorded at exactly x and y plus 10 per
        // line.
        for (int i = 0; i < lines.size(); i++) m_280614_(font, lines.get(i), x, y + 10 * i, 0xFFFFFF, true);
    }

    private static boolean textureExists(ResourceLocation texture) {
        return TEXTURES_FOUND.computeIfAbsent(texture, t -> {
            String path = "assets/" + t.m_135827_() + "/" + t.m_135815_();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null && loader.getResource(path) != null) return true;
            return GuiGraphics.class.getClassLoader().getResource(path) != null;
        });
    }
}
