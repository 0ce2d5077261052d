// Stand-in for com.tacz.guns.api.event.common.EntityHurtByGunEvent (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/** A bullet hit an entity. */
public class EntityHurtByGunEvent extends Event {

    protected final Entity hurtEntity;
    protected final LivingEntity attacker;
    protected float baseAmount;
    protected final boolean isHeadShot;
    protected final float headshotMultiplier;
    private final LogicalSide logicalSide;

    protected EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount,
                                   boolean isHeadShot, float headshotMultiplier, LogicalSide side) {
        // gunId is dropped and cannot be read back, whereas TACZ's event stores it and returns it
        // from getGunId().
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.baseAmount = baseAmount;
        this.isHeadShot = isHeadShot;
        this.headshotMultiplier = headshotMultiplier;
        this.logicalSide = side;
    }

    public Entity getHurtEntity() {
        return hurtEntity;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    /** Damage before the headshot multiplier. */
    public float getBaseAmount() {
        return baseAmount;
    }

    public boolean isHeadShot() {
        return isHeadShot;
    }

    public float getHeadshotMultiplier() {
        return headshotMultiplier;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }

    /** Posted before the damage is dealt; cancelling it stops the damage. */
    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {

        public Pre(Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount,
                   boolean isHeadShot, float headshotMultiplier, LogicalSide side) {
            super(hurtEntity, attacker, gunId, baseAmount, isHeadShot, headshotMultiplier, side);
        }

        public final void setBaseAmount(float baseAmount) {
            this.baseAmount = baseAmount;
        }
    }
}
