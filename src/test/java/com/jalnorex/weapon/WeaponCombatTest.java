/*
 * Checks what a weapon does in combat: the attribute bonuses it gives from quality, level,
 * enhancement and affixes, the melee effects and affixes applied on a hit, the thunder proc, and
 * thorns from weapons kept in the inventory. Targets come from Weapons.mob at a given x with a
 * chosen max health, and hit measures one attack as the drop in the target's health. packets is
 * the player's list of sent packets, which particle reads by index, and assertEffect compares an
 * effect's duration and amplifier as a pair.
 */
package com.jalnorex.weapon;

import static com.jalnorex.weapon.Weapons.cap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Attribute bonuses, melee hits and thorns. A diamond sword hits for 7 (player 1 + sword 6); targets have no armour. */
class WeaponCombatTest {
    private final TestWorld world = new TestWorld();
    private final List<Packet<?>> packets = world.player.f_8906_.getSentPackets();

    private LivingEntity target(double x, double maxHealth) {
        return Weapons.mob(world, x, maxHealth, 1, MonsterRarity.NORMAL);
    }

    private ItemStack hold(Item item, WeaponEffect... effects) {
        ItemStack stack = Weapons.weapon(item, WeaponQuality.NORMAL, effects);
        world.player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /** The health the target loses to one attack of the player. */
    private float hit(LivingEntity target) {
        float before = target.m_21223_();
        world.player.m_5706_(target);
        return before - target.m_21223_();
    }

    private double value(Attribute attribute) {
        return world.player.m_21133_(attribute);
    }

    private static void assertEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance instance = entity.m_21124_(effect);
        assertEquals(List.of(duration, amplifier), List.of(instance.m_19557_(), instance.m_19564_()));
    }

    private ParticleOptions particle(int index) {
        return ((ClientboundLevelParticlesPacket) packets.get(index)).getParticle();
    }

    @Test
    void aMainHandWeaponAddsQualityLevelAndAffixBonusesTimesTheEnhancementAndAnOffHandOneNothing() {
        ItemStack sword = Weapons.weapon(Items.f_42388_, WeaponQuality.EPIC);
        WeaponLevelCapability cap = cap(sword);
        cap.setLevel(3);
        // Enhance level 2 is where the 1.1 factor used below comes from, and affix level 2 on
        // MAX_HEALTH is the 1.44 in the max health check.
        cap.setEnhanceLevel(2);
        cap.addAffix(WeaponAffix.MAX_HEALTH, 4.0);
        cap.setAffixLevel(WeaponAffix.MAX_HEALTH, 2);
        cap.addAffix(WeaponAffix.BERSERK, 0.2);
        cap.addAffix(WeaponAffix.FIRE_ASPECT, 2.0);
        world.player.m_8061_(EquipmentSlot.OFFHAND, sword);
        // In the off hand the EPIC sword changes none of the three attributes: 1, 4 and 20 are the
        // player's own values.
        assertEquals(List.of(1.0, 4.0, 20.0), List.of(value(Attributes.f_22281_), value(Attributes.f_22283_), value(Attributes.f_22276_)));

        world.player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        world.player.m_8061_(EquipmentSlot.MAINHAND, sword);
        float enhance = 1.1f; // (7 + (EPIC 6 + level 1.0) x enhance) x (1 + BERSERK 0.2 x enhance)
        // (7 + 7 × 1.1) × (1 + 0.22) = 14.7 × 1.22 ≈ 17.93.
        assertEquals((7 + (6f + 1f) * enhance) * (1 + 0.2 * enhance), value(Attributes.f_22281_), 1e-4);
        // 2.4 comes off the base 4, and 0.09 scaled by 1.1 goes back on: 1.6 + 0.099 = 1.699.
        assertEquals(4 - 2.4 + (0.08f + 0.01f) * enhance, value(Attributes.f_22283_), 1e-4);
        // 4 × 1.44 × 1.1 = 6.336 on top of 20.
        assertEquals(20 + 4.0 * 1.44f * enhance, value(Attributes.f_22276_), 1e-4);
    }

    @Test
    void sharpnessAndCriticalRaiseMeleeDamage() {
        LivingEntity zombie = target(1, 1000);
        hold(Items.f_42388_, WeaponEffect.SHARPNESS);
        // SHARPNESS: 7 × 1.2 = 8.4.
        assertEquals(7 * 1.2f, hit(zombie), 1e-4);

        hold(Items.f_42388_, WeaponEffect.CRITICAL);
        world.player.m_6853_(true);
        assertEquals(7, hit(zombie), 1e-4); // standing still on the ground
        world.player.m_20256_(new Vec3(0.2, 0, 0));
        assertEquals(7 * 1.3f, hit(zombie), 1e-4); // moving on the ground
        world.player.m_20256_(Vec3.f_82478_);
        world.player.m_6853_(false);
        world.player.f_19789_ = 2;
        // The two factors multiply: 7 × 1.5 × 1.3 = 13.65.
        assertEquals(7 * 1.5f * 1.3f, hit(zombie), 1e-4); // falling: the vanilla critical, then +30%
        world.player.f_19789_ = 0;
    }

