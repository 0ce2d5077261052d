/*
 * Holds one armor stack's progression: level, experience, rarity, a count for each equipment
 * affix, a set of monster affixes, bonus values, and a flag telling outside code whether stats
 * still match. Experience added through addExperience or addExperienceMulti raises the level and
 * may roll a new affix, with the rarity's caps limiting how many affixes fit. Any change to level
 * or rarity clears statsApplied. serializeNBT and deserializeNBT save and load everything except
 * statsApplied, which loading leaves as it was.
 */
package com.jalnorex.equipment;

import com.jalnorex.monster.MonsterAffix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.util.RandomSource;

public class EquipmentLevelCapability {
    private int level = 1;
    private int experience = 0;
    private EquipmentRarity rarity = EquipmentRarity.COMMON;
    /**
     * A key being present means the affix is owned. The value is a strength count that rises when
     * the same affix is added again. Equipment and monster affixes share a single cap.
     */
    private final Map<EquipmentAffix, Integer> affixes = new EnumMap<>(EquipmentAffix.class);
    private final Set<MonsterAffix> monsterAffixes = new HashSet<>();
    private boolean statsApplied = false;
    private float bonusMaxHp = 0.0f;
    private float bonusKnockbackRes = 0.0f;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; this.statsApplied = false; }

    public int getExperience() { return experience; }
    public void setExperience(int experience) { this.experience = experience; }
    public int getMaxExperience() { return level * 100; }

    public EquipmentRarity getRarity() { return rarity; }
    public void setRarity(EquipmentRarity rarity) { this.rarity = rarity; this.statsApplied = false; }

    public Map<EquipmentAffix, Integer> getAffixes() { return affixes; }
    public Set<MonsterAffix> getMonsterAffixes() { return monsterAffixes; }

    public boolean hasMonsterAffix(MonsterAffix affix) { return monsterAffixes.contains(affix); }
    public boolean hasAffix(EquipmentAffix affix) { return affixes.containsKey(affix); }

    /**
     * Counts distinct equipment affixes plus monster affixes, so an affix stacked to count 3 still
     * uses only one slot.
     */
    public int getTotalAffixCount() { return affixes.size() + monsterAffixes.size(); }
    public boolean isAffixFull() { return getTotalAffixCount() >= rarity.getAffixCap(); }

    /**
     * A duplicate affix is accepted only while the total is under the cap, and then it just raises
     * its count. For example, with a cap of 2 and TOUGHNESS at 1 plus one other affix,
     * addAffix(TOUGHNESS) is refused.
     */
    public boolean addAffix(EquipmentAffix affix) {
        if (isAffixFull()) return false;
        affixes.merge(affix, 1, Integer::sum);
        return true;
    }

    public void fillAffixesToCap() {
        int fillCap = rarity.getAutoFillCap();
        int guard = 0;
        // Duplicate rolls raise a count without adding a slot, and refused adds still advance the
        // guard. So the loop stops after 64 non-EARTH_GUARD rolls even if the cap is never
        // reached. EARTH_GUARD rolls are skipped without touching the guard.
        while (getTotalAffixCount() < fillCap && guard < 64) {
            EquipmentAffix affix = EquipmentAffix.rollAffix();
            if (affix == EquipmentAffix.EARTH_GUARD) continue;
            addAffix(affix);
            guard++;
        }
    }

    public boolean addAffixWithValue(EquipmentAffix affix, int value) {
        if (isAffixFull()) return false;
        // Overwrites any existing count instead of adding to it, and turns any value below 1 into
        // 1.
        affixes.put(affix, Math.max(1, value));
        return true;
    }

    /**
     * Only strengthens an affix that is already present. A value of 0 or less still adds 1, and
     * the slot cap is not checked because no slot is used.
     */
    public boolean strengthenAffix(EquipmentAffix affix, int value) {
        if (affixes.containsKey(affix)) {
            affixes.merge(affix, Math.max(1, value), Integer::sum);
            return true;
        }
        return false;
    }

    /**
     * Swaps an owned affix for a random unowned one, excluding ASCENSION, DUSK and EARTH_GUARD,
     * and carries over the old count (at least 1). For example, TOUGHNESS at 3 might become HEAVY
     * at 3. Returns null if oldAffix is absent; if no candidate remains, it restores oldAffix and
     * returns it.
     */
    public EquipmentAffix replaceAffix(EquipmentAffix oldAffix) {
        if (!affixes.containsKey(oldAffix)) return null;
        int previousCount = Math.max(1, affixes.remove(oldAffix));
        List<EquipmentAffix> pool = new ArrayList<>();
        for (EquipmentAffix candidate : EquipmentAffix.values()) {
            if (candidate == oldAffix) continue;
            if (candidate == EquipmentAffix.ASCENSION
                    || candidate == EquipmentAffix.DUSK
                    || candidate == EquipmentAffix.EARTH_GUARD) continue;
            if (affixes.containsKey(candidate)) continue;
            pool.add(candidate);
        }
        if (pool.isEmpty()) {
            affixes.put(oldAffix, previousCount);
            return oldAffix;
        }
        EquipmentAffix chosen = pool.get(RANDOM.m_188503_(pool.size()));
        affixes.put(chosen, previousCount);
        return chosen;
    }

    public boolean addMonsterAffix(MonsterAffix affix) {
        // Monster affixes form a set without counts, so a repeat returns false before the cap is
        // even checked.
        if (monsterAffixes.contains(affix)) return false;
        if (isAffixFull()) return false;
        monsterAffixes.add(affix);
        return true;
    }

    public boolean isStatsApplied() { return statsApplied; }
    public void setStatsApplied(boolean applied) { this.statsApplied = applied; }

    public float getBonusMaxHp() { return bonusMaxHp; }
    public void setBonusMaxHp(float hp) { this.bonusMaxHp = hp; }
    public float getBonusKnockbackRes() { return bonusKnockbackRes; }
    public void setBonusKnockbackRes(float res) { this.bonusKnockbackRes = res; }

    /**
     * Grows linearly with level: level 10 gives 1.5 here and 1.0 in getToughnessBonus.
     */
    public float getArmorBonus() {
        return level * 0.15f;
    }

    public float getToughnessBonus() {
        return level * 0.1f;
    }

    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * Raises at most one level per call and has no level cap, so the leftover can still exceed the
     * next threshold. For example, level 3 with 250 experience plus 100 gives 350, which passes
     * 300 and leaves level 4 with 50.
     */
    public boolean addExperience(int amount) {
        experience += amount;
        if (experience >= getMaxExperience()) {
            experience -= getMaxExperience();
            level++;
            statsApplied = false;
            rollAffixOnLevelUp();
            return true;
        }
        return false;
    }

    /**
     * Keeps levelling until experience falls below level times 100 or the level reaches 99, then
     * returns the number of levels gained. For example, level 1 with 0 experience plus 350 becomes
     * level 2 with 250, then level 3 with 50, and returns 2. At level 99 any leftover experience
     * is dropped.
     */
    public int addExperienceMulti(int amount) {
        experience += amount;
        int levelsGained = 0;
        while (level < 99 && experience >= getMaxExperience()) {
            experience -= getMaxExperience();
            level++;
            levelsGained++;
            rollAffixOnLevelUp();
        }
        if (level >= 99) experience = 0;
        if (levelsGained > 0) statsApplied = false;
        return levelsGained;
    }

    private void rollAffixOnLevelUp() {
        if (getTotalAffixCount() >= rarity.getAutoFillCap()) return;
        // More bonus slots give a higher chance: 3 or more gives 0.85, 2 gives 0.70, 1 gives 0.50,
        // and none gives 0.30. Nothing is rolled once the total reaches the auto-fill cap. An
        // EARTH_GUARD result, or an add refused by the slot cap, adds nothing.
        float chance = rarity.getBonusSlots() >= 3 ? 0.85f : rarity.getBonusSlots() >= 2 ? 0.70f : rarity.getBonusSlots() >= 1 ? 0.50f : 0.30f;
        if (RANDOM.m_188501_() < chance) {
            EquipmentAffix affix = EquipmentAffix.rollAffix();
            if (affix != EquipmentAffix.EARTH_GUARD) {
                addAffix(affix);
            }
        }
    }

    /**
     * Writes equipment affixes as compounds holding a name and a Count, and monster affixes as
     * plain name strings. statsApplied is not written.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128405_("Experience", experience);
        tag.m_128359_("Rarity", rarity.name());
        tag.m_128350_("BonusMaxHp", bonusMaxHp);
        tag.m_128350_("BonusKnockbackRes", bonusKnockbackRes);
        ListTag affixList = new ListTag();
        for (Map.Entry<EquipmentAffix, Integer> e : affixes.entrySet()) {
            CompoundTag affixTag = new CompoundTag();
            affixTag.m_128359_("Affix", e.getKey().name());
            affixTag.m_128405_("Count", e.getValue());
            affixList.add(affixTag);
        }
        tag.m_128365_("Affixes", affixList);
        ListTag monsterList = new ListTag();
        for (MonsterAffix ma : monsterAffixes) {
            monsterList.add(StringTag.m_129297_(ma.name()));
        }
        tag.m_128365_("MonsterAffixes", monsterList);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        // A missing key leaves the current value of that field, but both affix collections are
        // cleared below regardless of what the tag holds.
        if (tag.m_128441_("Level")) level = tag.m_128451_("Level");
        if (tag.m_128441_("Experience")) experience = tag.m_128451_("Experience");
        if (tag.m_128441_("Rarity")) {
            // An unknown rarity name falls back to COMMON instead of failing the load.
            try { rarity = EquipmentRarity.valueOf(tag.m_128461_("Rarity")); }
            catch (IllegalArgumentException e) { rarity = EquipmentRarity.COMMON; }
        }
        if (tag.m_128441_("BonusMaxHp")) bonusMaxHp = tag.m_128457_("BonusMaxHp");
        if (tag.m_128441_("BonusKnockbackRes")) bonusKnockbackRes = tag.m_128457_("BonusKnockbackRes");

        affixes.clear();
        if (tag.m_128441_("Affixes")) {
            // 10 and 8 are the NBT type ids for compound and string tags, so a list stored with
            // another element type reads as empty.
            ListTag affixList = tag.m_128437_("Affixes", 10);
            for (int i = 0; i < affixList.size(); i++) {
                CompoundTag affixTag = affixList.m_128728_(i);
                try {
                    EquipmentAffix affix = EquipmentAffix.valueOf(affixTag.m_128461_("Affix"));
                    // Stored counts are taken exactly as written, without the minimum of 1 that
                    // the add methods apply. Entries with unknown affix names are skipped.
                    int count = affixTag.m_128451_("Count");
                    affixes.put(affix, count);
                } catch (IllegalArgumentException e) {}
            }
        }
        monsterAffixes.clear();
        if (tag.m_128441_("MonsterAffixes")) {
            ListTag monsterList = tag.m_128437_("MonsterAffixes", 8);
            for (int i = 0; i < monsterList.size(); i++) {
                try {
                    monsterAffixes.add(MonsterAffix.valueOf(monsterList.m_128778_(i)));
                } catch (IllegalArgumentException e) {}
            }
        }
    }
}
