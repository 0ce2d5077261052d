/*
 * The contract that a selection screen and SelectAffixPacket share: the screen reads the rows and
 * the current choice, and the packet hands a row index into getSelectableAffixes to selectAffix on
 * the server.
 */
package com.jalnorex.menu;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A table menu whose target's affixes can be chosen from AffixSelectScreen. */
public interface SelectableAffixMenu {
    List<SelectableAffix> getSelectableAffixes();

    /** -1 when nothing is selected. */
    int getSelectedAffixIndex();

    SelectableAffix getSelectedAffix();

    void selectAffix(int affixIndex);

    /** True for the enhancement table, false for recasting. */
    boolean isEnhanceStyle();

    ItemStack getTargetStack();
}
