/*
 * Container screen for the enhancement table. It draws the panel texture and a status line, and
 * shows a button that opens AffixSelectScreen only while the menu reports enhance mode. m_181908_
 * compares the menu's mode with lastEnhanceMode and rebuilds the buttons only when the mode
 * changes. The affix picker receives this screen's menu, inventory and title, so that it can
 * rebuild this screen when it closes.
 */
package com.jalnorex.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.jalnorex.menu.EnhancementTableMenu;
import com.jalnorex.menu.SelectableAffix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 强化台界面屏幕 - 客户端 GUI
 * 两种模式：
 * 装备拆解：放入装备拆解为锻造石或神圣宝珠
 * 强化模式：通过 AffixSelectScreen 选择词条后取出结果
 */
public class EnhancementTableScreen extends AbstractContainerScreen<EnhancementTableMenu> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("weaponlevel", "textures/gui/enhancement_table.png");

    private final Inventory playerInventory;
    /**
     * The last mode the buttons were built for; used to detect a switch between dismantling and
     * enhancing.
     */
    private boolean lastEnhanceMode = false;

    public EnhancementTableScreen(EnhancementTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.playerInventory = inv;
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // The inventory label sits at y 166 - 94 = 72, inside the 176x166 panel.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        boolean currentMode = this.f_97732_.isEnhanceMode();
        if (currentMode != lastEnhanceMode) {
            lastEnhanceMode = currentMode;
            // Rebuilding only on a change avoids tearing down and re-adding the widgets on every
            // call.
            rebuildButtons();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Recorded at init so that the next m_181908_ call does not rebuild a second time for the
        // same mode.
        lastEnhanceMode = this.f_97732_.isEnhanceMode();
        rebuildButtons();
    }

    /** 仅强化模式显示“选择词条”按钮 */
    private void rebuildButtons() {
        // Clears all existing widgets first, so repeated rebuilds never stack duplicate buttons.
        this.m_169413_();
        EnhancementTableMenu menu = this.f_97732_;
        if (menu.isEnhanceMode()) {
            this.m_142416_(
                Button.m_253074_(Component.m_237113_("§b§l选择词条"), btn -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // Passes this screen's own title so that the picker's return path can
                    // reconstruct this screen unchanged.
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
        // Drawing coordinates here are relative to the panel's top-left corner.
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);

        EnhancementTableMenu menu = this.f_97732_;
        if (menu.isEnhanceMode()) {
            // The status line changes with whether the menu already has a selected affix.
            SelectableAffix selected = menu.getSelectedAffix();
            if (selected != null) {
                guiGraphics.m_280056_(this.f_96547_, "§b已选: " + selected.getName(), 16, 78, 0xFFFFFF, false);
                guiGraphics.m_280056_(this.f_96547_, "§7点取右侧结果槽完成强化", 16, 90, 0xFFFFFF, false);
            } else {
                guiGraphics.m_280056_(this.f_96547_, "§7请先点击「选择词条」", 16, 78, 0xFFFFFF, false);
            }
        } else {
            guiGraphics.m_280056_(this.f_96547_,
                "§7放入装备拆解为锻造石；§e传说武器§7/§d史诗装备§7分解为§6神圣宝珠",
                16, 78, 0xFFFFFF, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        // Order matters: background first, then the container contents, then the hover tooltip on
        // top.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
