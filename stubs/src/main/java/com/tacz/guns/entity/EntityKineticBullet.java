// Stand-in for com.tacz.guns.entity.EntityKineticBullet (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

/** A gun's bullet: its hit names the bullet as the direct entity and its shooter as the cause. */
public class EntityKineticBullet extends Projectile {
    public static final EntityType<EntityKineticBullet> TYPE = new EntityType<>("entity.tacz.bullet", 0.0625f, 0.0625f, Map.of(), List.of());

    /**
     * Takes only the shooter, whereas TACZ's bullet constructor also takes gun and ammo data.
     */
    public EntityKineticBullet(LivingEntity shooter) {
        super(TYPE, shooter.m_9236_());
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
    }
}
