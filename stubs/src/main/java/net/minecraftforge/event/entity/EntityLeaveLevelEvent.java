// Stand-in for net.minecraftforge.event.entity.EntityLeaveLevelEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Posted when an entity is taken out of its level (discarded, unloaded, or gone to another dimension). */
public class EntityLeaveLevelEvent extends EntityEvent {
    public EntityLeaveLevelEvent(Entity entity) {
        super(entity);
    }
}
