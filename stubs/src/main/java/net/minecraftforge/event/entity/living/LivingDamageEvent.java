// Stand-in for net.minecraftforge.event.entity.living.LivingDamageEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted after armour, just before health is lowered by the amount. */
@Cancelable
public class LivingDamageEvent extends LivingEvent {
    private float amount;

    /**
     * The source is dropped and there is no setAmount, unlike Forge's event.
     */
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
