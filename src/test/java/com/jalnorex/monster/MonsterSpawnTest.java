/*
 * Checks how a mob gets its roll when it joins a level. seed steers MonsterRarity's random, so a
 * spawn lands on a chosen weight band and level. assertScaled and assertRolledAffixes hold the
 * stat and affix rules that every rolled mob must meet. Preset mobs keep their roll on rejoining,
 * and so does a plain level-1 roll. Joining the End level turns any mob into a plain NORMAL one,
 * and a player never gets the monster capability.
 */
package com.jalnorex.monster;

import static com.jalnorex.monster.Monsters.base;
import static com.jalnorex.monster.Monsters.cap;
import static com.jalnorex.monster.Monsters.preset;
import static com.jalnorex.monster.Monsters.seed;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MonsterSpawnTest {
    private final TestWorld world = new TestWorld();

    /** Zombie bases: 20 health, 2 armour, 3 attack, 0.23 speed, 0 knockback resistance. */
    private static void assertScaled(LivingEntity mob) {
        MonsterLevelCapability cap = cap(mob);
        float m = cap.getRarity().getRarityMultiplier();
        int lv = cap.getLevel();
        // Speed before the rarity factor: 0.23, plus 0.001 per level, plus 0.15 for SWIFTNESS and
        // 0.2 for CHARGE.
        double speed = 0.23 + lv * 0.001 + (cap.hasAffix(MonsterAffix.SWIFTNESS) ? 0.15 : 0) + (cap.hasAffix(MonsterAffix.CHARGE) ? 0.2 : 0);
        // Each stat is base × (1 + lv × rate × m) × m, with rates of 0.01 for health, 0.008 for
        // armour and 0.012 for attack. For example, m = 1 at level 10 gives health 20 × 1.1 = 22.
        assertEquals(20 * (1 + lv * 0.01 * m) * m, base(mob, Attributes.f_22276_), 1e-3);
        assertEquals(mob.m_21233_(), mob.m_21223_());
        assertEquals(2 * (1 + lv * 0.008 * m) * m, base(mob, Attributes.f_22284_), 1e-3);
        assertEquals(3 * (1 + lv * 0.012 * m) * m, base(mob, Attributes.f_22281_), 1e-3);
        // Speed is multiplied by m only once, with no per-level rate inside the factor.
        assertEquals(speed * m, base(mob, Attributes.f_22279_), 1e-4);
    }

    private static void assertRolledAffixes(MonsterLevelCapability cap) {
        List<MonsterAffix> affixes = cap.getAffixes();
        // No affix may appear twice.
        assertEquals(affixes.size(), new HashSet<>(affixes).size());
        int count = cap.getRarity().getAffixCount();
        if (cap.getRarity() == MonsterRarity.MYTHIC) {
            assertTrue(cap.hasAffix(MonsterAffix.PIERCING));
            // A MYTHIC mob always has PIERCING. Either it is among the rolled affixes, or it is
            // put first as one extra.
            assertTrue(affixes.size() == count || affixes.size() == count + 1 && affixes.get(0) == MonsterAffix.PIERCING);
        } else {
            assertEquals(count, affixes.size());
        }
    }

    @Test
    void aMobJoiningTheLevelRollsItsRarityLevelAffixesStatsAndName() {
        // 99 is the top value of the 0–99 roll, which falls in MYTHIC's band.
        seed(MonsterRarity.class, r -> r.nextInt(100) == 99);
        Zombie zombie = world.spawn(new Zombie(world.level), 2, 0, 0);

        MonsterLevelCapability cap = cap(zombie);
        assertEquals(MonsterRarity.MYTHIC, cap.getRarity());
        // MYTHIC levels run from 40 to 100.
        assertTrue(cap.getLevel() >= 40 && cap.getLevel() <= 100);
        assertRolledAffixes(cap);
        assertScaled(zombie);
        // LEGENDARY and MYTHIC set knockback resistance to 1; the next test checks that the other
        // rarities leave it at 0.
        assertEquals(1.0, base(zombie, Attributes.f_22278_));
        String tags = cap.getAffixes().stream().map(a -> "[" + a.getDisplayName() + "]").collect(Collectors.joining());
        // The name is "[rarity] type Lv.n", then one "[affix]" tag for each affix, in list order.
        assertEquals("[不朽] Zombie Lv." + cap.getLevel() + " " + tags, zombie.m_7770_().getString());
        assertTrue(zombie.m_20151_());
    }

    @Test
    void eachRarityHoldsItsWeightBandLevelRangeAndAffixCount() {
        // Bands are laid end to end in enum order, each rarity taking spawnWeight values starting
        // where the last one ended. A band reaching past 99 could never be hit by nextInt(100),
        // and seed would then search forever.
        int from = 0;
        for (MonsterRarity rarity : MonsterRarity.values()) {
            int lo = from, hi = from + rarity.getSpawnWeight() - 1, span = rarity.getMaxLevel() - rarity.getMinLevel() + 1;
            from = hi + 1;
            // Both ends of each band are tested: the lowest roll with the lowest level, and the
            // highest roll with the highest level (span - 1).
            for (int[] rolls : new int[][] {{lo, 0}, {hi, span - 1}}) {
                // The level is expected to come from nextInt(span), drawn right after the rarity
                // roll.
                seed(MonsterRarity.class, r -> r.nextInt(100) == rolls[0] && r.nextInt(span) == rolls[1]);
                Zombie zombie = world.spawn(new Zombie(world.level), 2, 0, 0);
                MonsterLevelCapability cap = cap(zombie);
                assertEquals(rarity, cap.getRarity());
                assertEquals(rarity.getMinLevel() + rolls[1], cap.getLevel());
                assertRolledAffixes(cap);
                boolean tough = rarity == MonsterRarity.LEGENDARY || rarity == MonsterRarity.MYTHIC;
                assertEquals(tough ? 1.0 : 0.0, base(zombie, Attributes.f_22278_), rarity.name());
                boolean plain = rarity == MonsterRarity.NORMAL;
                // Only NORMAL rolls are left unnamed; every other rarity gets a name and the
                // m_20151_ flag.
                assertEquals(plain, zombie.m_7770_() == null);
                assertEquals(!plain, zombie.m_20151_());
            }
        }
    }

    @Test
    void aRolledMobKeepsItsRollOnRejoiningButTheEndMakesItPlain() {
        Zombie epic = world.spawn(preset(new Zombie(world.level), MonsterRarity.EPIC, 20, MonsterAffix.TOXIC), 0, 0, 0);
        String name = epic.m_7770_().getString();
        // Rejoining a fresh default level keeps the preset EPIC roll and its name. assertScaled
        // then shows the stats were scaled only once.
        new ServerLevel().m_7967_(epic);
        assertEquals(MonsterRarity.EPIC, cap(epic).getRarity());
        assertEquals(20, cap(epic).getLevel());
        assertEquals(name, epic.m_7770_().getString());
        assertScaled(epic);

        ServerLevel end = new ServerLevel(Level.f_46430_);
        end.m_7967_(epic);
        // In the End the roll is replaced: NORMAL, no affixes, a level from 1 to 6, stats rescaled
        // to match, and no name.
        assertEquals(MonsterRarity.NORMAL, cap(epic).getRarity());
        assertTrue(cap(epic).getAffixes().isEmpty());
        assertTrue(cap(epic).getLevel() >= 1 && cap(epic).getLevel() <= 6);
        assertScaled(epic);
        assertNull(epic.m_7770_());
        assertFalse(epic.m_20151_());

        // A NORMAL mob with an affix is named; in the End its level 3 stays and its swiftness goes.
        Zombie swift = world.spawn(preset(new Zombie(world.level), MonsterRarity.NORMAL, 3, MonsterAffix.SWIFTNESS), 0, 0, 0);
        assertEquals("[普通] Zombie Lv.3 [迅捷]", swift.m_7770_().getString());
        assertScaled(swift);
        end.m_7967_(swift);
        // Level 3 is kept, and assertScaled now expects no swiftness bonus because the affix list
        // no longer holds SWIFTNESS.
        assertEquals(3, cap(swift).getLevel());
        assertScaled(swift);
        assertNull(swift.m_7770_());

        // The player has no monster capability, so its max health stays at the plain 20.
        assertFalse(MonsterCapabilityHandler.getCapability(world.player).isPresent());
        assertEquals(20.0, world.player.m_21233_());
    }

    @Test
    void aPlainLevelOneRollAndAPlayersNameStayOnRejoining() {
        // NORMAL at level 1 on the first join; a second roll would give ELITE or better.
        seed(MonsterRarity.class, r -> r.nextInt(100) < 70 && r.nextInt(15) == 0 && r.nextInt(100) >= 70);
        Zombie zombie = world.spawn(new Zombie(world.level), 0, 0, 0);
        assertEquals(1, cap(zombie).getLevel());
        zombie.m_6593_(Component.m_237113_("Bob"));
        // Rejoining does not roll again: rarity and level 1 stay, and the name set above is kept
        // rather than rebuilt.
        new ServerLevel().m_7967_(zombie);
        assertEquals(MonsterRarity.NORMAL, cap(zombie).getRarity());
        assertEquals(1, cap(zombie).getLevel());
        assertEquals("Bob", zombie.m_7770_().getString());
    }
}
