/*
 * Plain material item: the constructor passes Rarity.UNCOMMON and 16, m_41466_ returns an aqua
 * name with a grey description line, and m_5812_ returns true for every stack whatever its
 * contents.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 寒冰石 - 始终带有附魔光效的材料物品
 */
public class IceStoneItem extends Item {

    public IceStoneItem() {
        super(new Properties()
                .m_41497_(Rarity.UNCOMMON)
                .m_41487_(16));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("寒冰石")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("\n§7球形冰块，蕴含寒冰之力")
                        .m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
