/*
 * Lists the affixes that equipment can carry and draws a random one for the level and fill code.
 * Each affix has a display name, a tier label, a text colour, four numeric modifiers and a
 * description. Entries are grouped under four tier labels, and the last tier holds the gold, dark
 * purple and yellow entries.
 */
package com.jalnorex.equipment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.util.RandomSource;

public enum EquipmentAffix {
    /**
     * The modifiers come in the order armor, knockback resistance, speed, damage. Entries whose
     * effect is not one of these four keep all four at 0, so their effect appears only in the
     * description text.
     */
    TOUGHNESS("坚韧", "普通", ChatFormatting.WHITE, 0.15f, 0.1f, 0.0f, 0.0f, "增加15%护甲值，击退抗性+10%"),
    SWIFTNESS("迅捷", "普通", ChatFormatting.WHITE, -0.08f, 0.0f, 0.12f, 0.0f, "移动速度+12%，护甲值-8%"),
    SHARPNESS_A("锋利", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.1f, "近战伤害+10%，耐久消耗+15%"),
    ENDURANCE("续航", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "攻击命中回复5%最大生命值"),
    REPAIR("修复", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "装备随时间自动回复耐久"),
    HARDENING("硬化", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "护甲值+2"),
    VITALITY("活力", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "最大生命值+2"),
    STRONG_ATTACK("强攻", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "攻击力+1"),
    CRIT_POWER("致命", "普通", ChatFormatting.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, "暴击伤害+15%"),

    HEAVY("重装", "稀有", ChatFormatting.AQUA, 0.2f, 0.0f, -0.1f, 0.0f, "增加20%护甲，移动速度-10%"),
    ARMOR_BREAK("破甲", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.15f, "攻击无视目标15%护甲"),
    RECOVERY("回能", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.0f, "受伤后5秒内每秒恢复1生命值，冷却20秒"),
    AGILITY("灵巧", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.2f, -0.1f, "攻击速度+20%，单次伤害-10%"),
    FIRE_RESIST("抗火", "稀有", ChatFormatting.AQUA, 0.0f, 0.0f, 0.0f, 0.0f, "免疫火焰伤害"),

    FURY("狂怒", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.35f, "生命值低于30%时伤害+35%，受伤+25%"),
    BARRIER("壁垒", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.0f, "受到暴击时减免40%伤害，自身无法暴击"),
    PREDATOR("掠食", "史诗", ChatFormatting.LIGHT_PURPLE, 0.0f, 0.0f, 0.0f, 0.0f, "击杀额外掉落1物品，饥饿消耗+40%"),

    ASCENSION("飞升", "传说", ChatFormatting.GOLD, 0.1f, 0.0f, 0.0f, 0.1f, "攻击力+10%，护甲值+10%，可飞行，周围敌人虚弱，免疫火焰，濒死时原地复活一次(冷却15分钟)"),
    /**
     * DUSK has a damage modifier of 3.0, far above any other entry. rollAffix leaves it out, so a
     * random roll never produces it.
     */
    DUSK("黄昏", "传说", ChatFormatting.DARK_PURPLE, 0.0f, 0.0f, 0.0f, 3.0f, "按X键激活：每秒损失10%生命值，攻击力+300%"),
    EARTH_GUARD("大地庇护", "传说", ChatFormatting.YELLOW, 0.5f, 0.2f, -0.4f, 0.0f, "防御力+50%，盔甲韧性+20%，移动速度-40%");

    private final String displayName;
    private final String tier;
    private final ChatFormatting color;
    /**
     * The modifiers are signed fractions: 0.15 means plus 15 percent and the -0.08 on SWIFTNESS
     * means minus 8 percent. They are only stored here and read back through the getters.
     */
    private final float armorMultiplier;
    private final float knockbackResist;
    private final float speedMultiplier;
    private final float damageMultiplier;
    private final String description;

    EquipmentAffix(String displayName, String tier, ChatFormatting color,
                   float armorMultiplier, float knockbackResist, float speedMultiplier, float damageMultiplier,
                   String description) {
        this.displayName = displayName;
        this.tier = tier;
        this.color = color;
        this.armorMultiplier = armorMultiplier;
        this.knockbackResist = knockbackResist;
        this.speedMultiplier = speedMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.description = description;
    }

    public String getDisplayName() { return displayName; }
    public String getTier() { return tier; }
    public ChatFormatting getColor() { return color; }
    public float getArmorMultiplier() { return armorMultiplier; }
    public float getKnockbackResist() { return knockbackResist; }
    public float getSpeedMultiplier() { return speedMultiplier; }
    public float getDamageMultiplier() { return damageMultiplier; }
    public String getDescription() { return description; }

    /**
     * This generator serves every rollAffix call and is separate from the one in
     * EquipmentLevelCapability.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * Builds a fresh pool on each call from all twenty constants except ASCENSION and DUSK. It
     * picks an entry by an index drawn against the pool size, so each of the remaining 18 has a 1
     * in 18 chance. EARTH_GUARD stays in the pool, and the level capability's callers throw it
     * away themselves.
     */
    public static EquipmentAffix rollAffix() {
        EquipmentAffix[] values = values();
        List<EquipmentAffix> pool = new ArrayList<>();
        for (EquipmentAffix affix : values) {
            if (affix == ASCENSION || affix == DUSK) continue;
            pool.add(affix);
        }
        return pool.get(RANDOM.m_188503_(pool.size()));
    }
}
