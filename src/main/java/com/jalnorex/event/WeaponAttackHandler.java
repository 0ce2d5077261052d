/*
 * Adds weapon-level bonuses, on the server, to damage that players deal. onLivingHurt finds the
 * held weapon with the capability and adds melee and critical bonuses as fractions of the incoming
 * amount. It passes that result to each effect's applyOnHit, then sets the target on fire and
 * stacks affix bonuses onto the amount; some affixes count only for shots from a ranged weapon.
 * onProjectileHurt separately multiplies arrow damage tenfold when the held weapon has
 * STARDUST_PIERCE. Both handlers use the weapon held when the hit lands, found through findWeapon.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponAttackHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        // This is the weapon held when the hit lands, main hand first; a player holding nothing
        // with the capability gets no bonus.
        ItemStack weapon = findWeapon(player);
        if (weapon.m_41619_()) return;

        boolean isRanged = CapabilityHandler.isRangedWeapon(weapon);
        // Ranged effects go with what the weapon shot, not with a blow struck with it in hand, and
        // sharpness goes with blows, not with an arrow that lands after the switch to a sword.
        boolean isBlow = event.getSource().m_7640_() == player;

        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            LivingEntity target = event.getEntity();
            float originalDamage = event.getAmount();
            float bonusDamage = 0f;

            // 锋利仅对近战生效
            if (!isRanged && isBlow && cap.getEffects().contains(WeaponEffect.SHARPNESS)) {
                // Both bonuses are taken from originalDamage and add rather than compound: 10 with
                // both gives 10 + 2 + 3 = 15.
                bonusDamage += originalDamage * 0.20f;
            }

            // 暴击：下落中或在地面移动时触发
            if (cap.getEffects().contains(WeaponEffect.CRITICAL)) {
                // Not tied to isBlow, so an arrow from a ranged weapon can get this bonus too if
                // the shooter meets the condition when it lands.
                if (player.f_19789_ > 0 || (player.m_20096_() && player.m_20184_().m_82556_() > 0)) {
                    bonusDamage += originalDamage * 0.30f;
                }
            }

            event.setAmount(originalDamage + bonusDamage);
            // Read back once here; each later bonus is a fraction of this value, so those bonuses
            // do not compound with one another.
            float finalDamage = event.getAmount();

            // 遍历所有效果，触发 applyOnHit
            for (WeaponEffect effect : cap.getEffects()) {
                // 跳过仅远程有效的效果
                if (effect.isRangedOnly() && (!isRanged || isBlow)) continue;
                // Gets the amount after sharpness and critical but before the affix bonuses below.
                effect.applyOnHit(player, target, finalDamage);
            }

            // 火焰附加（点燃）
            if (cap.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                double value = cap.getAffixValue(WeaponAffix.FIRE_ASPECT);
                // The affix value is cast to int, so 3.9 becomes 3.
                target.m_20254_((int) value);
            }

            // 虚空钳固
            if (cap.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {
                // 2% of finalDamage per affix point. 15 damage with a value of 5 gives 1.5. The bonuses
                // join this hit: a second hurt inside it would fall in the target's hurt cooldown.
                float voidDamage = (float)(finalDamage * 0.02f * cap.getAffixValue(WeaponAffix.VOID_GRASP));
                event.setAmount(event.getAmount() + voidDamage);
                spawnVoidParticles(target);
            }

            // 远程装备的词条效果
            if (isRanged && !isBlow) {
                // 高压电荷 — 命中后再造成15%伤害
                if (cap.getAffixes().containsKey(WeaponAffix.OVERCHARGE)) {
                    // Example: a finalDamage of 15 adds 2.25.
                    float overchargeBonus = finalDamage * 0.15f;
                    event.setAmount(event.getAmount() + overchargeBonus);
                }

                // 超远距离 — 远距离射击时伤害提高
                if (cap.getAffixes().containsKey(WeaponAffix.LONG_RANGE)) {
                    // Measured between the player and the target when the hit lands, not along the
                    // arrow's path; a distance of exactly 15 gets nothing.
                    double dist = player.m_20270_(target);
                    if (dist > 15.0) {
                        float rangeBonus = finalDamage * 0.20f;
                        event.setAmount(event.getAmount() + rangeBonus);
                    }
                }

                // 齐射 — 概率追加50%伤害
                if (cap.getAffixes().containsKey(WeaponAffix.VOLLEY)) {
                    // A one-in-five chance per hit; with a finalDamage of 15, a success adds 7.5.
                    if (Math.random() < 0.20) {
                        float volleyBonus = finalDamage * 0.50f;
                        event.setAmount(event.getAmount() + volleyBonus);
                        // 视觉效果
                        if (target.m_9236_() instanceof ServerLevel sl) {
                            // 20 particles with speed 0.3 at the target's mid-height, sent to
                            // players within 64 of the target.
                            ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(ParticleTypes.f_123797_, false,
                                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                                    0, 0, 0, 0.3f, 20);
                            for (ServerPlayer sp : sl.m_6907_()) {
                                if (sp.m_20270_(target) < 64) sp.f_8906_.m_9829_(packet);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 优先在主手查找武器，主手不是则检查副手
     */
    private static ItemStack findWeapon(Player player) {
        // The main hand wins even when the off hand holds the weapon that fired, so an arrow's
        // bonuses follow whichever capable item is in the main hand when it lands.
        ItemStack main = player.m_21205_();
        if (!main.m_41619_() && main.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent()) {
            return main;
        }
        ItemStack off = player.m_21206_();
        if (!off.m_41619_() && off.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent()) {
            return off;
        }
        // Returned when neither hand qualifies; callers test it with m_41619_() and stop.
        return ItemStack.f_41583_;
    }

    // 星尘穿透：箭矢伤害提升至10倍
    @SubscribeEvent
    public static void onProjectileHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Applies to any AbstractArrow owned by a player, whether or not the held weapon is
        // ranged.
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow) {
            Entity owner = arrow.m_19749_();
            if (owner instanceof Player player) {
                ItemStack weapon = findWeapon(player);
                if (weapon.m_41619_()) return;
                weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                    if (cap.getAffixes().containsKey(WeaponAffix.STARDUST_PIERCE)) {
                        // Every bonus in onLivingHurt is a fraction of the amount, so ×10 scales
                        // the final total the same whichever handler runs first; only the
                        // finalDamage given to applyOnHit differs.
                        event.setAmount(event.getAmount() * 10);
                    }
                });
            }
        }
    }

    /**
     * Ten particles at the target's mid-height; players more than 64 away get no packet.
     */
    private static void spawnVoidParticles(LivingEntity target) {
        if (target.m_9236_() instanceof ServerLevel sl) {
            ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(ParticleTypes.f_123789_, false,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                    0, 0.1f, 0, 0f, 10);
            for (ServerPlayer sp : sl.m_6907_()) {
                if (sp.m_20270_(target) < 64) sp.f_8906_.m_9829_(packet);
            }
        }
    }
}
