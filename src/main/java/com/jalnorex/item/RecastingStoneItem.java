/*
 * Material item with no use action of its own: the constructor passes Rarity.UNCOMMON and 64, and
 * m_41466_ returns an aqua name followed by a grey description line.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * 重铸石 - 在武器重铸台上重洗词条
 */
public class RecastingStoneItem extends Item {

    public RecastingStoneItem() {
        super(new Properties()
                .m_41497_(Rarity.UNCOMMON)
                .m_41487_(64));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("重铸石").m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("\n§7在武器重铸台上重洗词条")
                        .m_130940_(ChatFormatting.GRAY));
    }
}
