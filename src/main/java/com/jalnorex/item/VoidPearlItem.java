/*
 * Defines a stackable item with a fixed name and description, built with uncommon rarity and the
 * value 16, whose m_5812_ override returns true for any stack.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class VoidPearlItem extends Item {

    public VoidPearlItem() {
        super(new Properties().m_41497_(Rarity.UNCOMMON).m_41487_(16));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("虚空珍珠").m_130940_(ChatFormatting.DARK_PURPLE)
                .m_7220_(Component.m_237113_("\n§7散发着虚空之力的末影珍珠碎片")
                        .m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
