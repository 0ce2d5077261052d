/*
 * Rewrites the base damage of a gun hit, before the hit is applied, from the affixes on the
 * attacking player's gun. onGunHurt finds the first gun in the player's hands through findGunItem
 * and isTaczGun, then reads its weapon-level capability. Each affix step works on a running damage
 * value, which is written back with setBaseAmount at the end. The steps depend on order: flat and
 * percentage additions come first, then multipliers. Some affixes only apply effects to the target
 * and leave damage unchanged.
 */
package com.jalnorex.event;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.compat.TaczCompat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TaczEventHandler {

    @SubscribeEvent
    public static void onGunHurt(EntityHurtByGunEvent.Pre event) {
        // Returns before touching any gun classes when the compat layer reports that the gun mod
        // is absent.
        if (!TaczCompat.loaded) return;
        if (event.getLogicalSide().isClient()) return;

        // find the gun that fired — attacker might be a player with the gun
        LivingEntity attacker = event.getAttacker();
        if (!(attacker instanceof Player)) return;
        Player player = (Player) attacker;

        // get the gun item from either of the player's hands
        ItemStack gun = findGunItem(player);
        if (gun.m_41619_()) return;

        gun.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            // Starts from the event's base amount; only this running value is written back.
            float damage = event.getBaseAmount();

            // true damage
            if (cap.getAffixes().containsKey(WeaponAffix.TRUE_DAMAGE)) {
                damage += cap.getAffixValue(WeaponAffix.TRUE_DAMAGE);
            }
            if (cap.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {
                // Void grasp adds 2% per point of the running total, so it also scales the flat
                // true damage: base 10, true damage 2 and void grasp 5 give 12 + 1.2 = 13.2.
                damage += (float)(damage * 0.02f * cap.getAffixValue(WeaponAffix.VOID_GRASP));
            }

            // armor pierce: damage multiplier
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_ARMOR_PIERCE)) {
                // The double expression is narrowed back to float by the compound assignment;
                // value 3 multiplies damage by 1.3.
                damage *= (1.0 + cap.getAffixValue(WeaponAffix.TACZ_ARMOR_PIERCE) * 0.1f);
            }

            // headshot bonus
            if (event.isHeadShot()) {
                if (cap.getAffixes().containsKey(WeaponAffix.TACZ_HEADSHOT)) {
                    // Only checked on headshots: value 2 multiplies damage by 1.3.
                    damage *= (1.0 + cap.getAffixValue(WeaponAffix.TACZ_HEADSHOT) * 0.15f);
                }
            }

            // bullet pierce: no damage change here
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_BULLET_PIERCE)) {
            }

            // knockback: no damage change here
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_KNOCKBACK)) {
            }

            // incendiary — set target on fire
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_INCENDIARY)) {
                Entity target = event.getHurtEntity();
                if (target instanceof LivingEntity living) {
                    living.m_20254_(3);
                }
            }

            // frost — apply slowness
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_FROST)) {
                Entity target = event.getHurtEntity();
                if (target instanceof LivingEntity living) {
                    // Duration is 80 ticks per point of affix value, truncated, with amplifier 1.
                    int duration = (int)(80 * cap.getAffixValue(WeaponAffix.TACZ_FROST));
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 1));
                }
            }

            // second hit: extra damage portion
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_SECOND_HIT)) {
                // Uses the original base amount rather than the boosted total, so earlier
                // multipliers do not compound into it: base 10 with value 1 adds 4.
                damage += event.getBaseAmount() * 0.4f * cap.getAffixValue(WeaponAffix.TACZ_SECOND_HIT);
            }

            // impact: damage multiplier and knockback push on target
            if (cap.getAffixes().containsKey(WeaponAffix.TACZ_IMPACT)) {
                // Applied last, so it multiplies everything above, including the second-hit bonus.
                damage *= (1.0 + 0.1f * cap.getAffixValue(WeaponAffix.TACZ_IMPACT));
                Entity target = event.getHurtEntity();
                if (target instanceof LivingEntity living) {
                    // m_147240_ pushes away from the given offset, so it takes the offset from the
                    // target to the player, as vanilla knockback does.
                    double dx = player.m_20185_() - living.m_20185_();
                    double dz = player.m_20189_() - living.m_20189_();
                    // Strength 0.8 is passed with the horizontal offset only; the difference in
                    // height is not used.
                    living.m_147240_(0.8, dx, dz);
                }
            }

            event.setBaseAmount(damage);
        });
    }

    private static ItemStack findGunItem(Player player) {
        // Hands are checked in InteractionHand order, main hand first, so a gun in the main hand
        // wins over one in the off hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (isTaczGun(stack)) return stack;
        }
        // When neither hand holds a gun, a shared constant stack is returned rather than null, and
        // the caller stops on it.
        return ItemStack.f_41583_;
    }

    private static boolean isTaczGun(ItemStack stack) {
        if (stack.m_41619_()) return false;
        try {
            // Referencing the gun class can throw NoClassDefFoundError when it cannot be loaded;
            // that case counts as not a gun instead of failing the handler.
            return stack.m_41720_() instanceof AbstractGunItem;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }
}
