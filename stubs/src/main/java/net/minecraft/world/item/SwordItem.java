// Stand-in for net.minecraft.world.item.SwordItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only the main-hand attack modifiers are modeled here; the game's sword also wears down on hits
 * and mining and cuts cobwebs quickly.
 */
public class SwordItem extends Item {
    private final Multimap<Attribute, AttributeModifier> mainHandModifiers;

    /** attackDamage and attackSpeed are the additions the sword gives in the main hand. */
    public SwordItem(double attackDamage, double attackSpeed, Properties properties) {
        super(properties);
        this.mainHandModifiers = attackModifiers(attackDamage, attackSpeed);
    }

    static Multimap<Attribute, AttributeModifier> attackModifiers(double attackDamage, double attackSpeed) {
        return ImmutableMultimap.of(
            Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHandModifiers : super.m_7167_(slot);
    }
}
