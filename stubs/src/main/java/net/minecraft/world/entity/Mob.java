// Stand-in for net.minecraft.world.entity.Mob (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.f_41583_);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment[slot.ordinal()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment[slot.ordinal()] = stack;
        detectEquipmentUpdates();
    }

    /** doHurtTarget: a melee hit on the target with a mob-attack source, for the attack-damage attribute. */
    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage attribute, unlike Minecraft, which also adds enchantment
        // damage, knockback and fire aspect.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }
}
