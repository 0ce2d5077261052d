/*
 * Checks the bow affixes and the quality trails on a Range. hold puts a configured bow in hand,
 * target places a skeleton with 1000 health, and shoot draws the bow and releases it. tick and fly
 * advance the level until the arrow is gone. Hits are measured as health lost, and trails as the
 * level's recorded particles, filtered to two types and shown as name plus count.
 */
package com.jalnorex.ranged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HomingArrowTest {
    private final Range range = new Range();

    @Test
    void homingArrowHitsAMobOffItsLine() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.HOMING);
        // The skeleton at x 2, z 10 is off the +z line the arrow starts along, so any damage means
        // the arrow turned.
        Skeleton skeleton = range.target(2, 10);
        range.fly(range.shoot(10));
        assertTrue(Range.lost(skeleton) > 0);
    }

    @Test
    void homingAndTrailsGoOnWhileAnotherDimensionTicksFirst() {
        ServerLevel end = new ServerLevel(Level.f_46430_);
        range.hold(Items.f_42411_, WeaponQuality.LEGENDARY, WeaponAffix.HOMING);
        Skeleton skeleton = range.target(2, 10);
        Arrow arrow = range.shoot(10);
        // Each step ticks the End level first and then the range by one tick, for up to 40 steps
        // or until the arrow is removed.
        for (int i = 0; i < 40 && !arrow.m_213877_(); i++) {
            end.m_8793_(() -> true);
            range.tick(1);
        }
        assertTrue(Range.lost(skeleton) > 0 && !trail().isEmpty());
    }

    @Test
    void superVelocityDoublesTheArrowOnceEvenWithTwoSuchBows() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.SUPER_VELOCITY);
        range.hold(InteractionHand.OFF_HAND, Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.SUPER_VELOCITY);
        // Fully drawn at 20 ticks, the speed is expected near 6 (within 0.5), one doubling. The
        // second SUPER_VELOCITY bow in the off hand must not double it again.
        assertEquals(6.0, range.shoot(20).m_20184_().m_82553_(), 0.5);
    }

    @Test
    void homingIgnoresTheShooterAndFarMobsThenTurnsAtTheSameSpeed() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.HOMING);
        // A mob 12.5 to the side is out of reach. After one tick the arrow still flies straight: x
        // speed near 0 and z speed above 2.9, with the shooter at the origin also ignored.
        range.target(-12.5, 0);
        Arrow arrow = range.shoot(20);
        range.tick(1);
        Vec3 before = arrow.m_20184_();
        assertEquals(0, before.f_82479_, 0.2);
        assertTrue(before.f_82481_ > 2.9);

        // A mob 3 to the side and 2 ahead of the arrow is in reach, so the arrow turns toward +x.
        range.target(3, arrow.m_20189_() + 2);
        range.tick(1);
        Vec3 after = arrow.m_20184_();
        assertTrue(after.f_82479_ > 0.2);
        // The speed is kept through the turn: the new length equals the old velocity's length
        // after a -0.05 shift in y, to within 1e-9.
        assertEquals(before.m_82520_(0, -0.05, 0).m_82553_(), after.m_82553_(), 1e-9);
    }

    @Test
    void legendaryArrowsTrailUntilTheyStopAndMythicOnesTrailTwoKindsUntilGone() {
        // Fills x -1..0, y 0..2, z 7..9 with f_50493_ in the arrows' path.
        for (int x = -1; x <= 0; x++) for (int y = 0; y <= 2; y++) for (int z = 7; z <= 9; z++)
            range.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50493_.m_49966_());
        range.hold(Items.f_42411_, WeaponQuality.EPIC);
        range.shoot(20);
        range.hold(Items.f_42411_, WeaponQuality.LEGENDARY);
        range.shoot(20);
        range.tick(10);
        // Two arrows into the wall give exactly two dragon_breath records of 2 each over the ten
        // ticks.
        assertEquals(List.of("minecraft:dragon_breath x2", "minecraft:dragon_breath x2"), trail());

        // Cleared, so the MYTHIC check counts only its own shot.
        range.level.getParticles().clear();
        range.hold(Items.f_42411_, WeaponQuality.MYTHIC);
        range.target(0, 5);
        range.shoot(20);
        range.tick(10);
        // The MYTHIC shot records one dragon_breath of 3 and one firework of 1.
        assertEquals(List.of("minecraft:dragon_breath x3", "minecraft:firework x1"), trail());
    }

    private List<String> trail() {
        // Keeps only the two trail particle types, in the order they were recorded.
        return range.level.getParticles().stream()
                .filter(p -> p.particle() == ParticleTypes.f_123799_ || p.particle() == ParticleTypes.f_123815_)
                .map(p -> p.particle().toString() + " x" + p.count()).toList();
    }
}
