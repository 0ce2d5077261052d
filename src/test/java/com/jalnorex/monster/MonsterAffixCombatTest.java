/*
 * Checks what each monster affix does when its mob hits or is hit, by tracking health, armour,
 * fire ticks and effects on the victim. Every test spawns a NORMAL level-2 zombie preset with the
 * affixes under test. Its attack is fixed at 10 and its armour at 0, so the expected numbers do
 * not depend on rolled stats. JUnit builds a new instance for each test, so the TestWorld and its
 * player start fresh every time.
 */
package com.jalnorex.monster;

import static com.jalnorex.monster.Monsters.cap;
import static com.jalnorex.monster.Monsters.preset;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class MonsterAffixCombatTest {
    private final TestWorld world = new TestWorld();

    /** A zombie with the affixes that hits for 10 and has no armour. */
    private Zombie zombie(MonsterAffix... affixes) {
        // The roll is preset before spawning, so joining keeps it. The attack and armour overrides
        // come after the spawn, because joining rescales base stats.
        Zombie zombie = world.spawn(preset(new Zombie(world.level), MonsterRarity.NORMAL, 2, affixes), 1, 0, 0);
        zombie.m_21051_(Attributes.f_22281_).m_22100_(10);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0);
        return zombie;
    }

    private static void assertEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        // If the effect is absent these calls throw a NullPointerException instead of failing an
        // assertion.
        assertEquals(duration, entity.m_21124_(effect).m_19557_());
        assertEquals(amplifier, entity.m_21124_(effect).m_19564_());
    }

    @Test
    void piercingHalvesThePlayersArmourForThatHitOnly() {
        world.player.m_21051_(Attributes.f_22284_).m_22100_(10);
        zombie(MonsterAffix.PIERCING).m_7327_(world.player);

        // With the player's armour halved to 5 and 4 % taken off per point, the 10 hit lands as 10
        // × (1 - 0.2) = 8, leaving 20 - 8 = 12 health.
        assertEquals(20 - 10 * (1 - 5 * 0.04f), world.player.m_21223_(), 1e-4);
        // Afterwards armour reads 10 again and the attribute is expected to keep nothing extra, so
        // the cut lasts for that hit only.
        assertEquals(10.0, world.player.m_21133_(Attributes.f_22284_));
        assertTrue(world.player.m_21051_(Attributes.f_22284_).m_22122_().isEmpty());
    }

    @Test
    void antiHealBlocksThePlayersHealingFor100Ticks() {
        zombie(MonsterAffix.ANTI_HEAL).m_7327_(world.player);
        // The 10 hit takes the player from 20 to 10; the heal right after it and the heal at tick
        // 99 are both blocked.
        assertEquals(10f, world.player.m_21223_());
        world.player.m_5634_(5);
        world.tick(99);
        world.player.m_5634_(5);
        assertEquals(10f, world.player.m_21223_());
        // The 100th tick ends the block, so the third heal of 5 brings health to 15.
        world.tick(1);
        world.player.m_5634_(5);
        assertEquals(15f, world.player.m_21223_());

        // A zombie with no affix hits for 10 (15 to 5), and the heal of 5 then works (back to 10),
        // so a plain hit sets no block.
        zombie().m_7327_(world.player);
        world.player.m_5634_(5);
        assertEquals(10f, world.player.m_21223_());
    }

    @Test
    void onHitAffixesActOnWhoeverTheMobHurts() {
        Cow cow = world.spawn(new Cow(world.level), 2, 0, 0);
        cow.m_21051_(Attributes.f_22276_).m_22100_(100);
        // All four on-hit affixes land on the cow, the mob this zombie hurts. The fire tick count
        // and the three effects below are each checked for their own duration and amplifier.
        zombie(MonsterAffix.COMBUSTION, MonsterAffix.FREEZING, MonsterAffix.WEAKNESS_AURA, MonsterAffix.TOXIC).m_7327_(cow);

        assertEquals(60, cow.m_20094_());
        assertEffect(cow, MobEffects.f_19597_, 60, 1);
        assertEffect(cow, MobEffects.f_19613_, 100, 0);
        assertEffect(cow, MobEffects.f_19614_, 80, 1);

        // Control case: an affix-free zombie leaves the player with no fire ticks and no f_19614_
        // effect, so those marks come only from the affixes.
        zombie().m_7327_(world.player);
        assertEquals(0, world.player.m_20094_());
        assertFalse(world.player.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void bloodlustHealsTheMobAndRevengeHurtsThePlayer() {
        Zombie bloodlust = zombie(MonsterAffix.BLOODLUST);
        bloodlust.m_21153_(10);
        bloodlust.m_7327_(world.player);
        // The mob is at 10 health before its 10-point hit on the player and at 13 after it.
        assertEquals(13f, bloodlust.m_21223_(), 1e-4);

        // Revenge hits a player back for half of the player's hit; the mob's own hits spare it.
        Zombie revenge = zombie(MonsterAffix.REVENGE);
        float before = revenge.m_21223_();
        world.player.m_21153_(20);
        // The player is reset to 20 health and given 4 attack, so its blow on the zombie (0
        // armour) deals 4.
        world.player.m_21051_(Attributes.f_22281_).m_22100_(4);
        world.player.m_5706_(revenge);
        assertEquals(before - 4, revenge.m_21223_(), 1e-4);
        // Half of that 4 comes back to the player: 20 - 2 = 18.
        assertEquals(18f, world.player.m_21223_(), 1e-4);
        revenge.m_7327_(world.player);
        // The mob's own hit on the player does not make revenge hurt the mob, so its health is
        // unchanged.
        assertEquals(before - 4, revenge.m_21223_(), 1e-4);
    }

    @Test
    void resurrectionCancelsTheFirstDeathOnly() {
        Zombie zombie = zombie(MonsterAffix.RESURRECTION);
        // This attack is far above the zombie's health, so every blow is lethal.
        world.player.m_21051_(Attributes.f_22281_).m_22100_(1000);

        world.player.m_5706_(zombie);
        assertTrue(zombie.m_6084_());
        // The cancelled death refills health to the maximum, adds a 40-tick effect at amplifier 2
        // and sets the resurrection flag.
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        assertEffect(zombie, MobEffects.f_19605_, 40, 2);
        assertTrue(cap(zombie).hasResurrected());

        // With the flag already set, the same lethal blow now kills the zombie and it is removed.
        world.player.m_5706_(zombie);
        assertFalse(zombie.m_6084_());
        assertTrue(zombie.m_213877_());
    }
}
