/*
 * Defines a rare item that stacks to 64. Its m_41466_ override returns a cyan title followed by
 * four styled lines about strengthening one affix by one level, and m_5812_ answers true for every
 * stack.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class AffixEnhancementStoneItem extends Item {
    public AffixEnhancementStoneItem() {
        super(new Item.Properties()
                .m_41497_(Rarity.RARE)
                .m_41487_(64));
    }

    @Override
    public Component m_41466_() {
        // Each appended line carries both a leading newline with its own § color code and a
        // ChatFormatting style from m_130940_.
        return Component.m_237113_("词条强化石 ").m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("\n§7蕴含词条之力的强化之石")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n§7在武器强化台中，配合武器使用")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\n§b可选择一条词条强化（每次+1级）")
                        .m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_("\n§e词条最高10级，满级比原词条强400%")
                        .m_130940_(ChatFormatting.GOLD));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
