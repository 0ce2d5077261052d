/*
 * Checks what a mob's death yields for each rarity, level and affix set, and the gear experience
 * the kill awards. dropsOf snapshots the level's entities, runs the death, and then sums the stack
 * counts of only the new item entities, per item. kill leaves the mob at 1 health with 0 armour,
 * so a single blow from the killer ends it, and asserts that the mob died. Rolls are steered with
 * Monsters.seed on MonsterLootHandler's random, and Monsters.preset fixes the rarity, level and
 * affixes, so every expected count is exact.
 */
package com.jalnorex.monster;

import static com.jalnorex.item.ModItems.*;
import static com.jalnorex.monster.Monsters.preset;
import static com.jalnorex.monster.Monsters.seed;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.event.MonsterLootHandler;
import com.jalnorex.quality.WeaponQuality;

import java.util.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MonsterLootTest {
    private final TestWorld world = new TestWorld();

    /** The item counts that fall while death runs. */
    private Map<Item, Integer> dropsOf(Runnable death) {
        // This is an identity snapshot; any entity present before the death is ignored.
        Set<Entity> before = new HashSet<>(world.level.getAllEntities());
        death.run();
        Map<Item, Integer> drops = new HashMap<>();
        for (Entity e : world.level.getAllEntities()) {
            // Several item entities holding the same item are added together with Integer::sum.
            if (e instanceof ItemEntity item && !before.contains(e)) drops.merge(item.m_32055_().m_41720_(), item.m_32055_().m_41613_(), Integer::sum);
        }
        return drops;
    }

    /** The killer's blow on a mob left at 1 health and no armour. */
    private Map<Item, Integer> kill(LivingEntity mob, Player killer) {
        mob.m_21051_(Attributes.f_22284_).m_22100_(0);
        // One health and no armour make any blow lethal, so all the drops come from this single
        // hit.
        mob.m_21153_(1);
        Map<Item, Integer> drops = dropsOf(() -> killer.m_5706_(mob));
        assertFalse(mob.m_6084_());
        return drops;
    }

    private Map<Item, Integer> kill(MonsterRarity rarity, int level, MonsterAffix... affixes) {
        // A freshly spawned preset zombie, killed by the test player.
        return kill(world.spawn(preset(new Zombie(world.level), rarity, level, affixes), 1, 0, 0), world.player);
    }

    @Test
    void killingAMobGrowsItsDropsAddsLootAndGivesGearExperience() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        ItemStack chest = new ItemStack(Items.f_42473_);
        world.player.m_150109_().m_6836_(0, sword);
        world.player.m_8061_(EquipmentSlot.CHEST, chest);
        WeaponLevelCapability weapon = sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
        // The weapon starts as FINE, level 5, 0 experience and no affixes, so the level, the
        // experience and the single affix checked below all come from this kill.
        weapon.setQuality(WeaponQuality.FINE);
        weapon.setLevel(5);
        weapon.setExperience(0);
        weapon.getAffixes().clear();
        EquipmentLevelCapability armour = chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
        armour.setLevel(1);
        armour.setExperience(0);

        // Rolls that drop orbs, diamonds and a head, and would drop a totem were it not barred below Lv.35 and ×3.
        seed(MonsterLootHandler.class, r -> r.nextFloat() < 0.19f && r.nextFloat() < 0.2f && r.nextFloat() < 0.13f && r.nextFloat() < 0.09f);
        Map<Item, Integer> drops = kill(MonsterRarity.ELITE, 20, MonsterAffix.TOXIC, MonsterAffix.FREEZING);

        // ELITE Lv.20: bonus 20² × 2 = 800 on top of the kill's own 210 (weapon) and 85 (armour).
        assertEquals(6, weapon.getLevel());
        assertEquals(210 + 800 - 550, weapon.getExperience());
        assertEquals(1, weapon.getAffixes().size());
        // The armour gains 85 + 800 = 885; levels 2, 3 and 4 cost 100, 200 and 300, leaving 285.
        assertEquals(4, armour.getLevel());
        assertEquals(85 + 800 - 100 - 200 - 300, armour.getExperience());
        // The flesh grows by (int) (20 × 0.04 × 2) = 1, as do the orbs, one per affix; 2 crystals and 2 diamonds for ELITE.
        assertEquals(2, drops.get(Items.f_42583_));
        assertEquals(2, drops.get(MALICIOUS_CRYSTAL.get()));
        assertEquals(3, drops.get(AFFIX_ORB.get()));
        assertEquals(2, drops.get(Items.f_42415_));
        // One head from the seeded roll. The totem stays absent because ELITE at level 20 is below
        // both bars.
        assertEquals(1, drops.get(Items.f_42681_));
        assertNull(drops.get(Items.f_42747_));
    }

    @Test
    void noBonusLootWithoutAPlayerKillOrOnAPlayersDeath() {
        Zombie zombie = world.spawn(preset(new Zombie(world.level), MonsterRarity.ELITE, 30), 1, 0, 0);
        // An ELITE level-30 zombie killed by a non-player damage source drops only its own single
        // flesh.
        assertEquals(Map.of(Items.f_42583_, 1), dropsOf(() -> zombie.m_6469_(world.level.m_269111_().m_269264_(), 1000)));

        ServerPlayer alex = world.spawn(new ServerPlayer(world.level, "Alex"), 1, 0, 0);
        // A player killed by another player yields an empty map: no bonus loot at all.
        assertEquals(Map.of(), kill(world.player, alex));
    }

    @Test
    void crystalsAndWitherStarsFollowRarityAndLevel() {
        // Each row is rarity, level and expected crystals. NORMAL gives 1 at level 29 and 2 at
        // level 30, while ELITE gives 2 already at level 5, so both level and rarity step the
        // count up.
        Object[][] cases = {{MonsterRarity.NORMAL, 29, 1}, {MonsterRarity.NORMAL, 30, 2}, {MonsterRarity.ELITE, 5, 2}, {MonsterRarity.NORMAL, 60, 3},
                {MonsterRarity.LEGENDARY, 25, 3}, {MonsterRarity.NORMAL, 90, 4}, {MonsterRarity.MYTHIC, 40, 4}};
        for (Object[] c : cases) {
            assertEquals(c[2], kill((MonsterRarity) c[0], (int) c[1]).get(MALICIOUS_CRYSTAL.get()), c[0] + " Lv." + c[1]);
        }
        // 1 + (60 / 30) × 1.3, cut to a whole number.
        WitherBoss wither = world.spawn(preset(new WitherBoss(world.level), MonsterRarity.NORMAL, 60), 1, 0, 0);
        // kill accepts any LivingEntity, so the wither goes through the same 1-health path; the
        // f_42686_ count is its star total.
        assertEquals(3, kill(wither, world.player).get(Items.f_42686_));
    }

    @Test
    void affixOrbsFollowTheMobsAffixesAndDropsGrowUpToTheirMax() {
        // 11 affixes (revenge's hit back would let bloodlust heal the mob) give at most 9 orbs; NORMAL Lv.10 grows nothing.
        MonsterAffix[] affixes = Arrays.stream(MonsterAffix.values()).filter(a -> a != MonsterAffix.RESURRECTION && a != MonsterAffix.REVENGE).toArray(MonsterAffix[]::new);
        // Seeded so that the first float drawn is below 0.09.
        seed(MonsterLootHandler.class, r -> r.nextFloat() < 0.09f);
        // Eleven affixes would mean 11 orbs, but the count stops at 9.
        assertEquals(9, kill(MonsterRarity.NORMAL, 10, affixes).get(AFFIX_ORB.get()));

        // With no affix the orbs start at 1; MYTHIC Lv.100 grows every drop by 28, the orbs only up to 16.
        seed(MonsterLootHandler.class, r -> r.nextFloat() < 0.7f);
        Map<Item, Integer> drops = kill(MonsterRarity.MYTHIC, 100);
        // Orbs would be 1 + 28 = 29 but are capped at 16; flesh has no such cap and reaches 1 + 28
        // = 29.
        assertEquals(16, drops.get(AFFIX_ORB.get()));
        assertEquals(29, drops.get(Items.f_42583_));
    }
}
