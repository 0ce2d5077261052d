// Stand-in for net.minecraft.world.item.TridentItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Only the main-hand modifiers are modeled here; there is no throwing or riptide.
 */
public class TridentItem extends Item {
    private static final Multimap<Attribute, AttributeModifier> MAIN_HAND = SwordItem.attackModifiers(8.0D, -2.9D);

    public TridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? MAIN_HAND : super.m_7167_(slot);
    }
}
