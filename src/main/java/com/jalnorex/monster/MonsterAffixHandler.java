/*
 * Applies the combat effects of monster affixes through Forge events, on the server only. When a
 * monster with the capability hits, onLivingHurt adds effects, heals it, starts anti-heal timers
 * or adds a temporary armor cut. onLivingDamage later removes that armor cut, and onLivingHeal
 * cancels player healing while a timer runs. Player hits on REVENGE monsters are partly reflected,
 * and onLivingDeath lets a RESURRECTION monster survive its first death. The two WeakHashMaps are
 * the only state these handlers share.
 */
package com.jalnorex.monster;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterAffixHandler {

    /**
     * A fixed UUID lets the pierce armor modifier be found and removed later by removeModifier.
     */
    private static final UUID PIERCE_UUID = UUID.fromString("aa11bb22-cc33-dd44-ee55-ff6677889900");
    private static final UUID ANTI_HEAL_UUID = UUID.fromString("bb22cc33-dd44-ee55-ff66-778899001122");

    // Game time until which healing is blocked for a player
    private static final Map<Player, Long> antiHealTimers = new WeakHashMap<>();
    // Players carrying a temporary armor reduction that is removed once the damage is applied
    private static final Map<Player, Boolean> pendingPierce = new WeakHashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Returns early on the client side, so the maps and attributes change only on the server.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity hurtEntity = event.getEntity();
        // The direct entity is the one that touched the target, so a hit landed by a projectile
        // fails the LivingEntity check below and triggers no affixes.
        Entity directEntity = event.getSource().m_7640_();

        if (directEntity instanceof LivingEntity attackerMob) {
            // Only attackers that carry the capability apply affixes, and it is attached only to
            // non-player living entities.
            MonsterCapabilityHandler.getCapability(attackerMob).ifPresent(monsterCap -> {
                if (hurtEntity instanceof Player player) {
                    if (monsterCap.hasAffix(MonsterAffix.PIERCING)) {
                        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                        if (armorAttr != null) {
                            // Any earlier pierce modifier is removed first, so the player carries
                            // at most one modifier under PIERCE_UUID and the armor read is unreduced.
                            removeModifier(armorAttr, PIERCE_UUID);
                            double currentArmor = armorAttr.m_22135_();
                            // The cut is half of the current armor value, added flatly: 20 armor
                            // gives a -10 modifier, leaving 10 for this hit.
                            armorAttr.m_22125_(new AttributeModifier(
                                    PIERCE_UUID,
                                    "monster_pierce_armor",
                                    -currentArmor * 0.5,
                                    AttributeModifier.Operation.ADDITION
                            ));
                            // Forge fires the hurt event before armor reduction and the damage
                            // event after it, so this flag tells onLivingDamage to remove the cut
                            // once it has lowered this one hit.
                            pendingPierce.put(player, true);
                        }
                    }

                    if (monsterCap.hasAffix(MonsterAffix.ANTI_HEAL)) {
                        // Healing is blocked until 100 game ticks from now; another hit from such
                        // a monster overwrites the time, so the window restarts rather than
                        // stacks.
                        antiHealTimers.put(player, hurtEntity.m_9236_().m_46467_() + 100);
                    }
                }

                // These effects reach any living target, not just players.
                if (monsterCap.hasAffix(MonsterAffix.COMBUSTION)) {
                    hurtEntity.m_20254_(3);
                }
                if (monsterCap.hasAffix(MonsterAffix.FREEZING)) {
                    // Effect durations are in ticks: 60 here, then 100 and 80 below.
                    hurtEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                }
                if (monsterCap.hasAffix(MonsterAffix.BLOODLUST)) {
                    // The heal is 30% of the amount at this stage, before armor: a 10-point hit
                    // heals the monster by 3.
                    float heal = event.getAmount() * 0.3f;
                    attackerMob.m_5634_(heal);
                }
                if (monsterCap.hasAffix(MonsterAffix.WEAKNESS_AURA)) {
                    hurtEntity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                }
                if (monsterCap.hasAffix(MonsterAffix.TOXIC)) {
                    hurtEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 1));
                }
            });
        }

        // This block is separate from the one above, and it reflects only damage dealt by players.
        if (directEntity instanceof Player attacker) {
            MonsterCapabilityHandler.getCapability(hurtEntity).ifPresent(cap -> {
                if (cap.hasAffix(MonsterAffix.REVENGE)) {
                    // Half of the amount before armor is sent back, so an 8-point hit reflects 4.
                    float reflectDmg = event.getAmount() * 0.5f;
                    DamageSource src = attacker.m_269291_().m_269333_(hurtEntity);
                    // The reflected damage has the monster as its source rather than a player, so
                    // its own hurt event skips this block and cannot reflect again.
                    attacker.m_6469_(src, reflectDmg);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity hurtEntity = event.getEntity();

        if (hurtEntity instanceof Player player) {
            // remove returns a value only for players marked by a pierce hit, so other damage
            // leaves their armor alone.
            if (pendingPierce.remove(player) != null) {
                AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                if (armorAttr != null) {
                    removeModifier(armorAttr, PIERCE_UUID);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        Long expiry = antiHealTimers.get(player);
        // An expiry still in the future cancels the heal; an expired entry is dropped, so the map
        // does not keep it for players who stay online.
        if (expiry != null && player.m_9236_().m_46467_() < expiry) {
            event.setCanceled(true);
        } else if (expiry != null) {
            antiHealTimers.remove(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity entity = event.getEntity();
        // Players carry no capability, so they are skipped before the lookup.
        if (entity instanceof Player) return;

        MonsterCapabilityHandler.getCapability(entity).ifPresent(cap -> {
            // hasResurrected is set first and saved with the capability, so each monster revives
            // at most once.
            if (cap.hasAffix(MonsterAffix.RESURRECTION) && !cap.hasResurrected()) {
                cap.setHasResurrected(true);
                event.setCanceled(true);
                // Cancelling the death and resetting health to its maximum keeps the entity alive
                // in the world.
                entity.m_21153_(entity.m_21233_());
                if (entity instanceof Mob mob) {
                    mob.m_21557_(false);
                }
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 2));
            }
        });
    }

    /**
     * Removes the modifier with this UUID if it is present and ignores it otherwise, so calling
     * this twice is harmless.
     */
    private static void removeModifier(AttributeInstance attr, UUID uuid) {
        AttributeModifier modifier = attr.m_22111_(uuid);
        if (modifier != null) {
            attr.m_22130_(modifier);
        }
    }
}
