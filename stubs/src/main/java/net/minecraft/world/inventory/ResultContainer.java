// Stand-in for net.minecraft.world.inventory.ResultContainer (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot: every index names it (the mod's result slots use container index 3). */
public class ResultContainer implements Container {
    private ItemStack item = ItemStack.f_41583_;

    public ResultContainer() {
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return item;
    }

    /** A result is always taken whole, whatever amount is asked for. */
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return m_8016_(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (item.m_41619_()) return ItemStack.f_41583_;
        ItemStack taken = item;
        item = ItemStack.f_41583_;
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        item = stack;
    }

    @Override
    public void m_6596_() {
    }
}
