/*
 * Shows a scrollable, single-choice list of the affixes that a SelectableAffixMenu offers, and
 * sends the chosen index to the server. Eight row buttons are reused for the whole list:
 * scrollOffset maps row i to list index scrollOffset + i, and refreshLabels relabels or hides the
 * rows after every click, arrow press or wheel step. Confirm sends SelectAffixPacket with the list
 * index and then, like Back, rebuilds the enhancement or recasting screen over the same menu
 * object.
 */
package com.jalnorex.gui;

import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.menu.EnhancementTableMenu;
import com.jalnorex.menu.RecastingTableMenu;
import com.jalnorex.menu.SelectAffixPacket;
import com.jalnorex.menu.SelectableAffix;
import com.jalnorex.menu.SelectableAffixMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * 词条选择屏幕。滚动列表展示可选词条，单选；满级词条不可选。
 */
public class AffixSelectScreen extends Screen {

    private final SelectableAffixMenu menu;
    private final Inventory playerInventory;
    private final Component parentTitle;

    /**
     * Refetched from the menu on every m_7856_ call, so the list and the selected index always
     * refer to the same snapshot.
     */
    private List<SelectableAffix> affixes;
    /**
     * Index into affixes, not into the visible rows; -1 means nothing is chosen.
     */
    private int selected = -1;
    private int scrollOffset = 0;
    /**
     * Fixed pool of MAX_VISIBLE buttons whose labels and visibility are rewritten while scrolling
     * instead of creating one button per affix.
     */
    private final Button[] affixButtons;
    private Button scrollUp;
    private Button scrollDown;

    private static final int MAX_VISIBLE = 8;  // one screen shows 8 rows at a time
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 20;
    private static final int START_Y = 28;
    /**
     * 28 + 7 * 20 = 168, the y of the last visible row, where the down arrow is also placed.
     */
    private static final int LIST_END_Y = START_Y + (MAX_VISIBLE - 1) * BUTTON_GAP;
    /**
     * 168 + 26 = 194. The scroll hint is drawn at 218, under the confirm and back buttons.
     */
    private static final int CONFIRM_Y = LIST_END_Y + 26;

    public AffixSelectScreen(SelectableAffixMenu menu, Inventory playerInventory, Component parentTitle) {
        super(Component.m_237113_("选择词条"));
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.parentTitle = parentTitle;
        this.affixButtons = new Button[MAX_VISIBLE];
    }

    /** 是否处于强化模式（决定标题与按钮文案） */
    private boolean isEnhanceStyle() {
        return menu.isEnhanceStyle();
    }

    @Override
    protected void m_7856_() {
        this.affixes = menu.getSelectableAffixes();
        // Keeps an earlier selection across a re-init only while it is still inside the new list;
        // the scroll position always restarts at the top.
        if (selected >= this.affixes.size()) selected = -1;
        scrollOffset = 0;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            final int row = i;
            Button btn = Button.m_253074_(Component.m_237113_(""), b -> {
                // Resolved at click time, so with scrollOffset 3 a click on row 2 selects affix 5.
                int absolute = scrollOffset + row;
                if (absolute >= 0 && absolute < affixes.size()) {
                    SelectableAffix affix = affixes.get(absolute);
                    // Maxed affixes ignore clicks and can never become the selection this way.
                    if (!affix.isMaxed()) {
                        selected = absolute;
                        refreshLabels();
                    }
                }
            }).m_252987_(this.f_96543_ / 2 - 108, START_Y + i * BUTTON_GAP, 216, BUTTON_HEIGHT).m_253136_();
            affixButtons[i] = btn;
            m_142416_(btn);
        }

