// Stand-in for net.minecraftforge.event.entity.player.CriticalHitEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted on each player attack: result ALLOW makes it a critical hit, DENY none, DEFAULT the vanilla decision. */
@Event.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private float damageModifier;

    /**
     * target and vanillaCritical are dropped, while Forge's event returns them from getTarget and
     * isVanillaCritical.
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = damageModifier;
    }

    /** The damage multiplier applied when the hit is critical. */
    public float getDamageModifier() {
        return damageModifier;
    }

    public void setDamageModifier(float damageModifier) {
        this.damageModifier = damageModifier;
    }
}
