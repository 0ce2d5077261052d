/*
 * Uses sacred orbs from the main hand and checks the selection screen they open: a scrolling list,
 * eight rows at a time, over every weapon and equipment affix except two. Choosing a row and
 * confirming spends one orb and gives an affix orb whose tag stores the kind and the affix's enum
 * name. Choices sent straight over the network that fall outside the pool must spend nothing and
 * answer with an error message.
 */
package com.jalnorex.menu;

import static com.jalnorex.menu.Tables.press;
import static com.jalnorex.menu.Tables.rows;
import static com.jalnorex.menu.Tables.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.gui.SacredOrbSelectScreen;
import com.jalnorex.item.ModItems;
import com.jalnorex.item.SacredOrbSelectPacket;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SacredOrbTest {
    private final Tables t = new Tables();

    /** Holds n sacred orbs in the main hand and uses them. */
    private void useOrbs(int n) {
        t.give(0, new ItemStack(ModItems.SACRED_ORB.get(), n));
        t.world.player.f_8941_.m_6261_(t.world.player, t.world.level, t.world.player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    @Test
    void usingAnOrbListsThePoolAndTheChoiceReplacesIt() {
        useOrbs(1);
        var screen = assertInstanceOf(SacredOrbSelectScreen.class, screen());
        // Eight rows show at once, and the first row's label carries the AQUA format.
        assertEquals(8, rows().size());
        assertEquals("  武器·护甲值", rows().get(0));
        var first = (MutableComponent) Tables.button("武器·护甲值").m_6035_();
        assertTrue(first.getFormats().contains(ChatFormatting.AQUA));

        // The down arrow scrolls one row and the up arrow scrolls back.
        press("▼");
        assertEquals("  武器·盔甲韧性", rows().get(0));
        press("▲");
        Set<String> seen = new LinkedHashSet<>(rows());
        // A hundred wheel steps is more than the pool has rows, so every row is collected; the set
        // then holds all affixes of both enums but two, and the two excluded labels must not
        // appear.
        for (int i = 0; i < 100; i++) {
            screen.m_6050_(0, 0, -1);
            seen.addAll(rows());
        }
        assertEquals(WeaponAffix.values().length + EquipmentAffix.values().length - 2, seen.size());
        assertFalse(seen.stream().anyMatch(s -> s.contains("飞升") || s.contains("黄昏")));
        // At the end of the list the last row is the chosen equipment affix; one step up shifts it
        // out of row 7 and one step down brings it back.
        assertEquals("  装备·大地庇护", rows().get(7));
        screen.m_6050_(0, 0, 1);
        assertEquals("  装备·掠食", rows().get(7));
        screen.m_6050_(0, 0, -1);

        press("装备·大地庇护");
        press("确认生成");
        assertNull(screen());
        // The single orb is replaced in the main hand by an affix orb whose tag names the kind and
        // the affix.
        CompoundTag tag = t.world.player.m_21205_().m_41783_();
        assertTrue(t.world.player.m_21205_().m_150930_(ModItems.AFFIX_ORB.get()));
        assertEquals("equipment", tag.m_128461_("OrbKind"));
        assertEquals("EARTH_GUARD", tag.m_128461_("OrbAffix"));
        assertTrue(t.world.lastMessage().startsWith("已获得词条宝珠：装备·大地庇护 +"));
    }

    @Test
    void oneOfSeveralOrbsIsSpentAndAChoiceOutsideThePoolSpendsNothing() {
        useOrbs(3);
        press("武器·护甲值");
        press("确认生成");
        // With 3 orbs only one is spent; because the hand still holds 2, the reward goes to
        // inventory slot 1, and its ARMOR value lies between 1.0 and 4.0.
        assertEquals(2, t.world.player.m_21205_().m_41613_());
        ItemStack reward = t.world.player.m_150109_().m_8020_(1);
        assertEquals("ARMOR", reward.m_41783_().m_128461_("OrbAffix"));
        double value = reward.m_41783_().m_128459_("OrbValue");
        assertTrue(value >= 1.0 && value <= 4.0);

        // Equipment DUSK and ASCENSION lie outside the pool, and HEAVY is sent as a weapon affix;
        // each packet must get the invalid-affix message.
        for (String[] pair : new String[][] {{"equipment", "DUSK"}, {"equipment", "ASCENSION"}, {"weapon", "HEAVY"}}) {
            DuskNetwork.CHANNEL.sendToServer(new SacredOrbSelectPacket(pair[0], pair[1]));
            assertEquals("词条无效！", t.world.lastMessage());
        }
        // Nothing was spent or made: the hand still holds 2 orbs and slot 2 stays empty.
        assertEquals(2, t.world.player.m_21205_().m_41613_());
        assertTrue(t.world.player.m_150109_().m_8020_(2).m_41619_());
    }
}
