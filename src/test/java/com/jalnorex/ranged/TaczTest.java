/*
 * Checks how this mod's weapon affixes act on hits from a TACZ gun, which GunHits.hit simulates
 * from a shooter, a target, a base amount and a headshot flag. A static listener on the Forge
 * event bus keeps the last EntityHurtByGunEvent.Pre in lastShot, and since the event object itself
 * is kept, its base amount is read after the hit has finished. The listener is added once, when
 * the class loads, and every gun hit overwrites lastShot. The last test uses the impact stone on
 * whatever is in the off hand and checks the stack count and the chat messages.
 */
package com.jalnorex.ranged;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.quality.WeaponQuality;
import com.tacz.guns.GunHits;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.init.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

class TaczTest {
    private static EntityHurtByGunEvent.Pre lastShot;

    static {
        MinecraftForge.EVENT_BUS.addListener(TaczTest::log);
    }

    private static void log(EntityHurtByGunEvent.Pre event) {
        lastShot = event;
    }

    private final Range range = new Range();

    private WeaponLevelCapability holdGun(WeaponAffix... affixes) {
        return range.hold(ModItems.MODERN_KINETIC_GUN, WeaponQuality.NORMAL, affixes);
    }

    @Test
    void aPlayersGunHitTakesTheGunsAffixesAndCountsAsRanged() {
        holdGun(WeaponAffix.TRUE_DAMAGE, WeaponAffix.OVERCHARGE);
        Skeleton skeleton = range.target(0, 10);
        // TRUE_DAMAGE adds 1 to the base 10, so the recorded hit is 11, and OVERCHARGE treats it
        // as ranged, costing 11 × 1.15 = 12.65 health.
        GunHits.hit(range.player, skeleton, 10, false);
        assertEquals(11, Range.hitsOn(skeleton).get(0).getAmount(), 1e-4);
        assertEquals(11 * 1.15f, Range.lost(skeleton), 1e-3);
    }

    @Test
    void gunAffixesChangeTheBaseAmountAndMarkTheTarget() {
        // Every affix is on at once, so one expected value checks their order: the addition first,
        // then the multipliers, the second hit and impact last, giving ((11 × 1.02 × 1.2 × 1.15) +
        // 4) × 1.1 ≈ 21.43.
        WeaponLevelCapability gun = holdGun(WeaponAffix.TRUE_DAMAGE, WeaponAffix.VOID_GRASP, WeaponAffix.TACZ_HEADSHOT,
                WeaponAffix.TACZ_SECOND_HIT, WeaponAffix.TACZ_IMPACT, WeaponAffix.TACZ_INCENDIARY);
        gun.addAffix(WeaponAffix.TACZ_ARMOR_PIERCE, 2.0);
        gun.addAffix(WeaponAffix.TACZ_FROST, 1.5);
        Skeleton head = range.target(3, 0);
        GunHits.hit(range.player, head, 10, true);
        // +1 true damage, x1.02 void grasp (2% of the damage per point), x1.2 pierce,
        // x1.15 headshot, +4 second hit (40% of the base), x1.1 impact
        assertEquals(((10 + 1) * 1.02f * 1.2f * 1.15f + 4) * 1.1f, lastShot.getBaseAmount(), 1e-3);
        // INCENDIARY leaves the target with 60 fire ticks, frost slows it for 120 ticks at
        // amplifier 1, and impact pushes it 0.8 along x.
        assertEquals(60, head.m_20094_());
        MobEffectInstance frost = head.m_21124_(MobEffects.f_19597_);
        assertEquals("120/1", frost.m_19557_() + "/" + frost.m_19564_());
        Vec3 push = head.m_20184_();
        assertEquals(0.8, push.f_82479_, 1e-6); // pushed away from the player, who stands at x 0

        // A body shot at x -3 drops just the 1.15 headshot factor: (11 × 1.02 × 1.2 + 4) × 1.1 ≈
        // 19.21.
        GunHits.hit(range.player, range.target(-3, 0), 10, false);
        assertEquals(((10 + 1) * 1.02f * 1.2f + 4) * 1.1f, lastShot.getBaseAmount(), 1e-3);
    }

    @Test
    void hitsOnTheClientSideOrByAMobAreLeftAlone() {
        holdGun(WeaponAffix.TRUE_DAMAGE);
        // A Level made with true as its second argument is the client side here, where TRUE_DAMAGE
        // leaves the base 10 unchanged.
        GunHits.hit(range.player, new Skeleton(new Level(Level.f_46428_, true)), 10, false);
        assertEquals(10, lastShot.getBaseAmount());

        ItemStack gun = new ItemStack(ModItems.MODERN_KINETIC_GUN);
        Range.cap(gun).addAffix(WeaponAffix.TRUE_DAMAGE, 1.0);
        Skeleton shooter = range.target(0, 5);
        shooter.m_8061_(EquipmentSlot.MAINHAND, gun);
        // A gun with TRUE_DAMAGE in a skeleton's main hand also leaves the base at 10.
        GunHits.hit(shooter, range.target(0, 8), 10, false);
        assertEquals(10, lastShot.getBaseAmount());
    }

    @Test
    void theImpactStoneAddsImpactToAGunInTheOtherHandOnce() {
        // Three stones are used three times: the first fails with the bow in the off hand, the
        // second adds TACZ_IMPACT at 1.0, and the third finds it already there; one stone is
        // consumed, leaving 2.
        ItemStack stones = new ItemStack(com.jalnorex.item.ModItems.IMPACT_STONE.get(), 3);
        range.player.m_21008_(InteractionHand.MAIN_HAND, stones);
        range.hold(InteractionHand.OFF_HAND, Items.f_42411_, WeaponQuality.NORMAL);
        useStone();
        WeaponLevelCapability gun = range.hold(InteractionHand.OFF_HAND, ModItems.MODERN_KINETIC_GUN, WeaponQuality.NORMAL);
        useStone();
        assertEquals(Map.of(WeaponAffix.TACZ_IMPACT, 1.0), gun.getAffixes());
        useStone();

        assertEquals(2, stones.m_41613_());
        assertEquals(List.of("副手需要放置一把枪械！", "冲击之力注入枪械！伤害+10%，命中击退目标", "该枪械已拥有冲击词条！"),
                range.player.getMessages().stream().map(Component::getString).toList());
    }

    /**
     * Right-clicks with the main-hand item, here the impact stones.
     */
    private void useStone() {
        range.player.f_8941_.m_6261_(range.player, range.level, range.player.m_21205_(), InteractionHand.MAIN_HAND);
    }
}
