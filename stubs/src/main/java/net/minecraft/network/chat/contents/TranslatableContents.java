// Stand-in for net.minecraft.network.chat.contents.TranslatableContents (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key) implements ComponentContents {
    @Override
    public String text() {
        return Language.getInstance().m_6834_(key);
    }
}
