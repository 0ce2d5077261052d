// Stand-in for net.minecraft.world.item.AxeItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AxeItem extends Item {
    private final Multimap<Attribute, AttributeModifier> mainHandModifiers;

    /** attackDamage and attackSpeed are the additions the axe gives in the main hand. */
    public AxeItem(double attackDamage, double attackSpeed, Properties properties) {
        super(properties);
        // No Tier here; Minecraft's axe adds its Tier's damage bonus to attackDamage.
        this.mainHandModifiers = SwordItem.attackModifiers(attackDamage, attackSpeed);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHandModifiers : super.m_7167_(slot);
    }
}
