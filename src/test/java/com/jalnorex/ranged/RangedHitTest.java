/*
 * Checks how a ranged weapon's affixes and effects change what a target loses, using a Range
 * fixture that equips the player, places Skeleton targets, shoots arrows with a given draw time
 * and flies them to impact. Each assertion compares Range.lost, the health a target lost, with the
 * first recorded hit on it from Range.hitsOn, so the factor under test is the ratio of the two.
 * JUnit makes a new instance, and so a new Range, for every test; the static Range.HITS list is
 * cleared by hand where one target takes repeated shots.
 */
package com.jalnorex.ranged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RangedHitTest {
    private final Range range = new Range();

    @Test
    void overchargeAdds15PercentToTheHit() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.OVERCHARGE);
        Skeleton skeleton = range.target(0, 10);
        range.fly(range.shoot(20));
        // With OVERCHARGE the target loses 1.15 times the arrow's recorded hit, so a hit of 6
        // would cost it 6.9 health.
        assertEquals(Range.hitsOn(skeleton).get(0).getAmount() * 1.15f, Range.lost(skeleton), 1e-3);
    }

    @Test
    void aWeaponsEffectsGoWithItsOwnKindOfHit() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL);
        Skeleton shot = range.target(0, 10);
        Arrow arrow = range.shoot(20);
        // The arrow already in the air is judged by the sword now held, which carries SHARPNESS,
        // not by the bow that shot it.
        range.hold(Items.f_42388_, WeaponQuality.NORMAL).setEffects(new ArrayList<>(List.of(WeaponEffect.SHARPNESS)));
        range.fly(arrow); // lands after the switch to a sword: no sharpness
        assertEquals(Range.hitsOn(shot).get(0).getAmount(), Range.lost(shot), 1e-4);

        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.OVERCHARGE).setEffects(new ArrayList<>(List.of(WeaponEffect.DYNAMIC_CAPTURE)));
        // The bow now carries both OVERCHARGE and DYNAMIC_CAPTURE, so an equal loss and no
        // slowness show that neither acts on a melee blow.
        Skeleton struck = range.target(5, 0);
        range.player.m_5706_(struck); // a blow with the bow in hand: no ranged effect or affix
        assertEquals(Range.hitsOn(struck).get(0).getAmount(), Range.lost(struck), 1e-4);
        assertEquals("none", slowness(struck));
    }

    @Test
    void longRangeAddsA20PercentHitOnlyBeyond15Blocks() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.LONG_RANGE);
        // 18 blocks is past the 15-block threshold, while the second target at exactly 15 checks
        // that the boundary itself gets no bonus.
        Skeleton far = range.target(0, 18);
        range.fly(range.shoot(20));
        far.m_146870_();
        Skeleton atFifteen = range.target(0, 15);
        range.fly(range.shoot(20));
        assertEquals(Range.hitsOn(far).get(0).getAmount() * 1.2f, Range.lost(far), 1e-3);
        assertEquals(Range.hitsOn(atFifteen).get(0).getAmount(), Range.lost(atFifteen), 1e-4);
    }

    @Test
    void volleySometimesAddsAHalfHitWithSparks() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.VOLLEY);
        // Puts arrows in inventory slot 2 for the bow to shoot.
        range.player.m_150109_().m_6836_(2, new ItemStack(Items.f_42412_, 64));
        Skeleton skeleton = range.target(0, 3);
        List<Packet<?>> sent = range.player.f_8906_.getSentPackets();
        float before = 0; // a 20% roll fails 128 shots in 4e-13
        // The loop ends once any packet has been sent, and the first one is taken to be the
        // volley's sparks; before holds the health just ahead of that shot, and HITS is cleared so
        // index 0 is that shot's own hit.
        for (int i = 0; i < 128 && sent.isEmpty(); i++) {
            Range.HITS.clear();
            before = Range.lost(skeleton);
            range.fly(range.shoot(20));
        }
        ClientboundLevelParticlesPacket sparks = (ClientboundLevelParticlesPacket) sent.get(0);
        assertEquals(ParticleTypes.f_123797_ + " x20", sparks.getParticle() + " x" + sparks.getCount());
        // The loss from that shot is 1.5 times its hit: the arrow itself plus the extra half hit.
        assertEquals(Range.HITS.get(0).getAmount() * 1.5f, Range.lost(skeleton) - before, 1e-3);
    }

    @Test
    void rangedOnlyEffectsNeedARangedWeaponAndSharpnessAMeleeOne() {
        List<WeaponEffect> effects = List.of(WeaponEffect.SHARPNESS, WeaponEffect.DYNAMIC_CAPTURE);
        // The same two effects go first on the bow, then on a sword.
        range.hold(Items.f_42411_, WeaponQuality.NORMAL).setEffects(new ArrayList<>(effects));
        Skeleton target = range.target(0, 3);
        Skeleton beside = range.target(3, 3);
        range.fly(range.shoot(20));
        assertEquals(Range.hitsOn(target).get(0).getAmount(), Range.lost(target), 1e-4);
        // On the bow DYNAMIC_CAPTURE slows the target for 100 ticks at amplifier 1 and the
        // skeleton 3 blocks to its side for 60 ticks at amplifier 0, and it leaves the shooter
        // alone, while SHARPNESS adds nothing.
        assertEquals("100/1", slowness(target));
        assertEquals("60/0", slowness(beside));
        assertEquals("none", slowness(range.player));

        range.hold(Items.f_42388_, WeaponQuality.NORMAL).setEffects(new ArrayList<>(effects));
        Skeleton struck = range.target(0, 1);
        range.player.m_5706_(struck);
        // On the sword the roles swap: SHARPNESS raises the blow 1.2 times and DYNAMIC_CAPTURE
        // adds no slowness.
        assertEquals(Range.hitsOn(struck).get(0).getAmount() * 1.2f, Range.lost(struck), 1e-4);
        assertEquals("none", slowness(struck));
    }

    @Test
    void stardustPierceMultipliesArrowsByTenButNotBlows() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.STARDUST_PIERCE);
        Skeleton shot = range.target(0, 10);
        range.fly(range.shoot(20));
        // STARDUST_PIERCE makes the arrow cost ten times its recorded hit, but a melee blow with
        // the same bow is unchanged.
        assertEquals(Range.hitsOn(shot).get(0).getAmount() * 10, Range.lost(shot), 1e-3);

        Skeleton struck = range.target(0, 1);
        range.player.m_5706_(struck);
        assertEquals(Range.hitsOn(struck).get(0).getAmount(), Range.lost(struck), 1e-4);
    }

    /**
     * Shows an entity's slowness as duration/amplifier, or none when it has none, so a single
     * string compare checks both values.
     */
    private static String slowness(LivingEntity entity) {
        MobEffectInstance effect = entity.m_21124_(MobEffects.f_19597_);
        return effect == null ? "none" : effect.m_19557_() + "/" + effect.m_19564_();
    }
}
