// Stand-in for net.minecraft.network.chat.Component (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.List;

public interface Component {
    /** getContents */
    ComponentContents m_214077_();

    List<Component> getSiblings();

    /** copy: a mutable copy; changing it leaves this component as it is. */
    MutableComponent m_6881_();

    /** The text of this component followed by its siblings' text. */
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** translatable: its text is read from Language when asked. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent(new LiteralContents(""));
    }
}
