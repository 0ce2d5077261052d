/*
 * Checks the right-click behaviour of the star of ascension, affix orbs, heart of earth and eye of
 * dusk through ItemTestBase.use, which holds the item in one hand and the target in the other.
 * Each test reads the result from the target's capability, the used stack's count and the last
 * message. The refusal cases assert that the count is unchanged, showing a refused use costs
 * nothing. chest builds the armour target, either empty or filled to nine affixes, and tooltip
 * reads an orb's last tooltip line.
 */
package com.jalnorex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Star of ascension, affix orb, heart of earth and eye of dusk, right-clicked. */
class AffixItemsTest extends ItemTestBase {
    /** A diamond chestplate (COMMON: 9 affixes at most), filled to its cap when full. */
    private static ItemStack chest(boolean full) {
        ItemStack stack = new ItemStack(Items.f_42473_);
        // Adds the first nine EquipmentAffix constants in declaration order, reaching the
        // nine-affix limit that the full-chest refusals expect; this needs at least nine
        // constants.
        if (full) List.of(EquipmentAffix.values()).subList(0, 9).forEach(armour(stack)::addAffix);
        return stack;
    }

    private static String tooltip(ItemStack stack) {
        // Builds the tooltip with a null player and TooltipFlag.f_256752_, then keeps only the
        // last line, which is where the orb's draw state is checked.
        List<Component> lines = stack.m_41651_(null, TooltipFlag.f_256752_);
        return lines.get(lines.size() - 1).getString();
    }

    @Test
    void starOfAscensionGivesAscensionToAChestplateAndTrueWarToAWeapon() {
        ItemStack star = of(ModItems.STAR_OF_ASCENSION);
        ItemStack chest = chest(false);
        // The star is used up on success, so the weapon case that follows takes a new one.
        use(star, chest);
        assertTrue(armour(chest).hasAffix(EquipmentAffix.ASCENSION));
        assertTrue(star.m_41619_());
        ItemStack sword = sword(WeaponQuality.NORMAL, 1);
        use(of(ModItems.STAR_OF_ASCENSION), sword);
        assertEquals(1.0, weapon(sword).getAffixes().get(WeaponAffix.TRUE_WAR));
        assertEquals("Diamond Sword 获得了 [真武]", world.lastMessage());
    }

    @Test
    void starOfAscensionIsRefusedWhereItHasNothingToGive() {
        // One star goes through four refusals, and its count of 1 at the end shows none of them
        // used it.
        ItemStack star = of(ModItems.STAR_OF_ASCENSION);
        ItemStack chest = chest(false);
        armour(chest).addAffix(EquipmentAffix.ASCENSION);
        use(star, chest);
        assertEquals("该胸甲已有飞升词条！", world.lastMessage());
        ItemStack sword = sword(WeaponQuality.NORMAL, 1);
        weapon(sword).addAffix(WeaponAffix.TRUE_WAR, 1.0);
        use(star, sword);
        assertEquals("该武器已有真武词条！", world.lastMessage());
        // A stack of f_42472_ is refused with the chestplate-or-weapon message.
        use(star, new ItemStack(Items.f_42472_));
        assertEquals("只能对胸甲或武器使用飞升之星！", world.lastMessage());
        use(star, EMPTY);
        assertEquals("另一只手没有装备！", world.lastMessage());
        assertEquals(1, star.m_41613_());
    }

    @Test
    void starOfAscensionInTheInventorySendsItsParticles() {
        // The star only has to sit in inventory slot 5, not in a hand. One tick produces two
        // particle records in a fixed order and two packets sent through the player's f_8906_.
        world.player.m_150109_().m_6836_(5, of(ModItems.STAR_OF_ASCENSION));
        world.tick(1);
        List<ServerLevel.ParticleRecord> particles = world.level.getParticles();
        assertEquals(2, particles.size());
        assertEquals(ParticleTypes.f_123799_, particles.get(0).particle());
        assertEquals(ParticleTypes.f_123771_, particles.get(1).particle());
        assertEquals(2, world.player.f_8906_.getSentPackets().size());
    }

    @Test
    void affixOrbDrawsOnceAndSplitsItsStack() {
        // Drawing from a stack of 5 keeps one drawn orb in the hand and moves the other 4, with no
        // tag, to inventory slot 1.
        ItemStack orbs = of(ModItems.AFFIX_ORB, 5);
        assertEquals("未抽取词条", tooltip(orbs));
        use(orbs, EMPTY);
        assertEquals(1, orbs.m_41613_());
        // OrbKind records which pool the affix was drawn from. The tooltip pattern then accepts
        // either label followed by the affix name and its plus value.
        assertTrue(List.of("weapon", "equipment").contains(orbs.m_41783_().m_128461_("OrbKind")));
        assertTrue(world.lastMessage().startsWith("抽取"));
        assertTrue(tooltip(orbs).matches("(武器|装备)词条: .+ \\+.+"));
        // A drawn orb has a stack limit of 1, while the undrawn remainder keeps a limit of 16.
        assertEquals(1, orbs.m_41741_());
        ItemStack rest = world.player.m_150109_().m_8020_(1);
        assertEquals(4, rest.m_41613_());
        assertNull(rest.m_41783_());
        assertEquals(16, rest.m_41741_());
        use(orbs, EMPTY);
        assertEquals("此宝珠已抽取词条，不可重复抽取！", world.lastMessage());
    }

