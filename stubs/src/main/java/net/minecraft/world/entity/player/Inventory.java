// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int ARMOR_START = 36;
    private static final int OFFHAND_SLOT = 40;

    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        // Does not check that the selected index is a hotbar slot, unlike Minecraft, which then
        // returns an empty stack.
        return f_35974_.get(f_35977_);
    }

    /** add: fills stacks of the same item and tags first, then empty main slots; shrinks the given stack. */
    public boolean m_36054_(ItemStack stack) {
        // A creative player's stack that fits nowhere stays whole here, unlike Minecraft, which
        // then empties it and reports success.
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = Math.min(stack.m_41741_(), m_6893_());
        int[] order = new int[37];
        order[0] = f_35977_;
        order[1] = OFFHAND_SLOT;
        for (int i = 0, k = 2; i < 36; i++) {
            if (i != f_35977_) order[k++] = i;
        }
        for (int slot : order) {
            if (stack.m_41619_()) break;
            ItemStack there = m_8020_(slot);
            if (!there.m_41619_() && ItemStack.m_150942_(there, stack) && there.m_41613_() < max) {
                int moved = Math.min(max - there.m_41613_(), stack.m_41613_());
                there.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(max, stack.m_41613_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(moved);
                f_35974_.set(i, placed);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41613_() < before;
    }

    /** replaceWith: takes the other inventory's stacks (the same stack objects) and selected slot. */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        f_35977_ = other.f_35977_;
    }

    /** placeItemBackInInventory: adds the stack; what does not fit is dropped at the player's feet. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** Calls inventoryTick on every stack held, as the player's tick does each tick. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                // Passes selected only for the main list, unlike Minecraft, which tests selected
                // == i in every compartment.
                if (!stack.m_41619_()) stack.m_41666_(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && f_35977_ == i);
            }
        }
    }

    private NonNullList<ItemStack> listFor(int slot) {
        if (slot < ARMOR_START) return f_35974_;
        if (slot < OFFHAND_SLOT) return f_35975_;
        return f_35976_;
    }

    private int indexFor(int slot) {
        if (slot < ARMOR_START) return slot;
        if (slot < OFFHAND_SLOT) return slot - ARMOR_START;
        return slot - OFFHAND_SLOT;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexFor(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        int taken = Math.min(amount, stack.m_41613_());
        ItemStack part = stack.m_41777_();
        part.m_41764_(taken);
        stack.m_41774_(taken);
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return part;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexFor(slot), stack);
    }

    /**
     * Does nothing, unlike Minecraft, which increments the change counter.
     */
    @Override
    public void m_6596_() {
    }
}
