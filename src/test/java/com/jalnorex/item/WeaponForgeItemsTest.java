/*
 * Checks right-click use of the forging stone, divine fire, divine iron and experience bags
 * through ItemTestBase.use, with the item in one hand and the target in the other. The success
 * tests check the weapon or armour capability after the use, the message and how many items were
 * spent. The refusal tests run a small stack through every refusal and then assert its count,
 * showing that refused uses cost nothing while a failed forging try still costs one stone.
 */
package com.jalnorex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Forging stone, divine fire, divine iron and experience bags, right-clicked. */
class WeaponForgeItemsTest extends ItemTestBase {
    @Test
    void forgingStoneRaisesQualityAndRestartsTheWeapon() {
        ItemStack stones = of(ModItems.FORGING_STONE, 3);
        ItemStack sword = sword(WeaponQuality.NORMAL, 5); // NORMAL's gate is 5, FINE's would be 10
        // The 80 experience must be gone after the quality change, along with the level being
        // reset to 1.
        weapon(sword).setExperience(80);
        use(stones, sword);
        WeaponLevelCapability cap = weapon(sword);
        assertEquals(WeaponQuality.FINE, cap.getQuality());
        assertEquals(1, cap.getLevel());
        assertEquals(0, cap.getExperience());
        assertEquals(1, cap.getAffixes().size()); // FINE brings one new affix
        // One of the three stones is spent.
        assertEquals(2, stones.m_41613_());
        assertEquals("Diamond Sword 品质升级为 [优秀]!", world.lastMessage());
    }

    @Test
    void forgingStoneRefusesOrFailsByItsRules() {
        ItemStack stones = of(ModItems.FORGING_STONE, 5);
        // Level 4, an empty other hand and a MYTHIC weapon are each refused, and the stone count
        // stays at 5.
        use(stones, sword(WeaponQuality.NORMAL, 4));
        assertEquals("需要等级5才能升级！当前等级: 4", world.lastMessage());
        use(stones, EMPTY);
        assertEquals("请手持武器！", world.lastMessage());
        use(stones, sword(WeaponQuality.MYTHIC, 90));
        assertEquals("已达最高品质！", world.lastMessage());
        assertEquals(5, stones.m_41613_());
        // LEGENDARY -> MYTHIC has no forging rate: the try always fails but still costs a stone.
        ItemStack legendary = sword(WeaponQuality.LEGENDARY, 40);
        use(stones, legendary);
        assertEquals("锻造失败！品质未变。", world.lastMessage());
        assertEquals(WeaponQuality.LEGENDARY, weapon(legendary).getQuality());
        assertEquals(4, stones.m_41613_());
    }

    @Test
    void divineFireMarksALevel60LegendaryWeapon() {
        ItemStack fire = of(ModItems.DIVINE_FIRE, 2);
        ItemStack sword = sword(WeaponQuality.LEGENDARY, 60);
        // The fire is used from the off hand with the sword in the main hand, and one of the two
        // is spent.
        use(fire, sword, InteractionHand.OFF_HAND);
        assertTrue(weapon(sword).isDivineFireApplied());
        assertEquals(1, fire.m_41613_());
    }

    @Test
    void divineFireRefusalsSpendNothing() {
        ItemStack fire = of(ModItems.DIVINE_FIRE);
        // Four refusals in order: no weapon, a quality other than LEGENDARY, level 59, and fire
        // already applied. The single item survives all four.
        use(fire, EMPTY);
        assertEquals("请手持武器！", world.lastMessage());
        use(fire, sword(WeaponQuality.EPIC, 60));
        assertEquals("需要传说品质武器！", world.lastMessage());
        use(fire, sword(WeaponQuality.LEGENDARY, 59));
        assertEquals("需要等级60！当前等级: 59", world.lastMessage());
        ItemStack sword = sword(WeaponQuality.LEGENDARY, 60);
        weapon(sword).setDivineFireApplied(true);
        use(fire, sword);
        assertEquals("已经应用神火！使用神铁升华。", world.lastMessage());
        assertEquals(1, fire.m_41613_());
    }

