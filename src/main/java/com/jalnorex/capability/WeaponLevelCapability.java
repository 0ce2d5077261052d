/*
 * Holds one weapon's progression state and turns it into multipliers and bonuses: level and
 * experience, a quality with its effect list, rolled affix values with separate per-affix upgrade
 * levels, and an enhancement level. Quality drives most of the rest, because it caps the level in
 * addExperience, supplies the default effects, and supplies the pool and count for new or
 * replacement affixes. serializeNBT and deserializeNBT store every field by enum name.
 */
package com.jalnorex.capability;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class WeaponLevelCapability {

    private int level = 1;
    private int experience = 0;
    private WeaponQuality quality = WeaponQuality.NORMAL;
    private List<WeaponEffect> effects = new ArrayList<>();
    private boolean divineFireApplied = false;
    private Map<WeaponAffix, Double> affixes = new HashMap<>();
    // 词条等级（每条 0~10，缺省为 0）
    private Map<WeaponAffix, Integer> affixLevels = new HashMap<>();
    private int enhanceLevel = 0;  // 强化等级（每级 +5%）

    // Getters and Setters
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public int getExperience() { return experience; }
    public void setExperience(int experience) { this.experience = experience; }

    public WeaponQuality getQuality() { return quality; }
    public void setQuality(WeaponQuality quality) {
        this.quality = quality;
        // Changing quality discards any custom effects and copies the new quality's list, so later
        // edits to this list do not touch the quality's own list.
        this.effects = new ArrayList<>(quality.getEffects());
    }

    public List<WeaponEffect> getEffects() {
        // An empty list is treated as unset and refilled from the quality on read, so an empty
        // effect list cannot be kept while the quality has effects.
        if (effects.isEmpty() && !quality.getEffects().isEmpty()) {
            effects = new ArrayList<>(quality.getEffects());
        }
        return effects;
    }
    public void setEffects(List<WeaponEffect> effects) { this.effects = effects; }

    public boolean isDivineFireApplied() { return divineFireApplied; }
    public void setDivineFireApplied(boolean divineFireApplied) { this.divineFireApplied = divineFireApplied; }

    // 词条管理
    public Map<WeaponAffix, Double> getAffixes() { return affixes; }
    public void setAffixes(Map<WeaponAffix, Double> affixes) { this.affixes = affixes; }

    public void addAffix(WeaponAffix affix, double value) {
        affixes.put(affix, value);
    }

    public boolean hasTrueDamage() {
        return affixes.containsKey(WeaponAffix.TRUE_DAMAGE);
    }

    // 强化等级
    public int getEnhanceLevel() { return enhanceLevel; }
    public void setEnhanceLevel(int enhanceLevel) { this.enhanceLevel = enhanceLevel; }

    /**
     * 强化等级乘数：+1级 = +5%
     */
    public float getEnhanceMultiplier() {
        // Linear, not compounding: enhance level 4 gives 1.0 + 4 * 0.05 = 1.2.
        return 1.0f + enhanceLevel * 0.05f;
    }

    // ===== 词条等级系统 =====

    public int getAffixLevel(WeaponAffix affix) {
        Integer lvl = affixLevels.get(affix);
        return lvl == null ? 0 : lvl;
    }

    public void setAffixLevel(WeaponAffix affix, int level) {
        // A level at or below zero removes the entry and higher ones are clamped to 10, so levels
        // set here stay within 1..10 and a missing entry means 0. Incrementing at 10 leaves the
        // level at 10.
        if (level <= 0) affixLevels.remove(affix);
        else affixLevels.put(affix, Math.min(level, 10));
    }

    public void incrementAffixLevel(WeaponAffix affix) {
        setAffixLevel(affix, getAffixLevel(affix) + 1);
    }

    public boolean isAffixMaxLevel(WeaponAffix affix) {
        return getAffixLevel(affix) >= 10;
    }

    public Map<WeaponAffix, Integer> getAffixLevels() {
        return affixLevels;
    }

    /**
     * 词条等级乘数：每级 +20%，满 10 级 = 6.19x
     */
    public float getAffixMultiplier(WeaponAffix affix) {
        // Compounds per level: level 3 gives 1.2^3 = 1.728, and level 0 gives 1.
        return (float) Math.pow(1.2, getAffixLevel(affix));
    }

    /**
     * 词条最终生效值 = 基础值 * 词条等级乘数
     */
    public double getAffixValue(WeaponAffix affix) {
        // An affix the weapon lacks contributes 0; a base of 0.1 at affix level 2 yields 0.1 *
        // 1.44 = 0.144.
        if (!affixes.containsKey(affix)) return 0;
        double baseValue = affixes.get(affix);
        return baseValue * getAffixMultiplier(affix);
    }

    /**
     * 重新随机所有词条数值（真实伤害固定为 1.0）
     */
    public void rerollAffixValues() {
        // Builds a fresh map with the same keys, so the affix set and affixLevels stay unchanged
        // and only the base values move. True-damage affixes are pinned to 1.0.
        Map<WeaponAffix, Double> newAffixes = new HashMap<>();
        for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
            WeaponAffix affix = entry.getKey();
            if (affix.isTrueDamage()) {
                newAffixes.put(affix, 1.0);
            } else {
                newAffixes.put(affix, affix.rollValue());
            }
        }
        this.affixes = newAffixes;
    }

    public void replaceAffix(WeaponAffix toReplace, boolean isRanged) {
        if (!affixes.containsKey(toReplace)) return;

        // Candidates are the quality's pool minus every affix already held, including the one
        // being replaced. If none remain, the method returns without changing anything.
        List<WeaponAffix> pool = quality.getNewAffixPool(isRanged);
        pool.removeAll(affixes.keySet());
        if (pool.isEmpty()) return;

        Collections.shuffle(pool);
        WeaponAffix replacement = pool.get(0);

        affixes.remove(toReplace);
        // The replaced affix's upgrade level is cleared, so the newcomer starts at level 0 with a
        // freshly rolled value.
        affixLevels.remove(toReplace);
        affixes.put(replacement, replacement.rollValue());
    }

    public void rollNewAffixes() {
        rollNewAffixes(false);
    }

    public void rollNewAffixes(boolean isRanged) {
        int newCount = quality.getNewAffixCount();
        List<WeaponAffix> existing = new ArrayList<>(affixes.keySet());
        List<WeaponAffix> pool = quality.getNewAffixPool(isRanged);
        pool.removeAll(existing);
        Collections.shuffle(pool);

        // Adds at most getNewAffixCount affixes, and fewer when the filtered pool is smaller;
        // existing affixes keep their values.
        int toAdd = Math.min(newCount, pool.size());
        for (int i = 0; i < toAdd; i++) {
            WeaponAffix affix = pool.get(i);
            affixes.put(affix, affix.rollValue());
        }
    }

    // Experience logic
    public int getRequiredExperience() {
        // Experience needed for the next level: 150 at level 1, 550 at level 5.
        return level * 100 + 50;
    }

    public boolean addExperience(int amount) {
        experience += amount;
        boolean leveledUp = false;

        // The loop lets one large gain grant several levels. From level 1 with 0 experience,
        // adding 400 spends 150 and then 250, stopping at level 3 with 0 left.
        while (experience >= getRequiredExperience() && level < quality.getMaxLevel()) {
            experience -= getRequiredExperience();
            level++;
            leveledUp = true;
        }

        // At the quality's max level any leftover experience is discarded, so after this call a
        // maxed weapon holds 0.
        if (level >= quality.getMaxLevel()) {
            experience = 0;
        }

        return leveledUp;
    }

    // Level effect bonuses
    public float getLevelDamageBonus() { return (level - 1) * 0.5f; }
    /**
     * Both bonuses are zero at level 1; at level 11 the damage bonus is 5.0 and this one is 0.05.
     */
    public float getLevelSpeedBonus() { return (level - 1) * 0.005f; }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128405_("Experience", experience);
        tag.m_128359_("Quality", quality.name());
        tag.m_128379_("DivineFireApplied", divineFireApplied);
        tag.m_128405_("EnhanceLevel", enhanceLevel);

        // Effects
        ListTag effectList = new ListTag();
        // Written through getEffects, so an empty list is saved as the quality's default effects.
        for (WeaponEffect effect : getEffects()) {
            effectList.add(StringTag.m_129297_(effect.name()));
        }
        tag.m_128365_("Effects", effectList);

        // Affixes
        CompoundTag affixTag = new CompoundTag();
        for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
            affixTag.m_128347_(entry.getKey().name(), entry.getValue());
        }
        tag.m_128365_("Affixes", affixTag);

        // Affix Levels
        CompoundTag levelTag = new CompoundTag();
        for (Map.Entry<WeaponAffix, Integer> entry : affixLevels.entrySet()) {
            levelTag.m_128405_(entry.getKey().name(), entry.getValue());
        }
        tag.m_128365_("AffixLevels", levelTag);

        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        this.level = tag.m_128451_("Level");
        this.experience = tag.m_128451_("Experience");
        this.divineFireApplied = tag.m_128471_("DivineFireApplied");
        this.enhanceLevel = tag.m_128451_("EnhanceLevel");

        try {
            // A stored name that matches no WeaponQuality constant throws, and the catch falls
            // back to NORMAL.
            this.quality = WeaponQuality.valueOf(tag.m_128461_("Quality"));
        } catch (Exception e) {
            this.quality = WeaponQuality.NORMAL;
        }

        // Effects
        this.effects = new ArrayList<>();
        if (tag.m_128441_("Effects")) {
            // Type 8 is the NBT string tag id, matching the StringTags that serializeNBT writes.
            // Names that match no WeaponEffect are skipped.
            ListTag effectList = tag.m_128437_("Effects", 8);
            for (int i = 0; i < effectList.size(); i++) {
                try {
                    this.effects.add(WeaponEffect.valueOf(effectList.m_128778_(i)));
                } catch (Exception ignored) {}
            }
        }
        // If no effect survived, effects come from the loaded quality, which is why quality is
        // read before this step.
        if (this.effects.isEmpty()) {
            this.effects = new ArrayList<>(this.quality.getEffects());
        }

        // Affixes
        this.affixes = new HashMap<>();
        if (tag.m_128441_("Affixes")) {
            CompoundTag affixTag = tag.m_128469_("Affixes");
            for (String key : affixTag.m_128431_()) {
                try {
                    affixes.put(WeaponAffix.valueOf(key), affixTag.m_128459_(key));
                } catch (Exception ignored) {}
            }
        }

        // Affix Levels
        this.affixLevels = new HashMap<>();
        if (tag.m_128441_("AffixLevels")) {
            CompoundTag levelTag = tag.m_128469_("AffixLevels");
            for (String key : levelTag.m_128431_()) {
                try {
                    // Levels go directly into the map rather than through setAffixLevel, so stored
                    // values are taken as they are.
                    affixLevels.put(WeaponAffix.valueOf(key), levelTag.m_128451_(key));
                } catch (Exception ignored) {}
            }
        }
    }
}
