/*
 * Drives the enhancement table as a player would: stacks are shift-clicked into input slots 0 to
 * 2, buttons are pressed by label, and slot 3 holds the result to take. With an affix enhancement
 * stone, the chosen weapon or armour affix gains one level and the stone is spent; with gear
 * alone, the inputs salvage into forging stones or sacred orbs. The tests also check that a maxed
 * affix cannot be chosen, not even by a packet sent directly, that a shift-take too big for the
 * inventory drops the rest, and that closing the screen returns what the slots and the cursor
 * hold.
 */
package com.jalnorex.menu;

import static com.jalnorex.menu.Tables.press;
import static com.jalnorex.menu.Tables.rows;
import static com.jalnorex.menu.Tables.screen;
import static com.jalnorex.menu.Tables.sword;
import static com.jalnorex.menu.Tables.weapon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.equipment.EquipmentRarity;
import com.jalnorex.gui.EnhancementTableScreen;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EnhancementTableTest {
    private final Tables t = new Tables();
    /**
     * Every test starts with the table's menu and screen open; the cast fails at once if the block
     * opens another menu type.
     */
    private final EnhancementTableMenu menu = (EnhancementTableMenu) t.use(ModBlocks.ENHANCEMENT_TABLE.get());

    /** Shift-clicks the given stacks (hotbar 0, 1, 2) into the table and lets the screen tick. */
    private void put(ItemStack... stacks) {
        // Hotbar slot i is menu slot 31 + i, after the four table slots and the 27 main-inventory
        // slots; each stack is given and then quick-moved, so the table's shift-click rules decide
        // where it lands.
        for (int i = 0; i < stacks.length; i++) {
            t.give(i, stacks[i]);
            t.click(31 + i, ClickType.QUICK_MOVE);
        }
        Minecraft.m_91087_().m_91398_();
    }

    private static EquipmentLevelCapability equipment(ItemStack stack) {
        return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
    }

    @Test
    void enhancesAWeaponAffixAndAMaxedOneCannotBePicked() {
        EnhancementTableScreen table = assertInstanceOf(EnhancementTableScreen.class, screen());
        assertEquals("强化台", table.m_96636_().getString());
        // Drawing the empty table once with a fresh GuiGraphics must not throw.
        table.m_88315_(new GuiGraphics(), 0, 0, 0);
        ItemStack sword = sword(WeaponQuality.NORMAL);
        // ARMOR at level 2 with value 10.0 can still rise; LUCK at level 10 is shown as MAX below,
        // so 10 is its cap.
        weapon(sword).addAffix(WeaponAffix.ARMOR, 10.0);
        weapon(sword).setAffixLevel(WeaponAffix.ARMOR, 2);
        weapon(sword).addAffix(WeaponAffix.LUCK, 2.0);
        weapon(sword).setAffixLevel(WeaponAffix.LUCK, 10);
        put(sword, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 3));

        press("选择词条");
        // A row that can rise shows its level, the next level and the new value, 10.0 becoming
        // 17.3 at level 3; the maxed row shows only Lv.MAX.
        assertEquals(java.util.List.of("  §f护甲值 §7Lv.2 §8→§bLv.3§7  §e10.0 §8→§e17.3", "  §f幸运  §6Lv.MAX"), rows());
        press("幸运");
        press("确认强化");
        // Pressing the maxed row and confirming leaves the selection at -1, so nothing is
        // enhanced.
        assertEquals(-1, menu.getSelectedAffixIndex());
        // A client that sends the maxed row anyway gets no result.
        DuskNetwork.CHANNEL.sendToServer(new SelectAffixPacket(1));
        // The result slot stays empty after the direct packet, so the maxed rule holds for packets
        // as well as for buttons.
        assertTrue(menu.m_38853_(3).m_7993_().m_41619_());

        press("选择词条");
        press("护甲值");
        press("确认强化");
        // Confirming keeps the table screen open, and slot 3 then previews the weapon with ARMOR
        // at level 3.
        assertInstanceOf(EnhancementTableScreen.class, screen());
        assertEquals(3, weapon(menu.m_38853_(3).m_7993_()).getAffixLevel(WeaponAffix.ARMOR));
        // Taking the result spends the weapon in slot 0 and one of the three stones, and resets
        // the selection to -1 for the next use.
        t.click(3, ClickType.PICKUP);
        assertEquals(3, weapon(menu.m_142621_()).getAffixLevel(WeaponAffix.ARMOR));
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_());
        assertEquals(-1, menu.getSelectedAffixIndex());
    }

    @Test
    void enhancesAnArmourAffixCount() {
        ItemStack chest = new ItemStack(Items.f_42473_);
        // Armour affixes are counts in a map, so enhancing HEAVY raises its count from 2 to 3.
        equipment(chest).getAffixes().put(EquipmentAffix.HEAVY, 2);
        put(chest, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 1));
        press("选择词条");
        press("重装");
        press("确认强化");
        t.click(3, ClickType.PICKUP);
        assertEquals(3, equipment(menu.m_142621_()).getAffixes().get(EquipmentAffix.HEAVY));
        // The single stone is spent together with the armour, leaving both input slots empty.
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_() && menu.m_38853_(1).m_7993_().m_41619_());
    }

    @Test
    void salvagesGearIntoForgingStones() {
        // Without a stone the affix button is absent and the table salvages: the three inputs
        // together yield 6 forging stones and no chat message.
        put(sword(WeaponQuality.MYTHIC), sword(WeaponQuality.EPIC), new ItemStack(Items.f_42465_));
        assertNull(Tables.button("选择词条"));
        t.click(3, ClickType.PICKUP);
        assertTrue(menu.m_142621_().m_150930_(ModItems.FORGING_STONE.get()));
        assertEquals(6, menu.m_142621_().m_41613_());
        for (int i = 0; i < 3; i++) assertTrue(menu.m_38853_(i).m_7993_().m_41619_());
        assertTrue(t.world.player.getMessages().isEmpty());
    }

    @Test
    void shiftTakingASalvageThatPartlyFitsDropsTheRest() {
        put(sword(WeaponQuality.MYTHIC), sword(WeaponQuality.EPIC), new ItemStack(Items.f_42465_));
        // Every inventory slot holds 64 of one item and hotbar 8 holds 62 forging stones, so the
        // shift-take of 6 fits only 2 there and the other 4 are dropped as item entities.
        for (int i = 0; i < 36; i++) t.give(i, new ItemStack(Items.f_42415_, 64));
        t.give(8, new ItemStack(ModItems.FORGING_STONE.get(), 62));
        t.click(3, ClickType.QUICK_MOVE);
        assertEquals(64, t.world.player.m_150109_().m_8020_(8).m_41613_());
        assertEquals(4, t.world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum());
    }

    @Test
    void legendaryWeaponsAndEpicArmourSalvageIntoSacredOrbsAndClosingGivesInputsBack() {
        ItemStack chest = new ItemStack(Items.f_42473_);
        equipment(chest).setRarity(EquipmentRarity.EPIC);
        // A LEGENDARY weapon, EPIC armour and a NORMAL sword together give 2 sacred orbs; the
        // shift-take puts them in hotbar 8, and a chat message reports the salvage.
        put(sword(WeaponQuality.LEGENDARY), chest, sword(WeaponQuality.NORMAL));
        t.click(3, ClickType.QUICK_MOVE);
        ItemStack taken = t.world.player.m_150109_().m_8020_(8);
        assertTrue(taken.m_150930_(ModItems.SACRED_ORB.get()));
        assertEquals(2, taken.m_41613_());
        for (int i = 0; i < 3; i++) assertTrue(menu.m_38853_(i).m_7993_().m_41619_());
        assertEquals("分解成功，获得 神圣宝珠", t.world.player.getMessages().get(0).getString());

        // Slot 2 refuses a stone; closing the screen gives back what the slots and the cursor hold.
        t.give(5, new ItemStack(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 1));
        t.click(36, ClickType.PICKUP);
        t.click(2, ClickType.PICKUP);
        // The stone stays on the cursor, since slot 2 refused it.
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
        put(sword(WeaponQuality.NORMAL));
        // Key code 256 is GLFW's Escape, which closes the screen and the menu.
        screen().m_7933_(256, 0, 0);
        assertNull(t.world.player.f_36096_);
        var inv = t.world.player.m_150109_();
        // Counts each kind across the inventory: the sword left in slot 0 comes back once, the
        // stone once from the cursor, and the 2 orbs stay 2.
        int swords = 0, orbs = 0, stones = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(Items.f_42388_)) swords++;
            if (s.m_150930_(ModItems.SACRED_ORB.get())) orbs += s.m_41613_();
            if (s.m_150930_(ModItems.AFFIX_ENHANCEMENT_STONE.get())) stones++;
        }
        assertEquals(1, swords);
        assertEquals(2, orbs);
        assertEquals(1, stones);
    }
}
