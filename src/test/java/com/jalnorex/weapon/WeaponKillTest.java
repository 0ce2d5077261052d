/*
 * Checks the experience that kills give: the weapon in inventory slot 0 and the armour being worn
 * gain experience from the victim's level and rarity, then level up with a chat message and roll
 * affixes. kill sets the victim to 1 health and has the player attack it, so each kill is a single
 * melee blow. The loot bonus from the class comment is the second amount in the worked sums below.
 */
package com.jalnorex.weapon;

import static com.jalnorex.weapon.Weapons.cap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.TestWorld;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Kill rewards. MonsterLootHandler adds (int) (level * level * multiplier) more on the same kill (drops event). */
class WeaponKillTest {
    private final TestWorld world = new TestWorld();

    private LivingEntity mob(int level, MonsterRarity rarity) {
        // Every mob stands at x 1 with 20 max health.
        return Weapons.mob(world, 1, 20, level, rarity);
    }

    private ItemStack hold(ItemStack weapon) {
        world.player.m_150109_().m_6836_(0, weapon);
        return weapon;
    }

    private void kill(LivingEntity victim) {
        victim.m_21153_(1);
        world.player.m_5706_(victim);
    }

    private String message(int index) {
        return world.player.getMessages().get(index).getString();
    }

    @Test
    void killingAMobWithTheSwordLevelsItUp() {
        ItemStack sword = hold(Weapons.weapon(Items.f_42388_, WeaponQuality.FINE));
        cap(sword).setExperience(149);
        kill(mob(1, MonsterRarity.NORMAL));

        assertEquals(2, cap(sword).getLevel());
        assertEquals(16, cap(sword).getExperience()); // 149 + (int) (10 + 1 * 5 * 1.3) + 1 - 150
        assertEquals(1, world.player.getMessages().size());
        assertEquals("Diamond Sword 升级到 Lv.2!", message(0));
    }

    @Test
    void oneKillCrossesSeveralLevelsRollsAffixesOnceAndStopsAtTheMaxLevel() {
        ItemStack sword = hold(Weapons.weapon(Items.f_42388_, WeaponQuality.NORMAL, WeaponEffect.SOUL_DRAIN));
        cap(sword).setExperience(149);
        kill(mob(5, MonsterRarity.MYTHIC)); // 149 + (10 + 5 * 5 * 7.0) * 1.5 = 150 + 250 + 26, then + 175
        assertEquals(3, cap(sword).getLevel());
        // 201 is what is left over at level 3.
        assertEquals(201, cap(sword).getExperience());
        assertEquals(1, world.player.getMessages().size());
        assertEquals("Diamond Sword 升级到 Lv.3!", message(0));
        assertEquals(1, cap(sword).getAffixes().size()); // NORMAL adds one per roll
        // A further kill leaves the affix count at one.
        kill(mob(1, MonsterRarity.NORMAL));
        assertEquals(1, cap(sword).getAffixes().size());

        // A POOR weapon at level 4 reaches level 5 and then stays there with 0 experience, and the
        // second level-40 kill sends no message.
        ItemStack poor = hold(Weapons.weapon(Items.f_42383_, WeaponQuality.POOR));
        cap(poor).setLevel(4);
        kill(mob(40, MonsterRarity.MYTHIC));
        kill(mob(40, MonsterRarity.MYTHIC));
        assertEquals(5, cap(poor).getLevel());
        assertEquals(0, cap(poor).getExperience());
        assertEquals(2, world.player.getMessages().size()); // nothing more once at the max level
    }

    @Test
    void wornArmourGainsExperienceAndItsStatsAreReappliedOnLevelUp() {
        ItemStack chest = new ItemStack(Items.f_42473_);
        ItemStack helmet = new ItemStack(Items.f_42472_);
        EquipmentLevelCapability chestCap = chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
        chestCap.setExperience(95);
        world.player.m_8061_(EquipmentSlot.CHEST, chest);
        world.player.m_8061_(EquipmentSlot.HEAD, helmet);
        hold(new ItemStack(Items.f_42388_));
        kill(mob(2, MonsterRarity.ELITE)); // 5 + 2 * 2 * 2.0 = 13 each, then + 8

        assertEquals(2, chestCap.getLevel());
        // The chest goes 95 + 13 + 8 = 116, less the 100 that level took, leaving 16, while the
        // helmet keeps its 13 + 8 = 21 at level 1.
        assertEquals(16, chestCap.getExperience());
        assertEquals(21, helmet.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null).getExperience());
        // The chest armour modifier is found by its name-based UUID; at level 2 it is 0.30.
        UUID chestArmor = UUID.nameUUIDFromBytes("stat:armor:chest".getBytes(StandardCharsets.UTF_8));
        assertEquals(0.30, world.player.m_21051_(Attributes.f_22284_).m_22111_(chestArmor).m_22218_(), 1e-6); // 0.15 a level
    }

    @Test
    void aPlayersDeathAKillNotByAPlayerOrAnOffHandWeaponGiveNothing() {
        ItemStack chest = new ItemStack(Items.f_42473_);
        world.player.m_8061_(EquipmentSlot.CHEST, chest);
        ItemStack sword = hold(Weapons.weapon(Items.f_42388_, WeaponQuality.NORMAL));
        ServerPlayer alex = world.spawn(new ServerPlayer(world.level, "Alex"), 1, 0, 0);
        kill(alex);
        LivingEntity byGeneric = mob(1, MonsterRarity.NORMAL), byMob = mob(1, MonsterRarity.NORMAL);
        // One mob dies to generic damage and one to another mob's attack, and together with the
        // player killed above, none of these deaths gives the sword or the chest any experience.
        byGeneric.m_6469_(world.level.m_269111_().m_269264_(), 100);
        byMob.m_6469_(world.level.m_269111_().m_269333_(mob(1, MonsterRarity.NORMAL)), 100);
        assertTrue(alex.m_21224_() && byGeneric.m_21224_() && byMob.m_21224_());
        assertEquals(0, cap(sword).getExperience());
        assertEquals(0, chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null).getExperience());

        hold(ItemStack.f_41583_);
        // With the sword in the off hand and the main hand empty, the kill gives the sword
        // nothing, but the worn chest still gains 7 + 1.
        world.player.m_8061_(EquipmentSlot.OFFHAND, sword);
        kill(mob(1, MonsterRarity.NORMAL));
        assertEquals(0, cap(sword).getExperience());
        assertEquals(7 + 1, chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null).getExperience());
    }
}