    @Test
    void drawnOrbsOfTheSameAffixCombine() {
        // Two drawn orbs of the same kind and affix merge by adding their values, 1.5 + 2.0 = 3.5,
        // and the second orb is used up.
        ItemStack orb = AffixOrbItem.createDrawnOrb("weapon", "ARMOR", 1.5);
        ItemStack other = AffixOrbItem.createDrawnOrb("weapon", "ARMOR", 2.0);
        use(orb, other);
        assertEquals(3.5, orb.m_41783_().m_128459_("OrbValue"));
        assertTrue(other.m_41619_());
        assertEquals("合成成功: 护甲值 +3.5", world.lastMessage());
        // The same kind with a different affix is refused, and the luck orb keeps its count.
        ItemStack luck = AffixOrbItem.createDrawnOrb("weapon", "LUCK", 1.0);
        use(orb, luck);
        assertEquals("两个宝珠必须是相同类型、相同词条才能合成！", world.lastMessage());
        assertEquals(1, luck.m_41613_());
    }

    @Test
    void weaponOrbAddsToAMatchingWeaponOnly() {
        ItemStack sword = sword(WeaponQuality.NORMAL, 1);
        // The sword already holds ARMOR at 1.0, so the orb's 1.5 is added to it for 2.5 instead of
        // replacing it.
        weapon(sword).addAffix(WeaponAffix.ARMOR, 1.0);
        use(AffixOrbItem.createDrawnOrb("weapon", "ARMOR", 1.5), sword);
        assertEquals(2.5, weapon(sword).getAffixes().get(WeaponAffix.ARMOR));
        // The orb was the main-hand item and is spent, which leaves the main hand empty.
        assertTrue(world.player.m_21205_().m_41619_());

        // Three refusals follow: a ranged-only affix on the sword, a melee affix on f_42411_, and
        // an equipment orb on a weapon. The final sum of 3 shows each orb kept its one count.
        ItemStack homing = AffixOrbItem.createDrawnOrb("weapon", "HOMING", 1.0);
        use(homing, sword);
        assertEquals("追踪 不适用于近战武器！", world.lastMessage());
        ItemStack sweeping = AffixOrbItem.createDrawnOrb("weapon", "SWEEPING", 2.0);
        use(sweeping, new ItemStack(Items.f_42411_));
        assertEquals("横扫 不适用于远程武器！", world.lastMessage());
        ItemStack equipmentOrb = AffixOrbItem.createDrawnOrb("equipment", "HEAVY", 2.0);
        use(equipmentOrb, sword);
        assertEquals("此宝珠抽取的是装备词条，无法用于武器！", world.lastMessage());
        assertEquals(3, homing.m_41613_() + sweeping.m_41613_() + equipmentOrb.m_41613_());
    }

    @Test
    void equipmentOrbStrengthensOrAddsAnArmourAffixUntilFull() {
        ItemStack chest = chest(false);
        EquipmentLevelCapability cap = armour(chest);
        // TOUGHNESS starts at 1 and the orb's 2.0 raises it to 3.
        cap.addAffix(EquipmentAffix.TOUGHNESS);
        use(AffixOrbItem.createDrawnOrb("equipment", "TOUGHNESS", 2.0), chest);
        assertEquals(3, cap.getAffixes().get(EquipmentAffix.TOUGHNESS));
        // An affix not yet present is added at the orb's value, 2.
        ItemStack heavy = AffixOrbItem.createDrawnOrb("equipment", "HEAVY", 2.0);
        use(heavy, chest);
        assertEquals(2, cap.getAffixes().get(EquipmentAffix.HEAVY));
        assertTrue(heavy.m_41619_());

        ItemStack fury = AffixOrbItem.createDrawnOrb("equipment", "FURY", 1.0);
        // chest(true) already holds nine affixes, so even an affix it lacks is refused and the orb
        // is kept.
        use(fury, chest(true));
        assertEquals("词条已满(9个)，无法添加！", world.lastMessage());
        assertEquals(1, fury.m_41613_());
    }

    @Test
    void heartOfEarthAndEyeOfDuskAddTheirAffixToArmour() {
        ItemStack chest = chest(false);
        ItemStack heart = of(ModItems.HEART_OF_EARTH);
        // Both items are used on the same chest one after the other, and each one is consumed.
        use(heart, chest);
        assertTrue(armour(chest).hasAffix(EquipmentAffix.EARTH_GUARD));
        assertTrue(heart.m_41619_());
        ItemStack eye = of(ModItems.EYE_OF_DUSK);
        use(eye, chest);
        assertTrue(armour(chest).hasAffix(EquipmentAffix.DUSK));
        assertTrue(eye.m_41619_());
    }

    @Test
    void heartOfEarthAndEyeOfDuskAreRefusedWithoutRoom() {
        ItemStack full = chest(true);
        ItemStack chest = chest(false);
        armour(chest).addAffix(EquipmentAffix.EARTH_GUARD);
        armour(chest).addAffix(EquipmentAffix.DUSK);
        // Gives, by position, the affix name that each item's duplicate message must contain,
        // matching the order of the item list below.
        String[] names = {"大地庇护", "黄昏"};
        int i = 0;
        // Each item meets three refusals in turn: its affix already present, a full chest, and a
        // weapon in the other hand. Its count stays 1 throughout.
        for (ItemStack item : List.of(of(ModItems.HEART_OF_EARTH), of(ModItems.EYE_OF_DUSK))) {
            use(item, chest);
            assertEquals("该装备已拥有" + names[i++] + "词条！", world.lastMessage());
            use(item, full);
            assertEquals("词条已满(9个)，无法添加！", world.lastMessage());
            use(item, sword(WeaponQuality.NORMAL, 1));
            assertEquals("副手需要放置装备！", world.lastMessage());
            assertEquals(1, item.m_41613_());
        }
        // The full chest still has nine affixes after both items were refused on it.
        assertEquals(9, armour(full).getTotalAffixCount());
    }
}
