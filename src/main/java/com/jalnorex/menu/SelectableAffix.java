/*
 * An immutable row: the constructor fixes name, colour, label and maxed for good, so a change in
 * an affix's state needs a new instance rather than an edit.
 */
package com.jalnorex.menu;

import net.minecraft.ChatFormatting;

/** One affix row of a table's selection screen; a maxed row cannot be picked. */
public class SelectableAffix {
    private final String name;
    private final ChatFormatting color;
    private final String label;
    private final boolean maxed;

    public SelectableAffix(String name, ChatFormatting color, String label, boolean maxed) {
        this.name = name;
        this.color = color;
        this.label = label;
        this.maxed = maxed;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public boolean isMaxed() { return maxed; }
}
