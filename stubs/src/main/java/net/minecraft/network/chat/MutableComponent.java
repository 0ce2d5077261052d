// Stand-in for net.minecraft.network.chat.MutableComponent (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A component with its contents, its formats (instead of a Style) and its siblings. */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    public MutableComponent(ComponentContents contents) {
        this.contents = Objects.requireNonNull(contents);
    }

    @Override
    public ComponentContents m_214077_() { return contents; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    /** The formats applied, in order: at most one colour; RESET clears them. */
    public List<ChatFormatting> getFormats() { return formats; }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            formats.clear();
        } else {
            if (format.isColor()) formats.removeIf(ChatFormatting::isColor);
            formats.remove(format);
            formats.add(format);
        }
        return this;
    }

    /** withStyle(formats...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    /** append(component) */
    public MutableComponent m_7220_(Component sibling) {
        // A null sibling throws here, while the game's append adds it to the list unchecked.
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    /** append(literal text) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents);
        copy.formats.addAll(formats);
        // Each sibling is copied as well, where the game's copy puts the same sibling objects into
        // a new list.
        for (Component sibling : siblings) copy.siblings.add(sibling.m_6881_());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.contents.equals(contents)
                && c.formats.equals(formats) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(contents, formats, siblings); }

    /**
     * Gives only the plain text, unlike the game, whose toString spells out contents, style and
     * siblings.
     */
    @Override
    public String toString() { return getString(); }
}
