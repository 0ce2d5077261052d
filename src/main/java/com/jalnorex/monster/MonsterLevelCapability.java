/*
 * Holds one monster's rolled state: level, rarity, affixes, a one-time resurrection flag, whether
 * stats are applied, and the entity's original attribute values. MonsterCapabilityHandler and
 * MonsterStatHandler read and write it through plain accessors. serializeNBT and deserializeNBT
 * save and restore the state, so a reloaded monster keeps its roll and is not scaled a second
 * time.
 */
package com.jalnorex.monster;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class MonsterLevelCapability {

    /**
     * Level 1, NORMAL rarity, no affixes and statsApplied false are exactly the state the join
     * handler treats as not yet rolled.
     */
    private int level = 1;
    private MonsterRarity rarity = MonsterRarity.NORMAL;
    private List<MonsterAffix> affixes = new ArrayList<>();
    private boolean hasResurrected = false;
    private boolean statsApplied = false;
    private int maxHp = 0;

    // Original attribute values, -1 until captured
    private float baseMaxHp = -1;
    private float baseArmor = -1;
    private float baseAttack = -1;
    private float baseSpeed = -1;
    private float baseKbRes = -1;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public MonsterRarity getRarity() { return rarity; }
    public void setRarity(MonsterRarity rarity) { this.rarity = rarity; }

    /**
     * Returns the stored list itself, so a caller that changes it changes the capability.
     */
    public List<MonsterAffix> getAffixes() { return affixes; }
    /**
     * Stores the given list without copying it.
     */
    public void setAffixes(List<MonsterAffix> affixes) { this.affixes = affixes; }
    public boolean hasAffix(MonsterAffix affix) { return affixes.contains(affix); }

    public boolean hasResurrected() { return hasResurrected; }
    public void setHasResurrected(boolean v) { this.hasResurrected = v; }

    public boolean isStatsApplied() { return statsApplied; }
    public void setStatsApplied(boolean v) { this.statsApplied = v; }

    public int getMaxHp() { return maxHp; }
    public void setMaxHp(int maxHp) { this.maxHp = maxHp; }

    public float getBaseMaxHp() { return baseMaxHp; }
    public void setBaseMaxHp(float v) { this.baseMaxHp = v; }
    public float getBaseArmor() { return baseArmor; }
    public void setBaseArmor(float v) { this.baseArmor = v; }
    public float getBaseAttack() { return baseAttack; }
    public void setBaseAttack(float v) { this.baseAttack = v; }
    public float getBaseSpeed() { return baseSpeed; }
    public void setBaseSpeed(float v) { this.baseSpeed = v; }
    public float getBaseKbRes() { return baseKbRes; }
    public void setBaseKbRes(float v) { this.baseKbRes = v; }

    public float getLevelHpBonus() {
        // Delegates to the rarity; for example, ELITE at level 10 gives 10 * 0.01 * 2.0 = 0.2.
        return rarity.getLevelHpBonus(level);
    }

    public float getLevelArmorBonus() {
        return rarity.getLevelArmorBonus(level);
    }

    public float getLevelDamageBonus() {
        return rarity.getLevelDamageBonus(level);
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        // Rarity and affixes are saved by enum constant name; a saved name with no matching
        // constant loads as NORMAL or is skipped, as deserializeNBT shows.
        tag.m_128359_("Rarity", rarity.name());
        tag.m_128379_("HasResurrected", hasResurrected);
        tag.m_128379_("StatsApplied", statsApplied);
        tag.m_128405_("MaxHp", maxHp);
        tag.m_128350_("BaseMaxHp", baseMaxHp);
        tag.m_128350_("BaseArmor", baseArmor);
        tag.m_128350_("BaseAttack", baseAttack);
        tag.m_128350_("BaseSpeed", baseSpeed);
        tag.m_128350_("BaseKbRes", baseKbRes);
        ListTag affixList = new ListTag();
        for (MonsterAffix a : affixes) {
            affixList.add(StringTag.m_129297_(a.name()));
        }
        tag.m_128365_("Affixes", affixList);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        this.level = tag.m_128451_("Level");
        this.hasResurrected = tag.m_128471_("HasResurrected");
        this.statsApplied = tag.m_128471_("StatsApplied");
        this.maxHp = tag.m_128451_("MaxHp");
        this.baseMaxHp = tag.m_128457_("BaseMaxHp");
        this.baseArmor = tag.m_128457_("BaseArmor");
        this.baseAttack = tag.m_128457_("BaseAttack");
        this.baseSpeed = tag.m_128457_("BaseSpeed");
        this.baseKbRes = tag.m_128457_("BaseKbRes");
        try {
            // An unknown rarity name makes valueOf throw, and the monster falls back to NORMAL.
            this.rarity = MonsterRarity.valueOf(tag.m_128461_("Rarity"));
        } catch (Exception e) {
            this.rarity = MonsterRarity.NORMAL;
        }
        // The list is replaced rather than appended to, so loading twice does not duplicate
        // affixes; unknown affix names are skipped one by one.
        this.affixes = new ArrayList<>();
        if (tag.m_128441_("Affixes")) {
            // 8 is the NBT type id of string tags
            ListTag affixList = tag.m_128437_("Affixes", 8);
            for (int i = 0; i < affixList.size(); i++) {
                try {
                    affixes.add(MonsterAffix.valueOf(affixList.m_128778_(i)));
                } catch (Exception ignored) {}
            }
        }
    }
}
