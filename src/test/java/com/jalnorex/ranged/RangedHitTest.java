package com.jalnorex.ranged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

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
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.Test;

class RangedHitTest {
    private final Range range = new Range();

    @Test
    void overchargeAddsA15PercentHitFromThePlayer() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.OVERCHARGE);
        Skeleton skeleton = range.target(0, 10);
        range.fly(range.shoot(20));
        List<LivingAttackEvent> hits = Range.hitsOn(skeleton);
        assertSame(range.player, hits.get(1).getSource().m_7639_());
        assertEquals(hits.get(0).getAmount() * 0.15f, hits.get(1).getAmount(), 1e-4);
    }

    @Test
    void longRangeAddsA20PercentHitOnlyBeyond15Blocks() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.LONG_RANGE);
        Skeleton far = range.target(0, 18);
        range.fly(range.shoot(20));
        far.m_146870_();
        Skeleton atFifteen = range.target(0, 15);
        range.fly(range.shoot(20));
        List<LivingAttackEvent> hits = Range.hitsOn(far);
        assertEquals(hits.get(0).getAmount() * 0.2f, hits.get(1).getAmount(), 1e-4);
        assertEquals(1, Range.hitsOn(atFifteen).size());
    }

    @Test
    void volleySometimesAddsAHalfHitWithSparks() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.VOLLEY);
        Skeleton skeleton = range.target(0, 1);
        List<Packet<?>> sent = range.player.f_8906_.getSentPackets();
        // A blow with the bow in hand takes the hit path an arrow takes; a 20% roll fails 200 times in 4e-20.
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Range.HITS.clear();
            range.player.m_5706_(skeleton);
            if (sent.isEmpty()) assertEquals(1, Range.HITS.size());
        }
        ClientboundLevelParticlesPacket sparks = (ClientboundLevelParticlesPacket) sent.get(0);
        assertEquals(ParticleTypes.f_123797_ + " x20", sparks.getParticle() + " x" + sparks.getCount());
        assertEquals(Range.HITS.get(0).getAmount() * 0.5f, Range.HITS.get(1).getAmount(), 1e-4);
    }

    @Test
    void rangedOnlyEffectsNeedARangedWeaponAndSharpnessAMeleeOne() {
        List<WeaponEffect> effects = List.of(WeaponEffect.SHARPNESS, WeaponEffect.DYNAMIC_CAPTURE);
        range.hold(Items.f_42411_, WeaponQuality.NORMAL).setEffects(new ArrayList<>(effects));
        Skeleton target = range.target(0, 3);
        Skeleton beside = range.target(3, 3);
        range.fly(range.shoot(20));
        assertEquals(Range.hitsOn(target).get(0).getAmount(), Range.lost(target), 1e-4);
        assertEquals("100/1", slowness(target));
        assertEquals("60/0", slowness(beside));
        assertEquals("none", slowness(range.player));

        range.hold(Items.f_42388_, WeaponQuality.NORMAL).setEffects(new ArrayList<>(effects));
        Skeleton struck = range.target(0, 1);
        range.player.m_5706_(struck);
        assertEquals(Range.hitsOn(struck).get(0).getAmount() * 1.2f, Range.lost(struck), 1e-4);
        assertEquals("none", slowness(struck));
    }

    @Test
    void stardustPierceMultipliesArrowsByTenButNotBlows() {
        range.hold(Items.f_42411_, WeaponQuality.NORMAL, WeaponAffix.STARDUST_PIERCE);
        Skeleton shot = range.target(0, 10);
        range.fly(range.shoot(20));
        assertEquals(Range.hitsOn(shot).get(0).getAmount() * 10, Range.lost(shot), 1e-3);

        Skeleton struck = range.target(0, 1);
        range.player.m_5706_(struck);
        assertEquals(Range.hitsOn(struck).get(0).getAmount(), Range.lost(struck), 1e-4);
    }

    private static String slowness(LivingEntity entity) {
        MobEffectInstance effect = entity.m_21124_(MobEffects.f_19597_);
        return effect == null ? "none" : effect.m_19557_() + "/" + effect.m_19564_();
    }
}