    @Test
    void divineIronAscendsThenEnhances() {
        ItemStack iron = of(ModItems.DIVINE_IRON, 3);
        ItemStack sword = sword(WeaponQuality.LEGENDARY, 60);
        WeaponLevelCapability cap = weapon(sword);
        // Setting the mark directly stands in for using divine fire. The first iron then raises
        // the sword to MYTHIC at level 1 and clears the mark.
        cap.setDivineFireApplied(true);
        use(iron, sword);
        assertEquals(WeaponQuality.MYTHIC, cap.getQuality());
        assertEquals(1, cap.getLevel());
        assertFalse(cap.isDivineFireApplied());
        assertFalse(cap.getAffixes().isEmpty()); // up to four new ones: the pool repeats some
        // A second iron on the now-MYTHIC weapon enhances it to +1, so two of the three irons are
        // spent.
        use(iron, sword);
        assertEquals(1, cap.getEnhanceLevel());
        assertEquals("Diamond Sword 强化 +1！", world.lastMessage());
        assertEquals(1, iron.m_41613_());
    }

    @Test
    void divineIronRefusalsSpendNothing() {
        ItemStack iron = of(ModItems.DIVINE_IRON);
        use(iron, EMPTY);
        assertEquals("请手持武器！", world.lastMessage());
        ItemStack sword = sword(WeaponQuality.LEGENDARY, 60);
        // A LEGENDARY weapon at level 60 without the mark is refused, with a message asking for
        // divine fire first.
        use(iron, sword);
        assertEquals("请先使用神火！", world.lastMessage());
        use(iron, sword(WeaponQuality.EPIC, 60));
        assertEquals("需要传说品质武器！", world.lastMessage());
        assertEquals(1, iron.m_41613_());
    }

    @Test
    void experienceBagsFeedAWeaponUnderItsOwnLevelRules() {
        ItemStack sword = sword(WeaponQuality.NORMAL, 1);
        use(of(ModItems.XP_BAG_SMALL), sword);
        // The message shows 100 points held out of the 150 the next level needs.
        assertEquals("注入了 100 点经验。(100/150)", world.lastMessage());
        use(of(ModItems.XP_BAG_MEDIUM), sword); // 600 = 150 + 250 + 200 left
        assertEquals("Diamond Sword 升级到 Lv.3!", world.lastMessage());
        // After reaching level 3, the 200 points left over remain as experience.
        assertEquals(200, weapon(sword).getExperience());
        ItemStack huge = of(ModItems.XP_BAG_HUGE, 2);
        use(huge, sword); // NORMAL stops at level 10
        assertEquals(10, weapon(sword).getLevel());
        // Experience beyond NORMAL's top level is dropped, leaving 0, and only one of the two huge
        // bags is used.
        assertEquals(0, weapon(sword).getExperience());
        assertEquals(1, huge.m_41613_());
    }

    @Test
    void experienceBagRaisesArmourSeveralLevelsUpToItsRarityCap() {
        ItemStack bags = of(ModItems.XP_BAG_LARGE, 2);
        ItemStack chest = new ItemStack(Items.f_42473_);
        EquipmentLevelCapability cap = armour(chest);
        use(bags, chest); // 2000 = 100 + 200 + 300 + 400 + 500 + 500 left
        assertEquals(6, cap.getLevel());
        assertEquals(500, cap.getExperience());
        assertEquals("Diamond Chestplate 升级到 Lv.6! (+5级)", world.lastMessage());
        cap.setLevel(15); // COMMON's cap
        use(bags, chest);
        // At the cap the bag is refused with a message naming the rarity and its level cap, and
        // both the level and the bag count stay the same.
        assertEquals("Diamond Chestplate 已达 普通 品质等级上限(Lv.15)，请先提升品质！", world.lastMessage());
        assertEquals(15, cap.getLevel());
        assertEquals(1, bags.m_41613_());
        // An empty off hand and an off-hand f_41829_ stack each get their own refusal, and still
        // no bag is spent.
        use(bags, EMPTY);
        assertEquals("副手没有可升级的装备！", world.lastMessage());
        use(bags, new ItemStack(Items.f_41829_));
        assertEquals("副手物品无法升级！", world.lastMessage());
        assertEquals(1, bags.m_41613_());
    }
}
