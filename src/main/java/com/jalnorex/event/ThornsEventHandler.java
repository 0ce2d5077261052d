/*
 * Reflects part of the damage a player takes back at the living entity that caused it, based on a
 * thorns affix on the player's items. onLivingHurt scans every stack in the inventory list. Each
 * stack carrying the affix deals its own share, so several such items add up.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class ThornsEventHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();

        // Both sides must be living entities, and the hurt one must be a player.
        if (attacker instanceof LivingEntity livingAttacker && target instanceof Player player) {
                // Check if player has thorns on any main inventory item
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (stack.m_41619_()) continue;
                    stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                        if (cap.getAffixes().containsKey(WeaponAffix.THORNS)) {
                            double value = cap.getAffixValue(WeaponAffix.THORNS);
                            // Reflected damage is the incoming amount times the affix value times
                            // 0.1: 20 damage with value 3 returns 6.
                            float thornsDamage = (float)(event.getAmount() * value * 0.1);
                            // The damage source is built with the hurt player as its causing
                            // entity.
                            livingAttacker.m_6469_(livingAttacker.m_269291_().m_269333_(target), thornsDamage);
                        }
                    });
                }
        }
    }
}
