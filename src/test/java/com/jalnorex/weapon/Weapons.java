/*
 * Builds the shared fixtures of the weapon tests: stacks whose level capability holds a chosen
 * quality and effects, and zombies spawned into a TestWorld with a chosen rarity, level and full
 * health.
 */
package com.jalnorex.weapon;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Setup shared by the weapon tests: weapons in a set state and plain target mobs. */
final class Weapons {
    static WeaponLevelCapability cap(ItemStack stack) {
        // Null when the stack carries no weapon level capability, so weapon and its callers assume
        // a weapon item.
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
    }

    /** A level 1 weapon of the quality holding exactly the given effects (the quality's when none) and no affixes. */
    static ItemStack weapon(Item item, WeaponQuality quality, WeaponEffect... effects) {
        ItemStack stack = new ItemStack(item);
        cap(stack).setQuality(quality);
        // With no effects given, the effects set by setQuality stay; given effects go in as a
        // mutable ArrayList copy.
        if (effects.length > 0) cap(stack).setEffects(new ArrayList<>(List.of(effects)));
        return stack;
    }

    /** A zombie of the rarity and level with no affixes and no armour, at its full health. */
    static Zombie mob(TestWorld world, double x, double maxHealth, int level, MonsterRarity rarity) {
        Zombie zombie = world.spawn(new Zombie(world.level), x, 0, 0);
        MonsterCapabilityHandler.getCapability(zombie).ifPresent(mob -> {
            mob.setRarity(rarity);
            mob.setLevel(level);
            mob.setAffixes(new ArrayList<>());
        });
        // Maximum health is raised before the health is set, since setting health clamps it to the
        // current maximum.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0);
        zombie.m_21153_((float) maxHealth);
        return zombie;
    }
}
