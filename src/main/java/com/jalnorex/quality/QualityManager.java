/*
 * Holds per-quality lookup tables for upgrade requirements and upgrade success rates. rollSuccess
 * turns a rate into a yes/no result, and rollQuality picks a quality using WeaponQuality's
 * weights.
 */
package com.jalnorex.quality;

import java.util.HashMap;
import java.util.Map;

public class QualityManager {
    private static final Map<WeaponQuality, Integer> REQUIRED_LEVELS = new HashMap<>();
    private static final Map<WeaponQuality, Double> FORGING_STONE_RATES = new HashMap<>();

    static {
        REQUIRED_LEVELS.put(WeaponQuality.POOR, 1);
        REQUIRED_LEVELS.put(WeaponQuality.NORMAL, 5);
        REQUIRED_LEVELS.put(WeaponQuality.FINE, 10);
        REQUIRED_LEVELS.put(WeaponQuality.EXCELLENT, 15);
        REQUIRED_LEVELS.put(WeaponQuality.EPIC, 25);
        REQUIRED_LEVELS.put(WeaponQuality.LEGENDARY, 40);

        FORGING_STONE_RATES.put(WeaponQuality.NORMAL, 1.0);
        FORGING_STONE_RATES.put(WeaponQuality.FINE, 1.0);
        FORGING_STONE_RATES.put(WeaponQuality.EXCELLENT, 0.8);
        FORGING_STONE_RATES.put(WeaponQuality.EPIC, 0.5);
        FORGING_STONE_RATES.put(WeaponQuality.LEGENDARY, 0.3);
    }

    public static int getRequiredLevel(WeaponQuality currentQuality) {
        // Qualities with no entry, such as MYTHIC, fall back to 999.
        return REQUIRED_LEVELS.getOrDefault(currentQuality, 999);
    }

    public static double getUpgradeRate(WeaponQuality targetQuality) {
        // POOR and MYTHIC have no entry, so they get 0.0, and rollSuccess(0.0) always fails.
        return FORGING_STONE_RATES.getOrDefault(targetQuality, 0.0);
    }

    public static boolean rollSuccess(double rate) {
        // Math.random() lies in [0, 1), so a rate of 1.0 always succeeds and 0.8 succeeds 80% of
        // the time.
        return Math.random() < rate;
    }

    public static WeaponQuality rollQuality() {
        double total = 0;
        for (WeaponQuality q : WeaponQuality.values()) {
            total += q.getDefaultWeight();
        }
        // The weights sum to 100, so a roll of 55.05 passes POOR (0.10) and stops at NORMAL
        // (cumulative 55.10). The NORMAL fallback covers rounding that leaves the roll at or above
        // the final sum.
        double roll = Math.random() * total;
        double cumulative = 0;
        for (WeaponQuality q : WeaponQuality.values()) {
            cumulative += q.getDefaultWeight();
            if (roll < cumulative) return q;
        }
        return WeaponQuality.NORMAL;
    }
}
