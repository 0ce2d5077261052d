/*
 * Shared helpers for the monster tests. cap reads a mob's MonsterLevelCapability, returning null
 * when it is absent, and preset writes a roll into that capability before the mob joins. base
 * reads an attribute's base value. seed searches for a java.util.Random seed that satisfies a
 * predicate and installs it into a class's static RANDOM field by reflection.
 */
package com.jalnorex.monster;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

/** Test helpers: a mob's monster data, a mob preset as if loaded with a roll, and seeded rolls. */
final class Monsters {
    private Monsters() {}

    static MonsterLevelCapability cap(LivingEntity mob) {
        return MonsterCapabilityHandler.getCapability(mob).orElse(null);
    }

    /** Gives a not yet added mob a roll (a level above 1, so joining keeps it). */
    static <T extends LivingEntity> T preset(T mob, MonsterRarity rarity, int level, MonsterAffix... affixes) {
        MonsterLevelCapability cap = cap(mob);
        cap.setRarity(rarity);
        cap.setLevel(level);
        // Wrapped in an ArrayList, because List.of is immutable and the capability may need to
        // change the list.
        cap.setAffixes(new ArrayList<>(List.of(affixes)));
        return mob;
    }

    static double base(LivingEntity mob, Attribute attribute) {
        return mob.m_21051_(attribute).m_22115_();
    }

    /** Seeds the private static java.util.Random of owner with the first seed whose rolls pass wanted. */
    static void seed(Class<?> owner, Predicate<Random> wanted) {
        long seed = 0;
        while (!wanted.test(new Random(seed))) seed++;
        try {
            Field field = owner.getDeclaredField("RANDOM");
            field.setAccessible(true);
            ((Random) field.get(null)).setSeed(seed);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
