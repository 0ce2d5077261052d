/*
 * Defines a plain material with no interaction behavior of its own. It sets a rarity and a stack
 * limit of 16, gives a gold name with a gray description line, and overrides m_5812_ to return
 * true for every stack.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class FireStoneItem extends Item {
    public FireStoneItem() {
        super(new Properties().m_41497_(Rarity.UNCOMMON).m_41487_(16));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("烈火石").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("\n§7球形熔岩块，蕴含烈焰之力").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
