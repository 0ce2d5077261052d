// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    /**
     * The containerId argument is dropped here, while Minecraft's menu keeps it in its public
     * containerId field.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** broadcastChanges: the client screen shows this very menu object, so there is nothing to send. */
    public void m_38946_() {
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    public abstract boolean m_6875_(Player player);

    /** stillValid: the block at the access's position is still the given one and the player within 8 blocks of its centre; true for the NULL access. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60734_() == block
                && player.m_20182_().m_82546_(pos.m_252807_()).m_82556_() <= 64.0).orElse(true);
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public ItemStack m_142621_() {
        return carried;
    }

    /** removed: the stack the player still carries goes back to them (dropped if they are gone). */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            // Only removal decides dropping here; Minecraft drops when the player is dead or
            // disconnected, gives the stack back otherwise, and does either only for a server
            // player.
            if (player.m_213877_()) {
                player.m_36176_(carried, false);
            } else {
                player.m_150109_().m_150079_(carried);
            }
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * Minecraft drops these items for a dead or disconnected player and gives them back only to a
     * live server player, never on the client; here removal alone decides, on either side.
     */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (stack.m_41619_()) continue;
            if (player.m_213877_()) {
                player.m_36176_(stack, false);
            } else {
                player.m_150109_().m_150079_(stack);
            }
        }
    }

    /** moveItemStackTo(stack, start, end exclusive, reverse): merges into like stacks first, then fills empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int total = target.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(target);
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int count = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                    ItemStack part = stack.m_41777_();
                    part.m_41764_(count);
                    stack.m_41774_(count);
                    slot.m_269060_(part);
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /** clicked(slotId, button, type, player): the player's click on a slot of this menu (-999: outside the window). */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Handles only three click types; Minecraft's menu also handles SWAP, CLONE, QUICK_CRAFT
        // and PICKUP_ALL.
        switch (type) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> quickMove(slotId, player);
            case THROW -> throwFromSlot(slotId, button, player);
        }
    }

    private void pickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) return;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.m_41619_()) {
                if (button == 0) {
                    player.m_36176_(carried, true);
                    carried = ItemStack.f_41583_;
                } else {
                    ItemStack one = carried.m_41777_();
                    one.m_41764_(1);
                    carried.m_41774_(1);
                    player.m_36176_(one, true);
                }
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        // No item click override runs first, unlike Minecraft, where the held or slotted item,
        // such as a bundle, may take over the click.
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                carried = slot.m_150659_(carried, button == 0 ? carried.m_41613_() : 1);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.m_150641_(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.m_150659_(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack held = carried;
                    carried = inSlot;
                    slot.m_269060_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                ItemStack held = carried;
                slot.m_150641_(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player).ifPresent(taken -> {
                    held.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    private void quickMove(int slotId, Player player) {
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
            moved = m_7648_(player, slotId);
        }
    }

    private void throwFromSlot(int slotId, int button, Player player) {
        if (slotId < 0 || !carried.m_41619_()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_6657_()) return;
        int amount = button == 0 ? 1 : slot.m_7993_().m_41613_();
        ItemStack thrown = slot.m_150647_(amount, Integer.MAX_VALUE, player);
        if (!thrown.m_41619_()) player.m_36176_(thrown, true);
    }
}
