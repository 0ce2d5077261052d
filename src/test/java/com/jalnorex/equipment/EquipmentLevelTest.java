/*
 * Checks the level data on armour stacks: only armour carries it, and it survives a copy and a
 * save/load. It also covers how a hit raises experience and level, what each worn slot adds from
 * level, rarity and affixes, the periodic repair pass and the tooltip. cap and piece are shared
 * with EquipmentCombatTest, and piece sets rarity and level directly without any experience.
 */
package com.jalnorex.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.monster.MonsterAffix;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class EquipmentLevelTest {
    private final TestWorld world = new TestWorld();

    static EquipmentLevelCapability cap(ItemStack stack) {
        // Returns null for a stack without the capability, such as a sword, so callers must pass
        // armour.
        return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
    }

    static ItemStack piece(Item item, EquipmentRarity rarity, int level) {
        ItemStack stack = new ItemStack(item);
        cap(stack).setRarity(rarity);
        cap(stack).setLevel(level);
        return stack;
    }

    private double value(Attribute attribute) {
        return world.player.m_21133_(attribute);
    }

    @Test
    void armourAloneCarriesLevelDataThroughCopyAndSaveLoad() {
        assertFalse(new ItemStack(Items.f_42388_).getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).isPresent());
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.EPIC, 33);
        cap(chest).setExperience(70);
        cap(chest).addAffixWithValue(EquipmentAffix.VITALITY, 2);
        cap(chest).addMonsterAffix(MonsterAffix.CHARGE);
        // Copy, save and load are chained and the values are read off the stack that comes back;
        // List.copyOf makes the monster affixes a List so that it can equal List.of.
        EquipmentLevelCapability back = cap(ItemStack.m_41712_(chest.m_41777_().m_41739_(new CompoundTag())));
        assertEquals(List.of(33, 70, EquipmentRarity.EPIC, 2, List.of(MonsterAffix.CHARGE)), List.of(back.getLevel(),
                back.getExperience(), back.getRarity(), back.getAffixes().get(EquipmentAffix.VITALITY), List.copyOf(back.getMonsterAffixes())));
    }

    @Test
    void aHitGivesEveryWornPieceClampedExperienceAndAtMostOneLevel() {
        Item[] set = {Items.f_42475_, Items.f_42474_, Items.f_42473_, Items.f_42472_};
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        // Four COMMON level-1 pieces: the boots stay the plain case, while the chest is set close
        // to a level-up.
        for (int i = 0; i < 4; i++) world.player.m_8061_(slots[i], piece(set[i], EquipmentRarity.COMMON, 1));
        EquipmentLevelCapability boots = cap(world.player.m_6844_(EquipmentSlot.FEET));
        EquipmentLevelCapability chest = cap(world.player.m_6844_(EquipmentSlot.CHEST));
        chest.setExperience(290);
        chest.addAffix(EquipmentAffix.REPAIR); // full to COMMON's auto-fill cap: the level-up rolls nothing

        world.player.m_6469_(world.level.m_269111_().m_269264_(), 40); // 80 -> 50
        // Every piece gets the same clamped 50. The chest's 290 + 50 = 340 pays 100 for level 1,
        // and the 240 left would cover level 2's 200, yet only one level is taken.
        assertEquals(List.of(50, 2, 240), List.of(boots.getExperience(), chest.getLevel(), chest.getExperience()));
        // The set's own 20 plus 0.15 for each of the 5 levels worn, 1 + 1 + 2 + 1.
        assertEquals(20 + 0.15 * 5, value(Attributes.f_22284_), 1e-4); // rebuilt after the hit
    }

    @Test
    void slotStatsFollowLevelAndRarity() {
        world.player.m_8061_(EquipmentSlot.HEAD, piece(Items.f_42472_, EquipmentRarity.UNCOMMON, 10));
        world.player.m_8061_(EquipmentSlot.CHEST, piece(Items.f_42473_, EquipmentRarity.RARE, 10));
        world.player.m_8061_(EquipmentSlot.FEET, piece(Items.f_42475_, EquipmentRarity.COMMON, 10));
        // Own armour 3 + 8 + 3, then 1.5 from each of the three level-10 pieces whatever their
        // rarity; toughness likewise adds 1.0 per piece.
        assertEquals(3 + 8 + 3 + 3 * 1.5, value(Attributes.f_22284_), 1e-4);
        assertEquals(2 * 3 + 3 * 1.0, value(Attributes.f_22285_), 1e-4);
        assertEquals(20 + 5 + 5, value(Attributes.f_22276_), 1e-4);
        assertEquals(0.2, value(Attributes.f_22278_), 1e-4);
        world.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42678_)); // a skull: the helmet's stats go
        // Removing the helmet takes away its own 3, its 1.5 and 5 of max health, so the helmet
        // supplied one of the two +5s.
        assertEquals(List.of(8 + 3 + 2 * 1.5, 25.0), List.of(value(Attributes.f_22284_), value(Attributes.f_22276_)));
    }

    @Test
    void affixAttributesApplyPerSlotAreReplacedOnRebuildAndLeaveWithThePiece() {
        ItemStack chest = piece(Items.f_42465_, EquipmentRarity.RARE, 10);
        EquipmentLevelCapability c = cap(chest);
        c.getAffixes().putAll(java.util.Map.of(EquipmentAffix.HARDENING, 2, EquipmentAffix.VITALITY, 1,
                EquipmentAffix.STRONG_ATTACK, 3, EquipmentAffix.SWIFTNESS, 1, EquipmentAffix.AGILITY, 1,
                EquipmentAffix.EARTH_GUARD, 1, EquipmentAffix.TOUGHNESS, 1, EquipmentAffix.HEAVY, 1));
        c.getMonsterAffixes().addAll(List.of(MonsterAffix.HEAVY_ARMOR, MonsterAffix.RESILIENCE, MonsterAffix.SWIFTNESS, MonsterAffix.CHARGE));
        // Armour: +50% EARTH_GUARD, +15% TOUGHNESS, +20% HEAVY, +15% HEAVY_ARMOR; toughness: +20% EARTH_GUARD and RESILIENCE.
        List<Double> expected = List.of((6 + 1.5 + 4) * 1.5 * 1.15 * 1.2 * 1.15, (0 + 1.0) * 1.2 * 1.2, 20 + 5 + 2.0, 1 + 3.0, 4 * 1.2,
                0.1 * 1.12 * 0.9 * 0.6 * 1.1, 0.2 * 1.3);
        Attribute[] attributes = {Attributes.f_22284_, Attributes.f_22285_, Attributes.f_22276_, Attributes.f_22281_,
                Attributes.f_22283_, Attributes.f_22279_, Attributes.f_22278_};
        world.player.m_8061_(EquipmentSlot.CHEST, chest);
        // The second round repeats the checks after a hurt rebuild, so a rebuild must replace the
        // piece's modifiers; stacked copies would inflate every bonus.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < attributes.length; i++) assertEquals(expected.get(i), value(attributes[i]), 1e-4, "attribute " + i);
            world.player.m_6469_(world.level.m_269111_().m_269264_(), 1); // rebuilds every slot
        }
        world.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        // Each attribute's value with nothing worn: every modifier the chest added has to leave
        // with it.
        double[] plain = {0, 0, 20, 1, 4, 0.1, 0};
        for (int i = 0; i < attributes.length; i++) assertEquals(plain[i], value(attributes[i]), 1e-6, "attribute " + i);
    }

    @Test
    void everyPlayersTwentiethTickRepairsHighLevelArmourRepairAffixPiecesAndEpicWeapons() {
        ItemStack helmet = piece(Items.f_42472_, EquipmentRarity.COMMON, 50);
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.COMMON, 49);
        cap(chest).addAffix(EquipmentAffix.REPAIR);
        ItemStack legs = piece(Items.f_42474_, EquipmentRarity.COMMON, 49);
        ItemStack epic = new ItemStack(Items.f_42388_), fine = new ItemStack(Items.f_42388_), alexs = new ItemStack(Items.f_42388_);
        for (ItemStack s : List.of(epic, fine, alexs)) s.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null)
                .setQuality(s == fine ? WeaponQuality.EXCELLENT : WeaponQuality.EPIC);
        // All six start from the same 100 that the assertion reads back through m_41773_.
        for (ItemStack s : List.of(helmet, chest, legs, epic, fine, alexs)) s.m_41721_(100);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.OFFHAND, EquipmentSlot.MAINHAND};
        for (int i = 0; i < 5; i++) world.player.m_8061_(slots[i], List.of(helmet, chest, legs, epic, fine).get(i));
        // A second player holds the third sword, to show the pass covers each player and not just
        // the first.
        world.spawn(new ServerPlayer(world.level, "Alex"), 1, 0, 0).m_8061_(EquipmentSlot.MAINHAND, alexs);
        world.tick(20); // one repair pass for each player
        // The helmet at level 50 goes to 0 while the legs at 49 stay at 100, so 50 is the armour
        // cutoff; the chest at 49 moves 1 point through REPAIR. The EPIC swords go to 0 whether in
        // the offhand or another player's hand, and the EXCELLENT one stays.
        assertEquals(List.of(0, 99, 100, 0, 100, 0), Stream.of(helmet, chest, legs, epic, fine, alexs).map(ItemStack::m_41773_).toList());
    }

    private List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(world.player, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipShowsRarityLevelStatsUpgradeHintAffixesAndQuality() {
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.RARE, 50);
        cap(chest).addAffixWithValue(EquipmentAffix.HARDENING, 2);
        cap(chest).addMonsterAffix(MonsterAffix.CHARGE);
        world.player.m_8061_(EquipmentSlot.CHEST, chest); // stores the HP and knockback bonuses
        // Experience needed is 100 × level: 5000 at 50, 100 at 1, 1400 at 14. The caps read here
        // are 15 for COMMON, 50 for RARE and 99 for LEGENDARY. COMMON and RARE show 0.15 armour
        // and 0.1 toughness per level, 7.5 and 5.00 at 50.
        assertEquals(List.of("Diamond Chestplate", "[稀有] Diamond Chestplate", "等级: 50/50 | 经验: 0/5000",
                "+7.5 护甲值 | +5.00 盔甲韧性", "★ 已达等级上限! 使用锻造石升级至 史诗", "  需要材料: 下界合金碎片×4 + 附魔金苹果×1",
                "词缀: 硬化, 冲锋", "品质: 稀有", "  +25 生命值", "  +100% 击退抗性", "  硬化 +2: 护甲值+2"), tooltip(chest));
        // At LEGENDARY level 1 the stat line shows 0.2 and 0.10, and the hint line says the top
        // rarity is reached instead of giving an upgrade recipe.
        assertEquals(List.of("Diamond Helmet", "[传说] Diamond Helmet", "等级: 1/99 | 经验: 0/100",
                "+0.2 护甲值 | +0.10 盔甲韧性", "  已达最高品质!", "品质: 传说"),
                tooltip(piece(Items.f_42472_, EquipmentRarity.LEGENDARY, 1)));
        // A COMMON piece below its cap, with no affixes, shows only the first four lines: no hint,
        // affix, quality or bonus lines.
        assertEquals(List.of("Diamond Boots", "[普通] Diamond Boots", "等级: 14/15 | 经验: 0/1400", "+2.1 护甲值 | +1.40 盔甲韧性"),
                tooltip(piece(Items.f_42475_, EquipmentRarity.COMMON, 14)));
    }
}
