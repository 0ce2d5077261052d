// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    /** The slot under the mouse at the last render, or null. */
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** Background, then widgets, then (relative to the panel) the hovered slot and the labels. */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            // The game skips inactive slots and draws each slot's item and the hover highlight,
            // while here only the last slot under the mouse is chosen and no slot is drawn.
            if (isHovering(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the hovered slot's item tooltip, when the player carries nothing. */
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (f_97734_ == null || !f_97734_.m_6657_() || !f_97732_.m_142621_().m_41619_()) return;
        ItemStack stack = f_97734_.m_7993_();
        Player player = f_96541_ != null ? f_96541_.f_91074_ : null;
        guiGraphics.m_280666_(f_96547_, stack.m_41651_(player, TooltipFlag.f_256752_), mouseX, mouseY);
    }

    /** containerTick(): per-tick hook for subclasses. */
    protected void m_181908_() {
    }

    @Override
    public void m_86600_() {
        // The game runs containerTick only while the player is alive and not removed, and
        // otherwise closes the container, but here it always runs.
        m_181908_();
    }

    /** Widgets first; otherwise a click on a slot (Shift: quick move) or outside the panel goes to the menu. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;
        Slot slot = null;
        for (Slot candidate : f_97732_.f_38839_) {
            if (isHovering(candidate, mouseX, mouseY)) slot = candidate;
        }
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_
                || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        int slotId = slot != null ? slot.f_40219_ : outside ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1;
        if (slotId == -1) return false;
        // The game also starts drag-splitting across slots and handles middle-click cloning and
        // double-click collecting, none of which happens here.
        boolean quickMove = slot != null && Screen.m_96638_();
        m_6597_(slot, slotId, button, quickMove ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** slotClicked: the client and server share the menu, so the click is played on it once. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        Player player = Minecraft.m_91087_().f_91074_;
        f_97732_.m_150399_(slotId, button, type, player);
    }

    /** onClose: closing the screen closes the menu, which gives back what it holds. */
    @Override
    public void m_7379_() {
        Player player = Minecraft.m_91087_().f_91074_;
        // The game closes the player's open menu whatever it is, while here the call is skipped
        // unless that menu is this screen's own.
        if (player != null && player.f_36096_ == f_97732_) player.m_6915_();
        super.m_7379_();
    }

    private boolean isHovering(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - f_97735_;
        double y = mouseY - f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }
}
