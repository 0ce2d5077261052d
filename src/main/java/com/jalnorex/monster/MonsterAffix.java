/*
 * Defines the affixes a monster can carry, each with a display name and chat colour, and draws
 * random sets of them. rollAffixes gathers every constant not in existing, shuffles that pool with
 * one shared Random and takes a prefix. So it never repeats an affix or returns one already held.
 */
package com.jalnorex.monster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;

/**
 * Affixes are saved by name() and read back with valueOf, so renaming a constant drops saved
 * copies of it.
 */
public enum MonsterAffix {
    PIERCING("穿透", ChatFormatting.RED),
    ANTI_HEAL("禁疗", ChatFormatting.DARK_RED),
    COMBUSTION("燃烧", ChatFormatting.GOLD),
    FREEZING("冰冻", ChatFormatting.AQUA),
    BLOODLUST("嗜血", ChatFormatting.DARK_RED),
    WEAKNESS_AURA("虚弱光环", ChatFormatting.GRAY),
    TOXIC("剧毒", ChatFormatting.DARK_GREEN),
    REVENGE("复仇", ChatFormatting.RED),
    RESURRECTION("复生", ChatFormatting.LIGHT_PURPLE),
    SWIFTNESS("迅捷", ChatFormatting.WHITE),
    CHARGE("冲锋", ChatFormatting.YELLOW),
    RESILIENCE("坚韧", ChatFormatting.BLUE),
    HEAVY_ARMOR("重甲", ChatFormatting.DARK_GRAY);

    private static final Random RANDOM = new Random();

    private final String displayName;
    private final ChatFormatting color;

    MonsterAffix(String displayName, ChatFormatting color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }

    public static List<MonsterAffix> rollAffixes(int count) {
        // Nothing is excluded, so a count above the 13 constants gives all 13 in shuffled order.
        return rollAffixes(count, List.of());
    }

    /**
     * Returns up to count distinct affixes that are not in existing; fewer when the pool runs out.
     * The caller adds them to the mob's list.
     */
    public static List<MonsterAffix> rollAffixes(int count, List<MonsterAffix> existing) {
        List<MonsterAffix> pool = new ArrayList<>();
        for (MonsterAffix affix : values()) {
            if (!existing.contains(affix)) pool.add(affix);
        }
        Collections.shuffle(pool, RANDOM);
        // Math.max turns a negative count into an empty result instead of a subList failure; with
        // 11 of the 13 already held, count 3 yields just the 2 that are left. The copy lets the
        // caller add to the list freely.
        return new ArrayList<>(pool.subList(0, Math.max(0, Math.min(count, pool.size()))));
    }
}
