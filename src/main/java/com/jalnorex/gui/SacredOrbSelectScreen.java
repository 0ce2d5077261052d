/*
 * Shows a scrollable, single-choice list of sacred-orb entries passed in at construction, and
 * tells the server which entry to generate. As in the affix picker, eight reused row buttons
 * display entries scrollOffset through scrollOffset + 7, and refreshLabels rewrites their text,
 * visibility and marker after every click or scroll. Each label is coloured by looking up the
 * entry's colour name in COLOR_LOOKUP, which is built once from every ChatFormatting constant.
 * Confirm sends the chosen entry's kind and affix name, and both confirm and cancel close the
 * screen by passing null to m_91152_.
 */
package com.jalnorex.gui;

import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.item.SacredOrbEntry;
import com.jalnorex.item.SacredOrbSelectPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Sacred-orb selection screen built from a list of entries. Each row shows the
 * entry label in its color. Same scroll-list UX as the affix selection screen;
 * on confirm sends {@link SacredOrbSelectPacket}.
 */
public class SacredOrbSelectScreen extends Screen {

    /**
     * Supplied by the caller and never refetched, so re-inits reuse the same list.
     */
    private final List<SacredOrbEntry> entries;
    /**
     * Index into entries; -1 means no choice yet.
     */
    private int selected = -1;
    private int scrollOffset = 0;
    private final Button[] entryButtons;
    private Button scrollUp;
    private Button scrollDown;

    private static final int MAX_VISIBLE = 8; // one screen shows 8 rows at a time
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 20;
    private static final int START_Y = 28;
    private static final int LIST_END_Y = START_Y + (MAX_VISIBLE - 1) * BUTTON_GAP;
    /**
     * 28 + 7 * 20 + 26 = 194 is the y of the confirm row; the overflow hint sits 24 pixels below
     * it.
     */
    private static final int CONFIRM_Y = LIST_END_Y + 26;

    public SacredOrbSelectScreen(List<SacredOrbEntry> entries) {
        super(Component.m_237113_("词条宝珠"));
        this.entries = entries;
        this.entryButtons = new Button[MAX_VISIBLE];
    }

    @Override
    protected void m_7856_() {
        // Drops a stale selection only if it falls outside the list; the view always starts back
        // at the top.
        if (selected >= entries.size()) selected = -1;
        scrollOffset = 0;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            final int row = i;
            Button btn = Button.m_253074_(Component.m_237113_(""), b -> {
                int absolute = scrollOffset + row;
                if (absolute >= 0 && absolute < entries.size()) {
                    // Unlike the affix picker, every row can be selected; entries carry no maxed
                    // state.
                    selected = absolute;
                    refreshLabels();
                }
            }).m_252987_(this.f_96543_ / 2 - 108, START_Y + i * BUTTON_GAP, 216, BUTTON_HEIGHT).m_253136_();
            entryButtons[i] = btn;
            m_142416_(btn);
        }

        // Scroll buttons (▲ / ▼)
        scrollUp = Button.m_253074_(Component.m_237113_("§e▲"), b -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            refreshLabels();
        }).m_252987_(this.f_96543_ / 2 + 114, START_Y, 18, BUTTON_HEIGHT).m_253136_();
        scrollDown = Button.m_253074_(Component.m_237113_("§e▼"), b -> {
            // The offset is capped at entries.size() - 8, for example 4 for 12 entries, or 0 if
            // everything fits.
            scrollOffset = Math.min(Math.max(0, entries.size() - MAX_VISIBLE), scrollOffset + 1);
            refreshLabels();
        }).m_252987_(this.f_96543_ / 2 + 114, LIST_END_Y, 18, BUTTON_HEIGHT).m_253136_();
        m_142416_(scrollUp);
        m_142416_(scrollDown);

        refreshLabels();

        m_142416_(Button.m_253074_(Component.m_237113_("§a§l确认生成"), b -> {
            if (selected >= 0 && selected < entries.size()) {
                SacredOrbEntry entry = entries.get(selected);
                // Sends the entry's kind and affix name rather than its index, so the server gets
                // no list position.
                DuskNetwork.CHANNEL.sendToServer(new SacredOrbSelectPacket(entry.kind(), entry.affixName()));
            }
            // Closes regardless of whether anything was sent; with no selection, confirm acts like
            // cancel.
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(this.f_96543_ / 2 - 110, CONFIRM_Y, 106, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("§7取消"), b -> {
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(this.f_96543_ / 2 + 4, CONFIRM_Y, 106, 20).m_253136_());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (entries.size() > MAX_VISIBLE) {
            // Handled only when the list overflows. One row per wheel event, and a positive delta
            // scrolls up.
            scrollOffset -= (int) Math.signum(delta);
            int max = Math.max(0, entries.size() - MAX_VISIBLE);
            if (scrollOffset < 0) scrollOffset = 0;
            if (scrollOffset > max) scrollOffset = max;
            refreshLabels();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void refreshLabels() {
        int total = entries.size();
        int max = Math.max(0, total - MAX_VISIBLE);
        // Clamps before drawing, in case the offset was left outside the valid range.
        if (scrollOffset > max) scrollOffset = max;
        if (scrollOffset < 0) scrollOffset = 0;

        boolean scrollable = total > MAX_VISIBLE;
        // The arrows are hidden when eight or fewer entries exist.
        if (scrollUp != null) scrollUp.f_93624_ = scrollable;
        if (scrollDown != null) scrollDown.f_93624_ = scrollable;

        for (int i = 0; i < MAX_VISIBLE; i++) {
            Button b = entryButtons[i];
            if (b == null) continue;
            int absolute = scrollOffset + i;
            if (absolute < 0 || absolute >= total) {
                b.f_93624_ = false;
                continue;
            }
            b.f_93624_ = true;
            SacredOrbEntry entry = entries.get(absolute);
            String marker = (absolute == selected) ? "§a§l> " : "  ";
            // Color by the entry's color name; fall back to white if unknown.
            ChatFormatting color = COLOR_LOOKUP.get(entry.colorName().toLowerCase(Locale.ROOT));
            if (color == null) color = ChatFormatting.WHITE;
            // The colour style applies to the whole label, including the selection marker.
            b.m_93666_(Component.m_237113_(marker + entry.label()).m_130940_(color));
        }
    }

    /**
     * Static and filled once when the class loads, before any screen exists, so every lookup sees
     * the complete map.
     */
    private static final Map<String, ChatFormatting> COLOR_LOOKUP = new HashMap<>();
    static {
        for (ChatFormatting c : ChatFormatting.values()) {
            // Each key is the lower-cased string returned by m_126666_ for that constant.
            COLOR_LOOKUP.put(c.m_126666_().toLowerCase(Locale.ROOT), c);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        // Covers the whole window with translucent black before the title is drawn.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xCC000000, 0xCC000000);
        guiGraphics.m_280137_(this.f_96547_, "§e选择要生成的词条宝珠", this.f_96543_ / 2, 10, 0xFFFFFF);
        if (entries.size() > MAX_VISIBLE) {
            String hint = "§7共 " + entries.size() + " 个词条，可用滚轮或右侧箭头滚动";
            guiGraphics.m_280137_(this.f_96547_, hint, this.f_96543_ / 2, CONFIRM_Y + 24, 0xFFFFFF);
        }
        // Widgets are drawn last, so they appear above the overlay.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
