/*
 * When a non-player dies from a player-sourced hit, this awards experience to the killer's
 * main-hand weapon and to every non-empty armor piece, scaled by the dead mob's level and rarity.
 * The weapon's level and quality are read before ExperienceManager.addExperience, so any change
 * can trigger a fresh affix roll. Armor level-ups are gathered into one flag, so player stats are
 * reapplied at most once per kill, after the armor loop.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.experience.ExperienceManager;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponKillHandler {

    @SubscribeEvent
    public static void onMobKill(LivingDeathEvent event) {
        // 只处理服务端
        if (event.getEntity().m_9236_().m_5776_()) return;
        // 玩家死亡不给经验（玩家之间杀人不给经验）
        if (event.getEntity() instanceof Player) return;
        // 检查伤害来源是否为玩家
        if (!(event.getSource().m_7639_() instanceof Player)) return;

        Player player = (Player) event.getSource().m_7639_();
        LivingEntity deadEntity = event.getEntity();

        // 获取怪物等级
        final int[] monsterLevel = {1};
        final float[] rarityMult = {1.0f};
        
        // 先保存怪物信息，供后续使用
        MonsterCapabilityHandler.getCapability(deadEntity).ifPresent(cap -> {
            monsterLevel[0] = cap.getLevel();
            rarityMult[0] = cap.getRarity().getRarityMultiplier();
        });

        // 获取玩家主手武器
        ItemStack weapon = player.m_21205_();

        // 给武器加经验
        if (!weapon.m_41619_()) {
            weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                WeaponQuality oldQuality = cap.getQuality();
                int oldLevel = cap.getLevel();

                // 给武器经验
                int baseXP = (int) (10.0f + monsterLevel[0] * 5 * rarityMult[0]);
                
                // 灵魂汲取效果：额外+50%经验
                if (cap.getEffects().contains(WeaponEffect.SOUL_DRAIN)) {
                    baseXP = (int) (baseXP * 1.5f);
                }
                
                ExperienceManager.addExperience(player, weapon, baseXP);

                // 升级或品质变化后重新铸词，传入isRangedWeapon
                if (cap.getLevel() > oldLevel || cap.getQuality() != oldQuality) {
                    cap.rollNewAffixes(CapabilityHandler.isRangedWeapon(weapon));
                }
            });
        }

        // 给装备加经验（所有盔甲槽位都尝试加经验）
        int baseEquipXP = (int) (5.0f + monsterLevel[0] * 2 * rarityMult[0]);
        // Array holder so the armor lambda can record that at least one piece levelled.
        final boolean[] equipLeveledUp = {false};

        // Armor experience truncates the same way: level 3 at rarity 1.5 gives 5 + 9.0 = 14 per
        // piece. It is computed and awarded even when the main hand is empty.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only slots whose type is ARMOR are considered, and empty stacks or stacks without
            // the equipment capability are skipped.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = player.m_6844_(slot);
                if (!stack.m_41619_()) {
                    stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                        int oldLevel = cap.getLevel();
                        cap.addExperience(baseEquipXP);

                        // 检查是否升级
                        if (cap.getLevel() > oldLevel) {
                            equipLeveledUp[0] = true;
                        }
                    });
                }
            }
        }

        // 如果有装备升级，更新玩家属性
        if (equipLeveledUp[0]) {
            // Runs once after all armor is processed, and only when at least one piece gained a
            // level.
            EquipmentLevelHandler.applyAllStats(player);
        }
    }

}
