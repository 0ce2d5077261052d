// Stand-in for net.minecraft.world.SimpleContainer (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no listeners and offers no way to add one, unlike the game's SimpleContainer, so m_6596_
 * tells nobody unless overridden.
 */
public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack current = m_8020_(slot);
        if (current.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        int taken = Math.min(amount, current.m_41613_());
        ItemStack part = current.m_41777_();
        part.m_41764_(taken);
        current.m_41774_(taken);
        m_6596_();
        return part;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack current = m_8020_(slot);
        if (current.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return current;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /** The game tells its container listeners here; menus learn of changes through overrides of this method. */
    @Override
    public void m_6596_() {
    }
}
