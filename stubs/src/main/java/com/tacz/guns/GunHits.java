// Stand-in host action for TACZ's bullet hit (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;

/** What TACZ does when a bullet meets an entity. */
public final class GunHits {

    public static final float HEADSHOT_MULTIPLIER = 1.5f;

    private GunHits() {
    }

    /**
     * Posts EntityHurtByGunEvent.Pre (gun id: the registry id of the shooter's main-hand item); unless it is
     * cancelled, hurts the target for its base amount (times the headshot multiplier on a headshot) with a
     * bullet source: the bullet hits, the shooter is responsible. Returns whether the target took damage.
     */
    public static boolean hit(LivingEntity shooter, Entity target, float baseAmount, boolean headShot) {
        LogicalSide side = target.m_9236_().m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER;
        ResourceLocation gunId = ForgeRegistries.ITEMS.getKey(shooter.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        EntityHurtByGunEvent.Pre event = new EntityHurtByGunEvent.Pre(target, shooter, gunId, baseAmount, headShot,
                HEADSHOT_MULTIPLIER, side);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        float amount = event.getBaseAmount() * (event.isHeadShot() ? event.getHeadshotMultiplier() : 1f);
        // No Post event follows the damage here, whereas TACZ posts EntityHurtByGunEvent.Post
        // after a hit.
        return target.m_6469_(new DamageSource("bullet", new EntityKineticBullet(shooter), shooter), amount);
    }
}
