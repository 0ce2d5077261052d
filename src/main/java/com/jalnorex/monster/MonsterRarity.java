/*
 * Defines the five monster tiers, each with a display name, color, level range, affix count, stat
 * multiplier and spawn weight. rollRarity picks a tier by weight, rollLevel picks a level within
 * that tier, and the bonus methods turn a level into fractional stat bonuses scaled by the tier's
 * multiplier.
 */
package com.jalnorex.monster;

import java.util.Random;

import net.minecraft.ChatFormatting;

public enum MonsterRarity {
    NORMAL("普通", ChatFormatting.GRAY, 1, 15, 0, 1.3f, 70),
    ELITE("精英", ChatFormatting.AQUA, 5, 30, 1, 2.0f, 18),
    EPIC("史诗", ChatFormatting.LIGHT_PURPLE, 15, 50, 3, 3.0f, 8),
    LEGENDARY("传说", ChatFormatting.GOLD, 25, 70, 5, 4.5f, 3),
    MYTHIC("不朽", ChatFormatting.RED, 40, 100, 9, 7.0f, 1);

    private final String displayName;
    private final ChatFormatting color;
    private final int minLevel;
    private final int maxLevel;
    private final int affixCount;
    private final float rarityMultiplier;
    private final int spawnWeight;
    private static final Random RANDOM = new Random();
    // Sum of all spawn weights, computed lazily
    private static int totalWeight = -1;

    MonsterRarity(String displayName, ChatFormatting color, int minLevel, int maxLevel, int affixCount, float rarityMultiplier, int spawnWeight) {
        this.displayName = displayName;
        this.color = color;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.affixCount = affixCount;
        this.rarityMultiplier = rarityMultiplier;
        this.spawnWeight = spawnWeight;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }
    public int getMinLevel() { return minLevel; }
    public int getMaxLevel() { return maxLevel; }
    public int getAffixCount() { return affixCount; }
    public float getRarityMultiplier() { return rarityMultiplier; }
    public int getSpawnWeight() { return spawnWeight; }

    public int rollLevel() {
        // Both ends are inclusive: NORMAL gives 1 + nextInt(15), which is 1 to 15.
        return minLevel + RANDOM.nextInt(maxLevel - minLevel + 1);
    }

    public float getLevelHpBonus(int level) {
        // Linear in level: MYTHIC at level 100 gets 100 * 0.01 * 7.0 = 7.0, an eightfold factor
        // once 1 is added.
        return level * 0.01f * rarityMultiplier;
    }

    public float getLevelArmorBonus(int level) {
        return level * 0.008f * rarityMultiplier;
    }

    public float getLevelDamageBonus(int level) {
        return level * 0.012f * rarityMultiplier;
    }

    public static MonsterRarity rollRarity() {
        // With the current constants the weights sum to 100.
        if (totalWeight < 0) {
            totalWeight = 0;
            for (MonsterRarity r : values()) {
                totalWeight += r.spawnWeight;
            }
        }
        // Walks the tiers in declaration order with a running sum: a roll of 85 passes NORMAL (70)
        // and lands in ELITE (88).
        int roll = RANDOM.nextInt(totalWeight);
        int cumulative = 0;
        for (MonsterRarity r : values()) {
            cumulative += r.spawnWeight;
            if (roll < cumulative) return r;
        }
        // Not reached while totalWeight equals the sum, because the roll is always below the final
        // cumulative value.
        return NORMAL;
    }
}
