/*
 * Container screen for the recasting table. It works like the enhancement screen: it draws a
 * textured 176x166 panel and a status line, and shows a "choose affix" button only while the menu
 * reports recast mode. m_181908_ compares the menu's mode with lastRecastMode and rebuilds the
 * widgets only on a change. The button opens AffixSelectScreen with this menu, inventory and
 * title, so the picker can rebuild this screen when it closes.
 */
package com.jalnorex.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.jalnorex.menu.RecastingTableMenu;
import com.jalnorex.menu.SelectableAffix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 重铸台界面屏幕 - 客户端 GUI
 * 操作流程：放入武器与重铸石→点击选择词条→取出结果
 */
public class RecastingTableScreen extends AbstractContainerScreen<RecastingTableMenu> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("weaponlevel", "textures/gui/recasting_table.png");

    private final Inventory playerInventory;
    /**
     * The mode the current buttons were built for; starts false and is synced in m_7856_.
     */
    private boolean lastRecastMode = false;

    public RecastingTableScreen(RecastingTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.playerInventory = inv;
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // The inventory label goes at y 72 (166 - 94).
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        boolean currentMode = this.f_97732_.isRecastMode();
        if (currentMode != lastRecastMode) {
            lastRecastMode = currentMode;
            // Recreates the widgets only when the menu's mode actually flips.
            rebuildButtons();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Synced at init so that the following m_181908_ call sees no change and does not rebuild
        // twice.
        lastRecastMode = this.f_97732_.isRecastMode();
        rebuildButtons();
    }

    /** 仅重铸模式显示“选择词条”按钮 */
    private void rebuildButtons() {
        // All widgets are removed before the mode check, so leaving recast mode also removes the
        // button.
        this.m_169413_();
        RecastingTableMenu menu = this.f_97732_;
        if (menu.isRecastMode()) {
            this.m_142416_(
                Button.m_253074_(Component.m_237113_("§c§l选择词条"), btn -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // The same menu instance is handed over, so a selection made in the picker is
                    // visible here once it is reopened.
                    mc.m_91152_(new AffixSelectScreen(
                        this.f_97732_,
                        this.playerInventory,
                        this.f_96539_));
                }).m_252987_(this.f_97735_ + 20, this.f_97736_ + 56, 70, 20).m_253136_()
            );
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        guiGraphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);

        RecastingTableMenu menu = this.f_97732_;
        if (menu.isRecastMode()) {
            // Which hint is shown depends on whether the menu already holds a selected affix.
            SelectableAffix selected = menu.getSelectedAffix();
            if (selected != null) {
                guiGraphics.m_280056_(this.f_96547_, "§b已选: " + selected.getName(), 16, 78, 0xFFFFFF, false);
                guiGraphics.m_280056_(this.f_96547_, "§7点取右侧结果槽重铸该词条", 16, 90, 0xFFFFFF, false);
            } else {
                guiGraphics.m_280056_(this.f_96547_, "§7请先点击「选择词条」", 16, 78, 0xFFFFFF, false);
            }
        } else {
            guiGraphics.m_280056_(this.f_96547_, "§7放入武器与重铸石后点击「选择词条」", 16, 78, 0xFFFFFF, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        // Renders the background first and the tooltip last, so the tooltip stays above the slots.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
