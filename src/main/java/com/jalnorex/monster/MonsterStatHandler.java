/*
 * Scales a monster's attributes once, from its capability's rarity and level. The first time, each
 * attribute's original base value is stored in the capability. A later reapplication after a
 * rarity or level change therefore starts from the unscaled value instead of compounding. The
 * statsApplied flag gates the whole method.
 */
package com.jalnorex.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MonsterStatHandler {

    public static void applyStats(LivingEntity entity) {
        MonsterCapabilityHandler.getCapability(entity).ifPresent(cap -> {
            if (cap.isStatsApplied()) return;

            MonsterRarity rarity = cap.getRarity();
            int level = cap.getLevel();
            // The flag is set before the attributes change; a capability whose flag was cleared by
            // the join handler is recomputed here.
            cap.setStatsApplied(true);

            float rarityMul = rarity.getRarityMultiplier();

            if (entity.m_21051_(Attributes.f_22276_) != null) {
                // The base is captured only while it is still -1, so it keeps the value from
                // before any scaling.
                if (cap.getBaseMaxHp() < 0) {
                    cap.setBaseMaxHp((float) entity.m_21051_(Attributes.f_22276_).m_22115_());
                }
                // Example: base 20, EPIC level 20 gives 20 * (1 + 0.6) * 3.0 = 96, and current
                // health is also set to that full value.
                double totalHp = cap.getBaseMaxHp() * (1 + cap.getLevelHpBonus()) * rarityMul;
                entity.m_21051_(Attributes.f_22276_).m_22100_(totalHp);
                entity.m_21153_((float) totalHp);
            }

            if (entity.m_21051_(Attributes.f_22284_) != null) {
                if (cap.getBaseArmor() < 0) {
                    cap.setBaseArmor((float) entity.m_21051_(Attributes.f_22284_).m_22115_());
                }
                // Example: ELITE level 10 with base 2 armor gives 2 * 1.08 * 2.0 = 4.32.
                double totalArmor = cap.getBaseArmor() * (1 + cap.getLevelArmorBonus()) * rarityMul;
                entity.m_21051_(Attributes.f_22284_).m_22100_(totalArmor);
            }

            if (entity.m_21051_(Attributes.f_22281_) != null) {
                if (cap.getBaseAttack() < 0) {
                    cap.setBaseAttack((float) entity.m_21051_(Attributes.f_22281_).m_22115_());
                }
                double totalDmg = cap.getBaseAttack() * (1 + cap.getLevelDamageBonus()) * rarityMul;
                entity.m_21051_(Attributes.f_22281_).m_22100_(totalDmg);
            }

            if (entity.m_21051_(Attributes.f_22278_) != null) {
                if (cap.getBaseKbRes() < 0) {
                    cap.setBaseKbRes((float) entity.m_21051_(Attributes.f_22278_).m_22115_());
                }
                // Only LEGENDARY and MYTHIC raise it; 0.3 * 4.5 = 1.35 and 0.3 * 7.0 = 2.1 both
                // exceed 1, so a base of 0 ends at the cap of 1.0.
                if (rarity == MonsterRarity.LEGENDARY || rarity == MonsterRarity.MYTHIC) {
                    double kb = Math.min(1.0, cap.getBaseKbRes() + 0.3 * rarityMul);
                    entity.m_21051_(Attributes.f_22278_).m_22100_(kb);
                }
            }

            if (entity.m_21051_(Attributes.f_22279_) != null) {
                if (cap.getBaseSpeed() < 0) {
                    cap.setBaseSpeed((float) entity.m_21051_(Attributes.f_22279_).m_22115_());
                }
                // Flat bonuses are added before the multiplier: base 0.23, ELITE level 20 with
                // SWIFTNESS gives (0.23 + 0.02 + 0.15) * 2.0 = 0.8.
                double speedBonus = level * 0.001;
                double affixSpeedBonus = 0;
                if (cap.hasAffix(MonsterAffix.SWIFTNESS)) affixSpeedBonus += 0.15;
                if (cap.hasAffix(MonsterAffix.CHARGE)) affixSpeedBonus += 0.2;
                entity.m_21051_(Attributes.f_22279_).m_22100_(
                        (cap.getBaseSpeed() + speedBonus + affixSpeedBonus) * rarityMul);
            }
        });
    }
}
