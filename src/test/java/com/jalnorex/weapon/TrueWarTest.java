/*
 * Checks the TRUE_WAR affix on a sword: a right-click with it in the main hand toggles a state
 * that adds 10% of max health to attack and drains that much health every 20 ticks, each change
 * being announced on the action bar that bar collects. assertState checks attack, health and the
 * latest message together. The state ends on a second right-click, once health is down to 1 at a
 * drain, and when the sword leaves the main hand; a player loaded from saved data starts without
 * it.
 */
package com.jalnorex.weapon;

import static com.jalnorex.weapon.Weapons.cap;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** True War: a diamond sword gives 7 attack; 10% of the player's 20 max health is 2. */
class TrueWarTest {
    private final TestWorld world = new TestWorld();
    /**
     * bar is the player's own list, so it grows as messages are sent and bar.size() counts every
     * message so far.
     */
    private final List<Component> bar = world.player.getActionBarMessages();

    private void hold(boolean trueWar) {
        ItemStack sword = Weapons.weapon(Items.f_42388_, WeaponQuality.NORMAL);
        if (trueWar) cap(sword).addAffix(WeaponAffix.TRUE_WAR, 1.0);
        world.player.m_8061_(EquipmentSlot.MAINHAND, sword);
    }

    private void rightClick(InteractionHand hand) {
        world.player.f_8941_.m_6261_(world.player, world.level, world.player.m_21120_(hand), hand);
    }

    private void assertState(double attack, float health, String lastMessage) {
        assertEquals(attack, world.player.m_21133_(Attributes.f_22281_), 1e-4);
        assertEquals(health, world.player.m_21223_(), 1e-4);
        assertEquals(lastMessage, bar.get(bar.size() - 1).getString());
    }

    @Test
    void rightClickSwitchesTrueWarOnAndOffOnlyWithTheAffix() {
        hold(true);
        world.player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42415_));
        rightClick(InteractionHand.MAIN_HAND);
        rightClick(InteractionHand.OFF_HAND); // the off hand's turn of the same click changes nothing
        assertEquals(1, bar.size());
        assertState(7 + 2, 20, "真武之躯已激活！每秒消耗生命提升攻击力");
        ServerPlayer back = new ServerPlayer(world.level, "Steve"); // logs out and back in: off, without the bonus
        // The new player loads the first one's saved data, yet its attack is the bare 1.
        back.m_20258_(world.player.m_20240_(new CompoundTag()));
        assertEquals(1, back.m_21133_(Attributes.f_22281_), 1e-4);
        rightClick(InteractionHand.MAIN_HAND);
        assertState(7, 20, "真武之躯已关闭。");

        hold(false);
        // Without the affix a right-click changes nothing and 20 ticks drain nothing, so bar still
        // holds just the two earlier messages.
        rightClick(InteractionHand.MAIN_HAND);
        world.tick(20);
        assertEquals(2, bar.size());
        assertState(7, 20, "真武之躯已关闭。");
    }

    @Test
    void whileOnItDrainsHealthEachSecondAndSwitchesOffAtOneHealth() {
        hold(true);
        rightClick(InteractionHand.MAIN_HAND);
        // The drain comes on the 20th tick: 19 ticks leave health at 20, and one more takes away
        // 2.
        world.tick(19);
        assertState(7 + 2, 20, "真武之躯已激活！每秒消耗生命提升攻击力");
        world.tick(1);
        assertState(7 + 2, 18, "真武之躯已激活！每秒消耗生命提升攻击力");
        // From 2.5 a drain of 2 would leave 0.5, so health is held at 1; the next drain, at 1,
        // switches the state off instead.
        world.player.m_21153_(2.5f);
        world.tick(20);
        assertState(7 + 2, 1, "真武之躯已激活！每秒消耗生命提升攻击力"); // never below 1
        world.tick(20);
        assertState(7, 1, "生命过低，真武之躯自动关闭！");
    }

    @Test
    void itSwitchesOffWhenTheWeaponLeavesTheMainHand() {
        hold(true);
        rightClick(InteractionHand.MAIN_HAND);
        // Once this inventory field is 1 the sword is no longer the main-hand item; a single tick
        // ends the state and drops attack to the bare 1, not 7.
        world.player.m_150109_().f_35977_ = 1;
        world.tick(1);
        assertState(1, 20, "真武之躯已关闭（未持有真武武器）。");
        assertEquals(2, bar.size());
    }
}
