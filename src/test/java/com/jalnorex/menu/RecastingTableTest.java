/*
 * Drives the recasting table: gear in slot 0 and recast stones in slot 1 let the player pick one
 * affix on AffixSelectScreen and confirm, after which slot 3 previews the gear with that affix
 * replaced by another. Taking the preview, by hand or by shift-click, spends the gear and one
 * stone. recast walks the whole path of give, quick-move, tick, select, pick and confirm, and
 * expects the screens to switch back to the table. The last test maps which stacks each slot takes
 * by hand and by shift-click.
 */
package com.jalnorex.menu;

import static com.jalnorex.menu.Tables.press;
import static com.jalnorex.menu.Tables.rows;
import static com.jalnorex.menu.Tables.screen;
import static com.jalnorex.menu.Tables.weapon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.gui.AffixSelectScreen;
import com.jalnorex.gui.RecastingTableScreen;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RecastingTableTest {
    private final Tables t = new Tables();
    private final RecastingTableMenu menu = (RecastingTableMenu) t.use(ModBlocks.RECASTING_TABLE.get());

    private ItemStack stones(int n) {
        return new ItemStack(ModItems.RECAST_STONE.get(), n);
    }

    /** Shift-clicks a weapon (hotbar 0) and stones (hotbar 1) into the table, then picks a row and confirms. */
    private void recast(ItemStack target, String row) {
        t.give(0, target);
        // Three stones, so taking one result can be checked to leave 2.
        t.give(1, stones(3));
        t.click(31, ClickType.QUICK_MOVE);
        t.click(32, ClickType.QUICK_MOVE);
        Minecraft.m_91087_().m_91398_();
        press("选择词条");
        // The affix button swaps in the selection screen, and confirming must bring back the table
        // screen.
        assertInstanceOf(AffixSelectScreen.class, screen());
        press(row);
        press("确认重铸");
        assertInstanceOf(RecastingTableScreen.class, screen());
    }

    @Test
    void recastsAWeaponAffixThroughTheScreens() {
        RecastingTableScreen table = assertInstanceOf(RecastingTableScreen.class, screen());
        assertEquals("武器重铸台", table.m_96636_().getString());
        table.m_88315_(new GuiGraphics(), 0, 0, 0);
        // With no inputs the affix button is absent.
        assertNull(Tables.button("选择词条"));
        ItemStack sword = Tables.sword(WeaponQuality.NORMAL);
        weapon(sword).addAffix(WeaponAffix.LUCK, 2.0);
        weapon(sword).addAffix(WeaponAffix.ARMOR, 3.0);

        recast(sword, "幸运");
        GuiGraphics shown = new GuiGraphics();
        // Drawing the table again must show the chosen affix's label, so the choice survives the
        // selection screen closing.
        table.m_88315_(shown, 0, 0, 0);
        assertTrue(shown.getTexts().stream().anyMatch(text -> text.text().equals("§b已选: 幸运")));
        ItemStack preview = menu.m_38853_(3).m_7993_();
        // The recast drops LUCK and adds one new affix, so the count stays 2 and the unchosen
        // ARMOR is kept.
        Set<WeaponAffix> after = weapon(preview).getAffixes().keySet();
        assertEquals(2, after.size());
        assertTrue(after.contains(WeaponAffix.ARMOR) && !after.contains(WeaponAffix.LUCK));

        t.click(3, ClickType.PICKUP);
        // The taken weapon has the same affixes as the preview, so taking it does not roll again.
        assertEquals(after, weapon(menu.m_142621_()).getAffixes().keySet());
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        // One stone of the three is spent, and the result slot empties.
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(3).m_7993_().m_41619_());
    }

    @Test
    void affixRowsFollowEnumOrderAndConfirmWithoutAChoiceSendsNothing() {
        ItemStack sword = Tables.sword(WeaponQuality.NORMAL);
        // Rows must follow WeaponAffix declaration order whatever order the map iterates in; the
        // labels checked below pin that order.
        weapon(sword).setAffixes(new java.util.HashMap<>(Map.of(WeaponAffix.LOOTING, 1.0, WeaponAffix.ARMOR, 3.0,
                WeaponAffix.MAX_HEALTH, 4.0)));
        t.give(0, sword);
        t.give(1, stones(1));
        t.click(31, ClickType.QUICK_MOVE);
        t.click(32, ClickType.QUICK_MOVE);
        Minecraft.m_91087_().m_91398_();
        press("选择词条");
        var rows = rows();
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).contains("护甲值") && rows.get(1).contains("生命值") && rows.get(2).contains("掠夺"));
        // Confirming with no row picked keeps the table screen, leaves the selection at -1 and
        // makes no preview.
        press("确认重铸");
        assertInstanceOf(RecastingTableScreen.class, screen());
        assertEquals(-1, menu.getSelectedAffixIndex());
        assertTrue(menu.m_38853_(3).m_7993_().m_41619_());
    }

    @Test
    void recastsAnArmourAffixKeepingItsCount() {
        ItemStack chest = new ItemStack(Items.f_42473_);
        var cap = chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
        cap.getAffixes().put(EquipmentAffix.HEAVY, 3);

        recast(chest, "重装");
        t.click(3, ClickType.PICKUP);
        var got = menu.m_142621_().getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
        // Recasting swaps HEAVY for exactly one other affix and carries its count of 3 over to it.
        assertEquals(1, got.getAffixes().size());
        assertFalse(got.hasAffix(EquipmentAffix.HEAVY));
        assertEquals(3, got.getAffixes().values().iterator().next());
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_());
    }

    @Test
    void shiftClickingTheResultSpendsAStoneAndTakesTheTarget() {
        ItemStack sword = Tables.sword(WeaponQuality.NORMAL);
        weapon(sword).addAffix(WeaponAffix.LUCK, 2.0);
        recast(sword, "幸运");
        // The shift-take spends the gear and one stone like a hand take, and the recast weapon
        // lands in inventory slot 8.
        t.click(3, ClickType.QUICK_MOVE);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_());
        ItemStack got = t.world.player.m_150109_().m_8020_(8);
        assertFalse(weapon(got).getAffixes().containsKey(WeaponAffix.LUCK));
    }

    @Test
    void slotAndShiftClickRules() {
        var inv = t.world.player.m_150109_();
        // By hand a stone goes in neither slot 0 nor 2, and nothing goes in the result slot.
        t.give(0, stones(2));
        t.click(31, ClickType.PICKUP);
        // A stone clicked onto slots 0, 2 and 3 leaves each of them empty, since only slot 1 takes
        // stones and slot 3 only gives.
        for (int slot : new int[] {0, 2, 3}) {
            t.click(slot, ClickType.PICKUP);
            assertTrue(menu.m_38853_(slot).m_7993_().m_41619_());
        }
        // Puts the stones back in hotbar 0 so the later shift-click from slot 31 still has them.
        t.click(31, ClickType.PICKUP);
        // Shift-click without a stone: gear fills slot 0, then 2 (slot 1 takes only stones).
        t.give(1, Tables.sword(WeaponQuality.NORMAL));
        t.give(2, Tables.sword(WeaponQuality.NORMAL));
        t.click(32, ClickType.QUICK_MOVE);
        t.click(33, ClickType.QUICK_MOVE);
        assertFalse(menu.m_38853_(2).m_7993_().m_41619_());
        // Shift-clicking slots 2 and 0 sends both swords back to the inventory, emptying the table
        // before the stone case.
        t.click(2, ClickType.QUICK_MOVE);
        t.click(0, ClickType.QUICK_MOVE);
        // A stone goes to slot 1; with it there, gear goes to slot 0 only.
        t.click(31, ClickType.QUICK_MOVE);
        // Both stones land in slot 1.
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_());
        t.give(3, new ItemStack(Items.f_42465_));
        t.give(4, Tables.sword(WeaponQuality.NORMAL));
        t.click(34, ClickType.QUICK_MOVE);
        t.click(35, ClickType.QUICK_MOVE);
        // With a stone present, the first gear stack fills slot 0 and the sword after it finds no
        // slot, so slot 2 stays empty.
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(Items.f_42465_));
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
        // Other items go from the hotbar to the main inventory (after the two swords) and back.
        t.give(5, new ItemStack(Items.f_41829_));
        t.click(36, ClickType.QUICK_MOVE);
        // Index 11 follows the two swords that the shift-clicks out of the table placed at 9 and
        // 10.
        assertTrue(inv.m_8020_(11).m_150930_(Items.f_41829_));
        t.click(6, ClickType.QUICK_MOVE);
        // Menu slot 6 is inventory index 11 (menu slots 4 to 30 are inventory 9 to 35);
        // shift-clicking it returns the item to hotbar 0, which the stones left empty.
        assertTrue(inv.m_8020_(0).m_150930_(Items.f_41829_));
    }
}
