/*
 * Checks the anvil recipes by posting a Forge AnvilUpdateEvent for a left and a right input, then
 * reading the output stack, the XP cost and the material cost that the handlers set. anvil builds
 * the event for the test player with an empty name and a starting cost of 0. out also asserts the
 * cost and a material cost of 1 before returning the output's weapon capability, and nothing
 * checks for an empty output. The inputs are left unchanged, so one input can be reused across
 * recipes, and an output can be fed back in to test a second application.
 */
package com.jalnorex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.quality.WeaponQuality;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.Test;

/** Anvil recipes: the host posts AnvilUpdateEvent for the two inputs and reads output and costs. */
class AnvilRecipesTest extends ItemTestBase {
    private AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, "", 0, world.player);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Whether the pair gives no output. */
    private boolean nothing(ItemStack left, ItemStack right) {
        return anvil(left, right).getOutput().m_41619_();
    }

    /** The output's weapon capability, after checking the costs. */
    private WeaponLevelCapability out(ItemStack left, ItemStack right, int cost) {
        AnvilUpdateEvent event = anvil(left, right);
        assertEquals(cost, event.getCost());
        assertEquals(1, event.getMaterialCost());
        return weapon(event.getOutput());
    }

    @Test
    void affixOrbGoesOntoAWeaponOrArmourInEitherSlot() {
        ItemStack sword = sword(WeaponQuality.FINE, 1);
        // Orb on the left, FINE sword on the right: the output carries LUCK 2.0 at cost 1, and the
        // input sword still has no LUCK afterwards.
        assertEquals(2.0, out(AffixOrbItem.createDrawnOrb("weapon", "LUCK", 2.0), sword, 1).getAffixes().get(WeaponAffix.LUCK));
        assertFalse(weapon(sword).getAffixes().containsKey(WeaponAffix.LUCK));
        ItemStack chest = new ItemStack(Items.f_42473_);
        // Here the orb is on the right, so either slot order is accepted, and the chest input is
        // again left unchanged.
        AnvilUpdateEvent event = anvil(chest, AffixOrbItem.createDrawnOrb("equipment", "HEAVY", 3.0));
        assertEquals(1, event.getCost());
        assertEquals(3, armour(event.getOutput()).getAffixes().get(EquipmentAffix.HEAVY));
        assertFalse(armour(chest).hasAffix(EquipmentAffix.HEAVY));
        // The wrong kind, and a ranged affix on a sword, give nothing.
        assertTrue(nothing(sword, AffixOrbItem.createDrawnOrb("equipment", "HEAVY", 3.0)));
        assertTrue(nothing(sword, AffixOrbItem.createDrawnOrb("weapon", "HOMING", 1.0)));
    }

    @Test
    void voidPearlNeedsAnEpicWeaponWithoutVoidGrasp() {
        ItemStack epic = sword(WeaponQuality.EPIC, 1);
        // An EPIC sword gains VOID_GRASP at 1.0 for a cost of 5.
        assertEquals(1.0, out(of(ModItems.VOID_PEARL), epic, 5).getAffixes().get(WeaponAffix.VOID_GRASP));
        // Feeding the output back in with another pearl gives nothing, since it already has
        // VOID_GRASP. An EXCELLENT sword gives nothing either.
        assertTrue(nothing(anvil(epic, of(ModItems.VOID_PEARL)).getOutput(), of(ModItems.VOID_PEARL)));
        assertTrue(nothing(sword(WeaponQuality.EXCELLENT, 1), of(ModItems.VOID_PEARL)));
    }

    @Test
    void iceAndFireStonesCancelEachOther() {
        ItemStack plain = sword(WeaponQuality.NORMAL, 1);
        // The ice stone adds ICE_ASPECT as an effect, not as an affix, at cost 5.
        assertTrue(out(plain, of(ModItems.ICE_STONE), 5).getEffects().contains(WeaponEffect.ICE_ASPECT));
        // The fire stone on the iced output removes the ice effect and adds no FIRE_ASPECT affix,
        // so the two stones cancel each other.
        WeaponLevelCapability thawed = out(anvil(plain, of(ModItems.ICE_STONE)).getOutput(), of(ModItems.FIRE_STONE), 5);
        assertFalse(thawed.getEffects().contains(WeaponEffect.ICE_ASPECT));
        assertFalse(thawed.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT));

        // With the fire stone on the left, the plain sword gains FIRE_ASPECT as an affix at 3.0.
        // Ice then removes it without adding its own effect.
        ItemStack fiery = anvil(of(ModItems.FIRE_STONE), plain).getOutput();
        assertEquals(3.0, weapon(fiery).getAffixes().get(WeaponAffix.FIRE_ASPECT));
        WeaponLevelCapability cooled = out(fiery, of(ModItems.ICE_STONE), 5);
        assertFalse(cooled.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT));
        assertFalse(cooled.getEffects().contains(WeaponEffect.ICE_ASPECT));
        // An EPIC weapon's own fire effect is cleared the same way.
        assertFalse(out(sword(WeaponQuality.EPIC, 1), of(ModItems.ICE_STONE), 5).getEffects().contains(WeaponEffect.FIRE_ASPECT));
    }

    @Test
    void divineFireAndIronFollowTheirRightClickRules() {
        ItemStack legendary = sword(WeaponQuality.LEGENDARY, 60);
        // Divine fire needs a LEGENDARY weapon at level 60. The mark is set at cost 5, a second
        // application gives nothing, level 59 gives nothing, and divine iron gives nothing before
        // the mark.
        assertTrue(out(legendary, of(ModItems.DIVINE_FIRE), 5).isDivineFireApplied());
        ItemStack fired = anvil(legendary, of(ModItems.DIVINE_FIRE)).getOutput();
        assertTrue(nothing(fired, of(ModItems.DIVINE_FIRE)));
        assertTrue(nothing(sword(WeaponQuality.LEGENDARY, 59), of(ModItems.DIVINE_FIRE)));
        assertTrue(nothing(legendary, of(ModItems.DIVINE_IRON)));

        // On a marked weapon, divine iron raises the quality to MYTHIC at cost 30, resets the
        // level to 1, clears the mark and adds affixes.
        WeaponLevelCapability mythic = out(fired, of(ModItems.DIVINE_IRON), 30);
        assertEquals(WeaponQuality.MYTHIC, mythic.getQuality());
        assertEquals(1, mythic.getLevel());
        assertFalse(mythic.isDivineFireApplied());
        assertFalse(mythic.getAffixes().isEmpty());

        // On a MYTHIC weapon the iron enhances instead, from 7 to 8 at cost 24. At enhance level
        // 20 there is no output.
        ItemStack enhanced = sword(WeaponQuality.MYTHIC, 1);
        weapon(enhanced).setEnhanceLevel(7);
        assertEquals(8, out(enhanced, of(ModItems.DIVINE_IRON), 24).getEnhanceLevel());
        weapon(enhanced).setEnhanceLevel(20);
        assertTrue(nothing(enhanced, of(ModItems.DIVINE_IRON)));
    }

    @Test
    void forgingStoneShowsTheRolledResult() {
        // The NORMAL sword at level 5 meets its gate and becomes FINE at level 1 for cost 5. Level
        // 4 and a MYTHIC sword give nothing.
        WeaponLevelCapability forged = out(sword(WeaponQuality.NORMAL, 5), of(ModItems.FORGING_STONE), 5);
        assertEquals(WeaponQuality.FINE, forged.getQuality());
        assertEquals(1, forged.getLevel());
        // LEGENDARY -> MYTHIC never succeeds: the output is the unchanged copy, still at cost 5.
        assertEquals(WeaponQuality.LEGENDARY, out(sword(WeaponQuality.LEGENDARY, 40), of(ModItems.FORGING_STONE), 5).getQuality());
        assertTrue(nothing(sword(WeaponQuality.NORMAL, 4), of(ModItems.FORGING_STONE)));
        assertTrue(nothing(sword(WeaponQuality.MYTHIC, 90), of(ModItems.FORGING_STONE)));
        // EPIC at 50%: the same items show the same outcome again; a spent level rolls anew.
        ItemStack epic = sword(WeaponQuality.EPIC, 25);
        Set<WeaponQuality> shown = new HashSet<>();
        // For each value of the player's f_36078_ from 10 to 29, three more previews must match
        // the first, so the outcome is fixed for the same inputs. Across the 20 values, both EPIC
        // and LEGENDARY must appear.
        for (int xpLevel = 10; xpLevel < 30; xpLevel++) {
            world.player.f_36078_ = xpLevel;
            WeaponQuality first = out(epic, of(ModItems.FORGING_STONE), 5).getQuality();
            for (int again = 0; again < 3; again++) assertEquals(first, out(epic, of(ModItems.FORGING_STONE), 5).getQuality());
            shown.add(first);
        }
        assertEquals(Set.of(WeaponQuality.EPIC, WeaponQuality.LEGENDARY), shown);
    }

    @Test
    void experienceBagsFeedAWeaponAndOtherPairsGiveNothing() {
        ItemStack sword = sword(WeaponQuality.NORMAL, 1);
        // Each bag is applied to the same level-1 NORMAL sword, which the recipes leave unchanged.
        // The small bag shows as 100 experience, and the larger ones as levels 3, 6 and 10, with
        // the medium bag placed on the left.
        assertEquals(100, out(sword, of(ModItems.XP_BAG_SMALL), 1).getExperience());
        assertEquals(3, out(of(ModItems.XP_BAG_MEDIUM), sword, 1).getLevel());
        assertEquals(6, out(sword, of(ModItems.XP_BAG_LARGE), 1).getLevel());
        assertEquals(10, out(sword, of(ModItems.XP_BAG_HUGE), 1).getLevel());
        // A bag on the chestplate stack gives nothing, and an unrelated item on the sword gives
        // nothing.
        assertTrue(nothing(new ItemStack(Items.f_42473_), of(ModItems.XP_BAG_SMALL)));
        assertTrue(nothing(sword, new ItemStack(Items.f_41829_)));
    }
}
