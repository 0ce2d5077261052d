/*
 * Defines seven weapon quality tiers in ascending order, each with a display name, color, roll
 * weight, level cap and cumulative affix count, along with the effects, affix pool and stat
 * bonuses each tier grants. Declaration order matters: neighbouring tiers are found by ordinal,
 * and QualityManager.rollQuality walks values() in this order to build cumulative weight ranges.
 * Per-tier data is fixed in exhaustive switches and tier checks, so a new constant must be handled
 * in each of them.
 */
package com.jalnorex.quality;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.effect.WeaponEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum WeaponQuality {
    /**
     * The weights sum to 100.0, so each one reads as a percent chance. The last argument is the
     * total affix count held at that tier, not the number gained on reaching it.
     */
    POOR("劣质", ChatFormatting.GRAY, 0.10, 5, 0),
    NORMAL("普通", ChatFormatting.WHITE, 55.00, 10, 1),
    FINE("优秀", ChatFormatting.GREEN, 40.00, 15, 2),
    EXCELLENT("精良", ChatFormatting.AQUA, 2.00, 25, 4),
    EPIC("史诗", ChatFormatting.LIGHT_PURPLE, 1.00, 40, 6),
    LEGENDARY("传说", ChatFormatting.GOLD, 1.00, 60, 9),
    MYTHIC("神话", ChatFormatting.RED, 0.90, 100, 13);

    private final String name;
    private final ChatFormatting color;
    private final double defaultWeight;
    private final int maxLevel;
    private final int totalAffixCount;

    WeaponQuality(String name, ChatFormatting color, double defaultWeight, int maxLevel, int totalAffixCount) {
        this.name = name;
        this.color = color;
        this.defaultWeight = defaultWeight;
        this.maxLevel = maxLevel;
        this.totalAffixCount = totalAffixCount;
    }

    public String getName() { return name; }
    public ChatFormatting getColor() { return color; }
    public double getDefaultWeight() { return defaultWeight; }
    public int getMaxLevel() { return maxLevel; }
    public int getTotalAffixCount() { return totalAffixCount; }

    /**
     * The gain comes from the difference with the tier below; for example, EPIC 6 minus EXCELLENT
     * 4 gives 2. POOR has no lower tier, so it returns its own total of 0.
     */
    public int getNewAffixCount() {
        WeaponQuality prev = getPreviousQuality();
        if (prev == null) return totalAffixCount;
        return totalAffixCount - prev.totalAffixCount;
    }

    private WeaponQuality getPreviousQuality() {
        // POOR has ordinal 0, so idx becomes -1 and null is returned.
        int idx = this.ordinal() - 1;
        return idx >= 0 ? WeaponQuality.values()[idx] : null;
    }

    public MutableComponent getDisplayName() {
        // The key uses the constant name, as in weaponlevel.quality.EPIC, rather than the name
        // field, and the text is styled with this tier's color.
        return Component.m_237115_("weaponlevel.quality." + this.name()).m_130940_(this.color);
    }

    /**
     * Agrees with getNextQuality, which returns null only for MYTHIC.
     */
    public boolean canUpgrade() {
        return this != MYTHIC;
    }

    public WeaponQuality getNextQuality() {
        int next = this.ordinal() + 1;
        return next < WeaponQuality.values().length ? WeaponQuality.values()[next] : null;
    }

    /**
     * Each tier's list holds every effect of the tier below plus more. The lists come from List.of
     * or Collections.emptyList and cannot be modified.
     */
    public List<WeaponEffect> getEffects() {
        return switch (this) {
            case POOR, NORMAL -> Collections.emptyList();
            case FINE -> List.of(WeaponEffect.CRITICAL);
            case EXCELLENT -> List.of(WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS);
            case EPIC -> List.of(WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS, WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL);
            case LEGENDARY -> List.of(WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS, WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL, WeaponEffect.POISON, WeaponEffect.SWEEPING, WeaponEffect.DYNAMIC_CAPTURE);
            case MYTHIC -> List.of(WeaponEffect.CRITICAL, WeaponEffect.SHARPNESS, WeaponEffect.FIRE_ASPECT, WeaponEffect.LIFESTEAL, WeaponEffect.POISON, WeaponEffect.SWEEPING, WeaponEffect.ICE_ASPECT, WeaponEffect.WITHER, WeaponEffect.THUNDER, WeaponEffect.SOUL_DRAIN, WeaponEffect.DYNAMIC_CAPTURE, WeaponEffect.ULTIMATE_CHARGE);
        };
    }

    public List<WeaponAffix> getNewAffixPool() {
        return getNewAffixPool(false);
    }

    /**
     * Builds a fresh mutable list on each call. Repeated entries give an affix more copies, so a
     * uniform pick from the list favours it; for example, a ranged EPIC pool holds HOMING twice
     * and MENDING three times.
     */
    public List<WeaponAffix> getNewAffixPool(boolean isRanged) {
        var pool = new ArrayList<WeaponAffix>();
        // Armor stats are offered only to melee weapons.
        if (!isRanged) {
            pool.add(WeaponAffix.ARMOR);
            pool.add(WeaponAffix.ARMOR_TOUGHNESS);
        }
        pool.add(WeaponAffix.MAX_HEALTH);
        pool.add(WeaponAffix.ATTACK_SPEED);
        pool.add(WeaponAffix.MOVEMENT_SPEED);
        pool.add(WeaponAffix.LUCK);

        pool.add(WeaponAffix.UNBREAKING);
        pool.add(WeaponAffix.MENDING);

        pool.add(WeaponAffix.LOOTING);

        if (isRanged) {
            pool.add(WeaponAffix.OVERCHARGE);
            pool.add(WeaponAffix.RAPID_FIRE);

            pool.add(WeaponAffix.LONG_RANGE); // 远射系
            // Ranged pools gain two extra MENDING copies from FINE up, against three in the melee
            // branch.
            if (this == FINE || this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING); // 高概率
            }

            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.OVERCHARGE);
                pool.add(WeaponAffix.RAPID_FIRE);
            }
            // 史诗(Epic)起
            if (this == EPIC || this == LEGENDARY || this == MYTHIC) {
                // 远射系
                pool.add(WeaponAffix.VOLLEY);
                pool.add(WeaponAffix.LONG_RANGE);

                pool.add(WeaponAffix.HOMING);
                pool.add(WeaponAffix.STARDUST_PIERCE);
                pool.add(WeaponAffix.TACZ_ARMOR_PIERCE);
                pool.add(WeaponAffix.TACZ_HEADSHOT);
                pool.add(WeaponAffix.TACZ_BULLET_PIERCE);
                pool.add(WeaponAffix.TACZ_KNOCKBACK);
                pool.add(WeaponAffix.TACZ_INCENDIARY);
                pool.add(WeaponAffix.TACZ_FROST);
                pool.add(WeaponAffix.TACZ_SECOND_HIT);
            }
            // 传说(Legendary)起
            if (this == LEGENDARY || this == MYTHIC) {
                // These add second copies of the two affixes, on top of those from the EPIC block.
                pool.add(WeaponAffix.TACZ_ARMOR_PIERCE);
                pool.add(WeaponAffix.TACZ_HEADSHOT);
            }
            // 精良(Exc)起
            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.HOMING);
                pool.add(WeaponAffix.SUPER_VELOCITY);
            }
        } else {
            // Melee base entries are shared by every tier. POOR and NORMAL get no tier additions,
            // so their pools are identical.
            pool.add(WeaponAffix.FIRE_ASPECT);
            pool.add(WeaponAffix.THORNS);
            pool.add(WeaponAffix.SWEEPING);

            // 优秀(Fine)起
            if (this == FINE || this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING);
                pool.add(WeaponAffix.MENDING); // 优秀以上概率极高
            }

            // 精良(Exc)起
            if (this == EXCELLENT || this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.STEEL_BONE);
                pool.add(WeaponAffix.BERSERK);
                pool.add(WeaponAffix.IMMOVABLE);
            }

            // 史诗(Epic)起
            if (this == EPIC || this == LEGENDARY || this == MYTHIC) {
                pool.add(WeaponAffix.QI_BLOOD_RIVER);
                pool.add(WeaponAffix.ARMOR_BLADE);
                pool.add(WeaponAffix.LIGHTNING_SPEED);
            }
        }

        // 神话(Mythic)专属
        if (this == MYTHIC) {
            // This is added for both weapon kinds, so a ranged MYTHIC keeps it unless isMeleeOnly
            // rejects it below.
            pool.add(WeaponAffix.TRUE_DAMAGE);
        }

        // 远程武器剔除纯近战词条
        if (isRanged) {
            // Filtering runs last, so it also drops melee-only entries that came from the shared
            // lists above.
            pool.removeIf(WeaponAffix::isMeleeOnly);
        }

        return pool;
    }

    /**
     * POOR and NORMAL give no bonus. The switch has no default, so every constant must be listed
     * here for the code to compile.
     */
    public float getDamageBonus() {
        return switch (this) {
            case POOR, NORMAL -> 0.0f;
            case FINE -> 1.0f;
            case EXCELLENT -> 3.0f;
            case EPIC -> 6.0f;
            case LEGENDARY -> 10.0f;
            case MYTHIC -> 16.0f;
        };
    }

    /**
     * The bonus rises with tier, from 0 at POOR and NORMAL to 0.18 at MYTHIC, and like
     * getDamageBonus it must cover every constant.
     */
    public float getSpeedBonus() {
        return switch (this) {
            case POOR, NORMAL -> 0.0f;
            case FINE -> 0.02f;
            case EXCELLENT -> 0.05f;
            case EPIC -> 0.08f;
            case LEGENDARY -> 0.12f;
            case MYTHIC -> 0.18f;
        };
    }
}
