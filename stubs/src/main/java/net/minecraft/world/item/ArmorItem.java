// Stand-in for net.minecraft.world.item.ArmorItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    /**
     * Takes defence and toughness directly; Minecraft's ArmorItem reads them from an ArmorMaterial
     * and Type and also adds knockback resistance.
     */
    public ArmorItem(EquipmentSlot slot, int defense, double toughness, Properties properties) {
        super(properties);
        this.slot = slot;
        UUID id = UUID.nameUUIDFromBytes(("standin:armor_" + slot.m_20751_()).getBytes());
        this.modifiers = ImmutableMultimap.of(
            Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION),
            Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return slot;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == this.slot ? modifiers : super.m_7167_(slot);
    }
}
