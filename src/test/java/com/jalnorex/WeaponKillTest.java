package com.jalnorex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class WeaponKillTest {
    private final TestWorld world = new TestWorld();

    @Test
    void killingAMobWithTheSwordLevelsItUp() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        WeaponLevelCapability cap = sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
        cap.setQuality(WeaponQuality.FINE);
        cap.setExperience(149);
        world.player.m_150109_().m_6836_(0, sword);
        Zombie zombie = world.spawn(new Zombie(world.level), 1, 0, 0);
        MonsterCapabilityHandler.getCapability(zombie).ifPresent(mob -> {
            mob.setRarity(MonsterRarity.NORMAL);
            mob.setLevel(1);
        });
        while (zombie.m_6084_()) world.player.m_5706_(zombie);

        assertEquals(2, cap.getLevel());
        assertEquals(1, world.player.getMessages().size());
        assertEquals("Diamond Sword 升级到 Lv.2!", world.player.getMessages().get(0).getString());
    }
}
