/*
 * Checks the ULTIMATE_CHARGE bow effect: a held draw builds charge in steps, and the next arrow
 * hit after a charged release is boosted and splashes targets near the one it hits. Tests either
 * shoot with a set draw time through Range.shoot and fly, or start a draw with a right-click and
 * advance the world with Range.tick to count sounds and particles. packets filters the player's
 * sent packets down to one particle type.
 */
package com.jalnorex.ranged;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class UltimateChargeTest {
    private final Range range = new Range();

    private void holdChargeBow() {
        // A MYTHIC bow whose only effect is ULTIMATE_CHARGE.
        range.hold(Items.f_42411_, WeaponQuality.MYTHIC).setEffects(new ArrayList<>(List.of(WeaponEffect.ULTIMATE_CHARGE)));
    }

    /** Shoots at a new skeleton 10 blocks ahead and returns its loss over the arrow's own damage. */
    private float boostOfShot(int drawTicks) {
        Skeleton skeleton = range.target(0, 10);
        range.fly(range.shoot(drawTicks));
        skeleton.m_146870_();
        // Dividing by the arrow's own hit leaves the boost alone, for example 1.3 after a 100-tick
        // draw.
        return Range.lost(skeleton) / Range.hitsOn(skeleton).get(0).getAmount();
    }

    private List<ClientboundLevelParticlesPacket> packets(ParticleOptions particle) {
        return range.player.f_8906_.getSentPackets().stream()
                .map(p -> (ClientboundLevelParticlesPacket) p).filter(p -> p.getParticle() == particle).toList();
    }

    @Test
    void chargedShotHitsHarderAndSplashesAroundTheTarget() {
        holdChargeBow();
        Skeleton target = range.target(0, 10);
        Skeleton near = range.target(3.5, 13.5);
        Skeleton beyond = range.target(5, 10);
        // A 160-tick draw earns the 1.45 factor; the splash reaches the skeleton at (3.5, 13.5),
        // about 4.95 blocks from the target, for 0.45 × 0.6 of the arrow, but not the one at (5,
        // 10), 5 blocks away.
        range.fly(range.shoot(160));

        float arrow = Range.hitsOn(target).get(0).getAmount();
        assertEquals(arrow * 1.45f, Range.lost(target), 1e-3);
        assertEquals(arrow * 0.45f * 0.6f, Range.lost(near), 1e-3);
        assertEquals(0, Range.lost(beyond));
        assertEquals(50, packets(ParticleTypes.f_123798_).get(0).getCount());
        assertEquals(1, packets(ParticleTypes.f_123747_).size());
    }

    @Test
    void chargeRisesAt40_100_160_220TicksWithASoundAndRingsEveryTick() {
        holdChargeBow();
        // Starts a draw with a right-click and then runs 230 ticks without releasing.
        range.player.f_8941_.m_6261_(range.player, range.level, range.player.m_21205_(), InteractionHand.MAIN_HAND);
        range.tick(230);

        List<Float> pitches = range.level.getSounds().stream()
                .filter(s -> s.sound() == SoundEvents.f_11871_).map(s -> s.pitch()).toList();
        // The sound plays once at each step, 40, 100, 160 and 220 ticks, its pitch rising 0.2 each
        // time from 1.2.
        assertEquals(List.of(1.2f, 1.4f, 1.6f, 1.8f), pitches);
        // 39 ticks of 2 particles, 60 of 4, 60 of 6, 60 of 8, 11 of 10; a burst on each tick from 160 on
        assertEquals(39 * 2 + 60 * 4 + 60 * 6 + 60 * 8 + 11 * 10, packets(ParticleTypes.f_123799_).size());
        // 71 bursts, one for each tick from 160 through 230.
        assertEquals(71, packets(ParticleTypes.f_123755_).size());
    }

    @Test
    void onlyTheNextHitAfterAChargedReleaseIsBoosted() {
        holdChargeBow();
        // 39 ticks is one short of the first step, so no boost; the 20-tick shot after the
        // 100-tick one shows the boost is used up by a single hit.
        assertEquals(1f, boostOfShot(39), 1e-4);
        assertEquals(1.3f, boostOfShot(100), 1e-4);
        assertEquals(1f, boostOfShot(20), 1e-4);
        range.fly(range.shoot(100)); // a charged shot that misses
        // A charged arrow that hits nothing still spends the charge, so the next short shot gets
        // none.
        assertEquals(1f, boostOfShot(20), 1e-4);
    }

    @Test
    void drawingABowWithoutTheEffectClearsTheCharge() {
        holdChargeBow();
        range.player.f_8941_.m_6261_(range.player, range.level, range.player.m_21205_(), InteractionHand.MAIN_HAND);
        range.tick(50);
        // After 50 ticks of charging, a NORMAL bow without the effect takes its place, and the
        // arrow that then lands must carry no boost.
        range.hold(Items.f_42411_, WeaponQuality.NORMAL);
        Skeleton skeleton = range.target(0, 10);
        range.tick(1);
        range.player.m_5810_();
        range.tick(10);
        assertEquals(Range.hitsOn(skeleton).get(0).getAmount(), Range.lost(skeleton), 1e-4);
    }
}
