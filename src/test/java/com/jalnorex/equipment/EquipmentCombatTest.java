/*
 * Exercises equipment affixes in combat: scaling, healing and strike-back when the player is hurt,
 * fire immunity, critical-hit changes, effects on an attacked mob, drops sent to the inventory and
 * attributes kept through a respawn clone. wear equips a level-30 piece and returns its live
 * capability, so a test can edit affixes between hits without equipping again. hit turns the
 * health lost back into the hit before armour, so the expected numbers are plain multiples of the
 * amount.
 */
package com.jalnorex.equipment;

import static com.jalnorex.equipment.EquipmentLevelTest.cap;
import static com.jalnorex.equipment.EquipmentLevelTest.piece;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnorex.TestWorld;
import com.jalnorex.monster.MonsterAffix;
import com.jalnorex.monster.MonsterCapabilityHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EquipmentCombatTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player;

    private EquipmentLevelCapability wear(EquipmentSlot slot, Item item, Map<EquipmentAffix, Integer> affixes, MonsterAffix... monster) {
        ItemStack stack = piece(item, EquipmentRarity.COMMON, 30); // no level-up (and affix roll) in these hits
        cap(stack).getAffixes().putAll(affixes);
        cap(stack).getMonsterAffixes().addAll(List.of(monster));
        player.m_8061_(slot, stack);
        return cap(stack);
    }

    static Zombie plainZombie(TestWorld world, double x) {
        Zombie zombie = world.spawn(new Zombie(world.level), x, 0, 0);
        MonsterCapabilityHandler.getCapability(zombie).ifPresent(mob -> mob.setAffixes(new ArrayList<>()));
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0); // whatever level it rolled: no affixes, no armour
        return zombie;
    }

    /** The hit as it stood before armour, from the health the player lost. */
    private float hit(DamageSource source, float amount, float health) {
        player.m_21153_(health);
        // Armour counts up to 20 points at 4% each: with 8 armour a 10-point hit costs 6.8 health,
        // and 6.8 / 0.68 gives back 10.
        double armour = Math.min(20, player.m_21133_(Attributes.f_22284_));
        player.m_6469_(source, amount);
        return (float) ((health - player.m_21223_()) / (1 - armour * 0.04));
    }

    @Test
    void hurtAffixesScaleTheHitHealAndStrikeBack() {
        Zombie zombie = plainZombie(world, 1);
        DamageSource mob = world.level.m_269111_().m_269333_(zombie), generic = world.level.m_269111_().m_269264_();
        EquipmentLevelCapability boots = wear(EquipmentSlot.FEET, Items.f_42475_, Map.of());
        // From a 10-point mob hit at level 3, AGILITY leaves 7 (×0.7), SHARPNESS_A makes 13 (×1.3)
        // and ARMOR_BREAK makes 14.5 (×1.45).
        Object[][] scaled = {{EquipmentAffix.AGILITY, 7f}, {EquipmentAffix.SHARPNESS_A, 13f}, {EquipmentAffix.ARMOR_BREAK, 14.5f}};
        for (Object[] c : scaled) {
            boots.getAffixes().clear();
            boots.getAffixes().put((EquipmentAffix) c[0], 3);
            assertEquals((float) c[1], hit(mob, 10, 20), 1e-3, c[0].toString());
        }
        assertEquals(10, hit(generic, 10, 20), 1e-3); // ARMOR_BREAK needs a living attacker
        // AGILITY and RESILIENCE on the boots, then SHARPNESS_A on the chest: 10 → 7 → 6.3 → 8.19.
        boots.getAffixes().put(EquipmentAffix.AGILITY, 3);
        boots.getAffixes().remove(EquipmentAffix.ARMOR_BREAK);
        boots.getMonsterAffixes().add(MonsterAffix.RESILIENCE);
        wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of(EquipmentAffix.SHARPNESS_A, 3));
        assertEquals(10 * 0.7f * 0.9f * 1.3f, hit(mob, 10, 20), 1e-3); // each piece scales what the one before left
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        boots.getMonsterAffixes().clear();
        boots.getAffixes().clear();
        boots.getAffixes().put(EquipmentAffix.FURY, 2);
        // FURY 2 turns 2 into 3.4 (×1.7) at 5 of 20 health; at 6, exactly 30%, there is no bonus,
        // so the test is strictly below.
        assertEquals(3.4f, hit(generic, 2, 5), 1e-3); // below 30% health
        assertEquals(2, hit(generic, 2, 6), 1e-3);
        boots.getAffixes().clear();
        boots.getAffixes().putAll(Map.of(EquipmentAffix.ENDURANCE, 2, EquipmentAffix.RECOVERY, 1));
        float reduction = 1 - (float) player.m_21133_(Attributes.f_22284_) * 0.04f;
        // Health 10 first heals to 12 and then loses 1 × reduction, so the net loss from 10 is
        // reduction − 2, which hit divides by reduction.
        assertEquals(1 - 2 / reduction, hit(generic, 1, 10), 1e-3); // heals 5% x 2 of 20 first
        // The same hurt event also left effect f_19605_ with m_19557_ 100.
        assertEquals(100, player.m_21124_(MobEffects.f_19605_).m_19557_());
        boots.getAffixes().clear();
        boots.getMonsterAffixes().add(MonsterAffix.RESILIENCE);
        // RESILIENCE alone takes 10 to 9, the ×0.9 used in the chained case above.
        assertEquals(9, hit(mob, 10, 20), 1e-3);
        boots.getMonsterAffixes().clear();
        boots.getMonsterAffixes().add(MonsterAffix.REVENGE);
        // Read before the hit so that the difference counts only the strike-back: REVENGE still
        // costs the player the full 10 and costs the zombie 5, half of it.
        float zombieHealth = zombie.m_21223_();
        assertEquals(10, hit(mob, 10, 20), 1e-3);
        assertEquals(5, zombieHealth - zombie.m_21223_(), 1e-3);
    }

    @Test
    void fireResistCancelsFireAndLavaAttacks() {
        EquipmentLevelCapability chest = wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of());
        // Without FIRE_RESIST this source passes its full 4, so the zeros below come from the
        // affix.
        assertEquals(4, hit(world.level.m_269111_().m_269549_(), 4, 20), 1e-3);
        chest.getAffixes().put(EquipmentAffix.FIRE_RESIST, 1);
        for (DamageSource fire : List.of(world.level.m_269111_().m_269549_(), world.level.m_269111_().m_269233_(),
                world.level.m_269111_().m_269387_())) {
            assertEquals(0, hit(fire, 4, 20), 1e-3, fire.m_19385_());
        }
        // A source outside the fire list still does its full 4 with the affix on.
        assertEquals(4, hit(world.level.m_269111_().m_269425_(), 4, 20), 1e-3);
    }

    @Test
    void barrierAndCritPowerChangeACriticalHitsModifier() {
        Zombie zombie = plainZombie(world, 1);
        player.f_19789_ = 1;
        player.m_6853_(false); // falling: a vanilla critical, modifier 1.5
        wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of(EquipmentAffix.BARRIER, 1, EquipmentAffix.CRIT_POWER, 1));
        // The expected loss equals the modifier itself, a base hit of 1 on an armourless zombie.
        // One BARRIER scales 1.5 to 0.9 and CRIT_POWER adds 0.15, giving 1.05; after the helmet
        // adds a second BARRIER, 1.5 × 0.2 + 0.15 gives 0.45.
        for (float modifier : new float[] {1.5f * 0.6f + 0.15f, 1.5f * 0.2f + 0.15f}) {
            float before = zombie.m_21223_();
            player.m_5706_(zombie);
            assertEquals(modifier, before - zombie.m_21223_(), 1e-3);
            wear(EquipmentSlot.HEAD, Items.f_42472_, Map.of(EquipmentAffix.BARRIER, 1)); // counts add up
        }
    }

    @Test
    void attacksWearTheMainHandOnceAndMonsterAffixesActOnTheTarget() {
        // Both pieces carry SHARPNESS_A 1, and only the chest carries the monster affixes.
        wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of(EquipmentAffix.SHARPNESS_A, 1),
                MonsterAffix.BLOODLUST, MonsterAffix.FREEZING, MonsterAffix.COMBUSTION, MonsterAffix.TOXIC);
        wear(EquipmentSlot.HEAD, Items.f_42472_, Map.of(EquipmentAffix.SHARPNESS_A, 1));
        ItemStack sword = new ItemStack(Items.f_42388_);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.m_21153_(10);
        Zombie zombie = plainZombie(world, 1);
        player.m_5706_(zombie);
        // One attack costs the sword exactly 1 even with two SHARPNESS_A pieces, and the player's
        // health goes from 10 to 11.
        assertEquals(List.of(1, 11f), List.of(sword.m_41773_(), player.m_21223_()));
        // Four readings off the zombie after that attack: m_19557_ and m_19564_ of f_19597_,
        // m_19557_ of f_19614_, and m_20094_, all placed by the chest's monster affixes.
        assertEquals(List.of(60, 1, 60, 60), List.of(zombie.m_21124_(MobEffects.f_19597_).m_19557_(),
                zombie.m_21124_(MobEffects.f_19597_).m_19564_(), zombie.m_21124_(MobEffects.f_19614_).m_19557_(), zombie.m_20094_()));
    }

    @Test
    void predatorPutsOneOfEachDropOfAKilledMobInTheInventory() {
        wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of(EquipmentAffix.PREDATOR, 1));
        Zombie zombie = plainZombie(world, 1);
        // Half a point of health, so the single attack kills it.
        zombie.m_21153_(0.5f);
        player.m_5706_(zombie);
        // Sums f_42583_ over every f_35974_ stack, so a second copy anywhere in the inventory
        // would push the total past 1.
        assertEquals(1, player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42583_)).mapToInt(ItemStack::m_41613_).sum());
    }

    @Test
    void aClonedPlayerGetsTheKeptPiecesAffixAttributes() {
        EquipmentLevelCapability chest = wear(EquipmentSlot.CHEST, Items.f_42473_, Map.of(EquipmentAffix.HARDENING, 1));
        chest.setLevel(20);
        ServerPlayer respawned = new ServerPlayer(world.level, "Steve");
        respawned.m_9015_(player, true); // posts PlayerEvent.Clone
        // Level 20 survives into the new player's chest slot.
        assertEquals(20, cap(respawned.m_6844_(EquipmentSlot.CHEST)).getLevel());
        // 2.0 is HARDENING 1 alone, 2 points per level, present on the clone before it has ticked.
        assertEquals(2.0, respawned.m_21133_(Attributes.f_22284_), 1e-6); // the item's own armour comes on its first tick
    }
}
