// Stand-in for net.minecraftforge.event.entity.living.LivingHealEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when an entity heals; cancelled, it does not. */
@Cancelable
public class LivingHealEvent extends LivingEvent {
    private float amount;

    /**
     * There is no setAmount here, while Forge's event lets listeners change the heal.
     */
    public LivingHealEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
