// Stand-in for net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Posted when the stack in an equipment slot changed. */
public class LivingEquipmentChangeEvent extends LivingEvent {
    private final EquipmentSlot slot;

    /**
     * from and to are dropped, unlike Forge's getFrom and getTo.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
        super(entity);
        this.slot = slot;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }
}