        // Scroll buttons (▲ / ▼)
        scrollUp = Button.m_253074_(Component.m_237113_("§e▲"), b -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            refreshLabels();
        }).m_252987_(this.f_96543_ / 2 + 114, START_Y, 18, BUTTON_HEIGHT).m_253136_();
        scrollDown = Button.m_253074_(Component.m_237113_("§e▼"), b -> {
            // The upper bound is total - 8, for example 3 for 11 affixes, and 0 when the list fits
            // on one screen.
            scrollOffset = Math.min(Math.max(0, affixes.size() - MAX_VISIBLE), scrollOffset + 1);
            refreshLabels();
        }).m_252987_(this.f_96543_ / 2 + 114, LIST_END_Y, 18, BUTTON_HEIGHT).m_253136_();
        m_142416_(scrollUp);
        m_142416_(scrollDown);

        // Runs after the arrows exist, so that refreshLabels can hide them and any unused rows
        // when there are eight or fewer affixes.
        refreshLabels();

        boolean enhance = isEnhanceStyle();
        Component confirmLabel = Component.m_237113_(enhance ? "§a§l确认强化" : "§c§l确认重铸");
        m_142416_(Button.m_253074_(confirmLabel, b -> {
            // With no valid selection nothing is sent, but the screen still returns to its
            // workbench.
            if (selected >= 0 && selected < affixes.size()) {
                DuskNetwork.CHANNEL.sendToServer(new SelectAffixPacket(selected));
            }
            Minecraft.m_91087_().m_91152_(buildReturnScreen());
        }).m_252987_(this.f_96543_ / 2 - 110, CONFIRM_Y, 106, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("§7返回"), b -> {
            Minecraft.m_91087_().m_91152_(buildReturnScreen());
        }).m_252987_(this.f_96543_ / 2 + 4, CONFIRM_Y, 106, 20).m_253136_());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The wheel is consumed only when the list overflows. Each event moves exactly one row
        // whatever the size of delta, and wheel-up (positive delta) scrolls toward the top.
        if (affixes != null && affixes.size() > MAX_VISIBLE) {
            scrollOffset -= (int) Math.signum(delta);
            int max = Math.max(0, affixes.size() - MAX_VISIBLE);
            if (scrollOffset < 0) scrollOffset = 0;
            if (scrollOffset > max) scrollOffset = max;
            refreshLabels();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void refreshLabels() {
        // Clamps first, because the list may have shrunk since the offset was last set.
        int total = affixes.size();
        int max = Math.max(0, total - MAX_VISIBLE);
        if (scrollOffset > max) scrollOffset = max;
        if (scrollOffset < 0) scrollOffset = 0;

        boolean scrollable = total > MAX_VISIBLE;
        if (scrollUp != null) scrollUp.f_93624_ = scrollable;
        if (scrollDown != null) scrollDown.f_93624_ = scrollable;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            Button b = affixButtons[i];
            if (b == null) continue;
            int absolute = scrollOffset + i;
            if (absolute < 0 || absolute >= total) {
                b.f_93624_ = false;
                continue;
            }
            b.f_93624_ = true;
            SelectableAffix affix = affixes.get(absolute);
            // The green marker is tied to the absolute index, so it follows the chosen affix while
            // it scrolls and disappears when that affix is off-screen.
            String marker = (absolute == selected) ? "§a§l> " : "  ";
            b.m_93666_(Component.m_237113_(marker + affix.getLabel()));
        }
    }

    /** 根据菜单类型返回对应的工作台界面 */
    private Screen buildReturnScreen() {
        Minecraft mc = Minecraft.m_91087_();
        // A new screen is built around the existing menu object, so the container state and the
        // selection stored in the menu carry over. The parent title comes from the screen that
        // opened this one.
        if (this.menu instanceof EnhancementTableMenu em) {
            return new EnhancementTableScreen(em, this.playerInventory, this.parentTitle);
        }
        if (this.menu instanceof RecastingTableMenu rm) {
            return new RecastingTableScreen(rm, this.playerInventory, this.parentTitle);
        }
        // Used for menus that are neither workbench type; this returns whatever mc.f_91080_
        // currently holds.
        return mc.f_91080_;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        // Darkens the whole window with a translucent black layer before the header is drawn.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xCC000000, 0xCC000000);

        String header = isEnhanceStyle() ? "选择要强化的词条" : "选择要重铸的词条";
        guiGraphics.m_280137_(this.f_96547_, "§e" + header, this.f_96543_ / 2, 10, 0xFFFFFF);

        // Show scroll hint when list exceeds a single screen
        if (affixes != null && affixes.size() > MAX_VISIBLE) {
            String hint = "§7共 " + affixes.size() + " 个词条，可用滚轮或右侧箭头滚动";
            guiGraphics.m_280137_(this.f_96547_, hint, this.f_96543_ / 2, CONFIRM_Y + 24, 0xFFFFFF);
        }

        // Drawn last, so the buttons appear above the dark overlay and the text.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
