/*
 * Drives a table's menu and screen from the test side. Each instance owns one TestWorld, and the
 * constructor binds that world's player into the client singleton. The static helpers then read
 * screens through that same singleton. use places the block and returns whatever menu is open
 * afterwards; give and click then act on that menu by slot number. press, button and rows read the
 * client's current screen, and sword and weapon build and read weapon stacks through the
 * weapon-level capability.
 */
package com.jalnorex.menu;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What the player does at a table: use the block, click slots and screen buttons. */
class Tables {
    final TestWorld world = new TestWorld();

    Tables() {
        // The field is set on the shared Minecraft instance, so the player of the most recently
        // built Tables is the one every static helper below works with.
        Minecraft.m_91087_().f_91074_ = world.player;
    }

    /** Places the block and uses it with an empty hand; returns the menu the server opened. */
    AbstractContainerMenu use(Block block) {
        // A fixed position; the hit result below points at this same pos, on its UP face.
        BlockPos pos = new BlockPos(0, 64, 0);
        world.level.m_46597_(pos, block.m_49966_());
        world.player.f_8941_.m_7179_(world.player, world.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false));
        // Read only after the interaction, so it reflects any menu the block opened.
        return world.player.f_36096_;
    }

    /** Puts a stack in an inventory slot: hotbar slot i is menu slot 31 + i, slot 9 + i is menu slot 4 + i. */
    void give(int invSlot, ItemStack stack) {
        world.player.m_150109_().m_6836_(invSlot, stack);
    }

    void click(int menuSlot, ClickType type) {
        // Button 0 and the given click type, on whatever menu is open now. menuSlot uses that
        // menu's numbering; see give for how inventory slots map to it.
        world.player.f_36096_.m_150399_(menuSlot, 0, type, world.player);
    }

    static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** Clicks the middle of the visible button whose label holds the text. */
    static void press(String text) {
        Button b = button(text);
        assertNotNull(b, "no button " + text);
        // The point is 2 in from the button's corner on each axis, so it lands inside any button
        // larger than 2 by 2, with mouse button 0.
        screen().m_6375_(b.m_252754_() + 2, b.m_252907_() + 2, 0);
    }

    static Button button(String text) {
        for (var child : screen().m_6702_()) {
            // Only visible buttons count, and the first one in child order whose label contains
            // the text wins. A label that is part of another label can therefore match the wrong
            // button. When nothing matches this returns null, which press turns into a failed
            // assertion.
            if (child instanceof Button b && b.f_93624_ && b.m_6035_().getString().contains(text)) return b;
        }
        return null;
    }

    /** Labels of the visible rows (buttons above the confirm row, but not the arrows). */
    static List<String> rows() {
        // Rows are picked out by a width of exactly 216, so a row whose width changes drops out of
        // this list. The order follows the screen's child order.
        return screen().m_6702_().stream().filter(c -> c instanceof Button b && b.f_93624_ && b.m_5711_() == 216)
                .map(c -> ((Button) c).m_6035_().getString()).toList();
    }

    static ItemStack sword(WeaponQuality quality) {
        ItemStack sword = new ItemStack(Items.f_42388_);
        // The quality is set through the capability on the fresh stack; if the stack had none,
        // weapon would return null and this line would throw.
        weapon(sword).setQuality(quality);
        return sword;
    }

    static WeaponLevelCapability weapon(ItemStack stack) {
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
    }
}