    @Test
    void effectsActOnTheTargetAndRangedOnlyOnesDoNothingOnAMeleeWeapon() {
        LivingEntity zombie = target(1, 1000), neighbour = target(3, 1000);
        hold(Items.f_42388_, WeaponEffect.FIRE_ASPECT, WeaponEffect.ICE_ASPECT, WeaponEffect.POISON,
                WeaponEffect.WITHER, WeaponEffect.LIFESTEAL, WeaponEffect.DYNAMIC_CAPTURE);
        // Health starts at 10 so that lifesteal's gain shows: 15% of the 7 dealt, 1.05.
        world.player.m_21153_(10);
        hit(zombie);
        assertEquals(60, zombie.m_20094_());
        assertEffect(zombie, MobEffects.f_19597_, 60, 1); // ice's slowness, not capture's
        assertEffect(zombie, MobEffects.f_19614_, 80, 1);
        assertEffect(zombie, MobEffects.f_19615_, 60, 1);
        assertEquals(10 + 7 * 0.15f, world.player.m_21223_(), 1e-4);
        // The neighbour at x 3 gets no slowness, so DYNAMIC_CAPTURE spreads nothing from a sword,
        // and no packets were sent by any of these effects.
        assertFalse(neighbour.m_21023_(MobEffects.f_19597_));
        assertTrue(packets.isEmpty());
    }

    @Test
    void thunderStrikesMobsForFivePercentOfMaxHealthButNeverPlayers() {
        LivingEntity zombie = target(1, 200);
        hold(Items.f_42388_, WeaponEffect.THUNDER);
        List<Level.SoundRecord> sounds = world.level.getSounds();
        // Each hit starts from 200 health, so every strike costs 5% of 200, that is 10, on top of
        // the sword's 7, until the first thunder sound is heard.
        for (int i = 0; i < 200 && sounds.isEmpty(); i++) { // a 20% chance each hit
            zombie.m_21153_(200);
            float loss = hit(zombie);
            // a strike is a hit by the player too, so it may strike again: each one sounds once and sends 5 particles
            assertEquals(7 + 10 * sounds.size(), loss, 1e-3);
            assertEquals(5 * sounds.size(), packets.size());
        }
        assertEquals(SoundEvents.f_12090_, sounds.get(0).sound());
        assertEquals(1.5f, sounds.get(0).pitch());
        assertEquals(ParticleTypes.f_175830_, particle(0));

        sounds.clear();
        // A player with 10000 health takes exactly 7 on each of 100 hits, and no thunder sound
        // ever plays.
        ServerPlayer alex = world.spawn(new ServerPlayer(world.level, "Alex"), 1, 0, 0);
        alex.m_21051_(Attributes.f_22276_).m_22100_(10000);
        alex.m_21153_(10000);
        for (int i = 0; i < 100; i++) assertEquals(7, hit(alex), 1e-3);
        assertTrue(sounds.isEmpty());
    }

    @Test
    void fireAspectAndVoidGraspAffixes() {
        LivingEntity zombie = target(1, 1000);
        ItemStack sword = hold(Items.f_42388_);
        cap(sword).addAffix(WeaponAffix.FIRE_ASPECT, 2.7);
        cap(sword).addAffix(WeaponAffix.VOID_GRASP, 1.0);
        cap(sword).setAffixLevel(WeaponAffix.VOID_GRASP, 2);
        // VOID_GRASP at affix level 2 adds 2% of the 7 scaled by 1.44: 7 × 0.02 × 1.44 ≈ 0.20.
        assertEquals(7 + 7 * 0.02f * 1.44f, hit(zombie), 1e-4);
        assertEquals(40, zombie.m_20094_()); // 2.7 counts as 2 seconds
        assertEquals(List.of(ParticleTypes.f_123789_), List.of(particle(0)));
    }

    @Test
    void eachThornsWeaponInTheMainInventoryStrikesTheAttackingMobBackAtItsEffectiveValue() {
        for (int[] slotValue : new int[][] {{3, 2}, {30, 3}, {40, 5}}) { // 40 is the off hand, not the main inventory
            ItemStack sword = Weapons.weapon(Items.f_42388_, WeaponQuality.NORMAL);
            cap(sword).addAffix(WeaponAffix.THORNS, slotValue[1]);
            cap(sword).setAffixLevel(WeaponAffix.THORNS, 2); // enhanced: x1.44
            world.player.m_150109_().m_6836_(slotValue[0], sword);
        }
        LivingEntity zombie = target(1, 100);
        // The zombie attacks the player for 10, taking health from 20 to 10.
        world.player.m_6469_(zombie.m_269291_().m_269333_(zombie), 10);
        assertEquals(10, world.player.m_21223_(), 1e-4);
        // Each thorns weapon returns 10% of the 10 times its value times 1.44: 2.88 from slot 3
        // and 4.32 from slot 30, 7.2 in all, and the off hand's 5 adds nothing.
        assertEquals(100 - 10 * 2 * 1.44 * 0.1 - 10 * 3 * 1.44 * 0.1, zombie.m_21223_(), 1e-4);
    }
}
