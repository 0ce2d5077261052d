/*
 * Exercises equipment rarity upgrades and the Ascension and Dusk chest affixes against a
 * TestWorld, driving the game the way a player would. give places stacks in inventory slots,
 * rightClick uses the main-hand stack, and pressX sends a key press. Results are read back from
 * the piece through cap, from inventory totals through count, from the newest action-bar line
 * through lastMessage, and from the level's recorded sounds. JUnit makes a new instance for each
 * test method, so every test gets its own world and player, and no cooldown or message carries
 * over between tests.
 */
package com.jalnorex.equipment;

import static com.jalnorex.equipment.EquipmentLevelTest.cap;
import static com.jalnorex.equipment.EquipmentLevelTest.piece;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.TestWorld;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class EquipmentPowerTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player;

    /**
     * Returns the newest action-bar line, or null when none has been sent. The final upgrade check
     * counts messages instead, because a refusal there must add none.
     */
    private String lastMessage() {
        List<Component> messages = player.getActionBarMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }

    /**
     * Passes the main-hand stack and hand to f_8941_.m_6261_. The upgrade tests expect the
     * off-hand piece to be the one that changes.
     */
    private void rightClick() {
        player.f_8941_.m_6261_(player, world.level, player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    /**
     * Takes item, count pairs and writes pair k into inventory slot k, replacing what was there,
     * so every call starts again at slot 0.
     */
    private void give(Object... itemsAndCounts) {
        for (int i = 0; i < itemsAndCounts.length; i += 2) {
            player.m_150109_().m_6836_(i / 2, new ItemStack((Item) itemsAndCounts[i], (Integer) itemsAndCounts[i + 1]));
        }
    }

    /**
     * Sums the matching stacks over all of f_35974_, so a material split across several slots is
     * counted as one total.
     */
    private int count(Item item) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void rightClickingWithArmourInTheOtherHandUpgradesItsRarity() {
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.COMMON, 15);
        player.m_8061_(EquipmentSlot.OFFHAND, chest);
        // Slots 0 and 2 hold 2 + 3 = 5 of f_42416_ with another item between them, so the upgrade
        // must gather 4 across both stacks and leave 1.
        give(Items.f_42416_, 2, Items.f_41829_, 1, Items.f_42416_, 3); // 4 iron ingots wanted, counted across stacks
        rightClick();
        assertEquals(EquipmentRarity.UNCOMMON, cap(chest).getRarity());
        assertEquals(2, cap(chest).getTotalAffixCount()); // UNCOMMON's auto-fill cap
        assertEquals(1, count(Items.f_42416_));
        assertEquals("品质升级为: 优良", lastMessage());
        assertEquals(SoundEvents.f_11887_, world.level.getSounds().get(world.level.getSounds().size() - 1).sound());
    }

    @Test
    void upgradeNeedsTheLevelCapAndEachRaritysMaterials() {
        // Level 14 is one below COMMON's requirement of 15, so the first click is refused on level
        // alone even though 4 materials are present.
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.COMMON, 14);
        player.m_8061_(EquipmentSlot.OFFHAND, chest);
        give(Items.f_42416_, 4);
        rightClick();
        assertEquals("需要等级 15 才能升级品质", lastMessage());
        cap(chest).setLevel(15);
        // This overwrites slot 0, so the 4 left after the level refusal become 3, one short; the
        // next click is refused and takes nothing.
        give(Items.f_42416_, 3);
        rightClick();
        assertEquals("缺少升级材料", lastMessage());
        assertEquals(3, count(Items.f_42416_));
        // Materials for the three upgrades starting from UNCOMMON, one row per step. Each row is
        // item, count, item, count, the shape give expects.
        Object[][] materials = {{Items.f_42417_, 4, Items.f_42415_, 2}, {Items.f_42419_, 4, Items.f_42437_, 1},
                {Items.f_42686_, 1, Items.f_42418_, 4}};
        cap(chest).setRarity(EquipmentRarity.UNCOMMON);
        for (Object[] needed : materials) {
            EquipmentRarity rarity = cap(chest).getRarity();
            // Setting the level to the current rarity's maximum meets the level gate, so each pass
            // tests only the material check.
            cap(chest).setLevel(rarity.getMaxLevel());
            give(needed);
            rightClick();
            assertEquals(rarity.getNextRarity(), cap(chest).getRarity());
            assertEquals(rarity.getNextRarity().getAutoFillCap(), cap(chest).getTotalAffixCount());
            // Both counts reaching 0 shows each step takes exactly what was given, since give
            // replaced the earlier stacks.
            assertEquals(List.of(0, 0), List.of(count((Item) needed[0]), count((Item) needed[2])));
        }
        // LEGENDARY has no next rarity. Even at level 99 with materials present, nothing is taken
        // and no action-bar message is added, which the saved message count confirms.
        cap(chest).setLevel(99);
        give(materials[2]);
        int shown = player.getActionBarMessages().size();
        rightClick();
        assertEquals(EquipmentRarity.LEGENDARY, cap(chest).getRarity());
        assertEquals(List.of(1, 4, shown), List.of(count(Items.f_42686_), count(Items.f_42418_), player.getActionBarMessages().size()));
    }

    private ItemStack wearChestWith(EquipmentAffix affix) {
        ItemStack chest = piece(Items.f_42473_, EquipmentRarity.COMMON, 1);
        cap(chest).getAffixes().put(affix, 1);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        return chest;
    }

    @Test
    void anAscensionChestplateGivesFlightAWeaknessAuraBonusesOnceAndFireImmunity() {
        wearChestWith(EquipmentAffix.ASCENSION);
        // Of the two zombies, only near carries the effect after the ticks, at amplifier 0, while
        // far has none; together they bound the aura's reach.
        Zombie near = EquipmentCombatTest.plainZombie(world, 8), far = EquipmentCombatTest.plainZombie(world, 9);
        // Forty ticks give any per-tick handling many chances to run. The attribute staying at
        // exactly 1.1 shows the bonus is applied once and not stacked.
        world.tick(40);
        assertTrue(player.m_150110_().f_35936_ && player.getAbilityUpdateCount() > 0);
        assertEquals(0, near.m_21124_(MobEffects.f_19613_).m_19564_());
        assertNull(far.m_21124_(MobEffects.f_19613_));
        assertEquals(1.1, player.m_21133_(Attributes.f_22281_), 1e-6);
        // The second attribute is its base of 8.15 scaled by the same factor 1.1, about 8.965.
        assertEquals(8.15 * 1.1, player.m_21133_(Attributes.f_22284_), 1e-4);
        // Two different damage sources of 4 each leave health at the full 20, so neither gets
        // through while the chestplate is worn.
        player.m_6469_(world.level.m_269111_().m_269233_(), 4);
        player.m_6469_(world.level.m_269111_().m_269387_(), 4);
        assertEquals(20, player.m_21223_(), 1e-6);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_); // taken off: bonuses and flight go
        // One tick is enough for the removal to take effect: flight is off, the first attribute is
        // back to 1.0 and the second is 0.0.
        world.tick(1);
        assertEquals(List.of(false, 1.0, 0.0), List.of(player.m_150110_().f_35936_, player.m_21133_(Attributes.f_22281_), player.m_21133_(Attributes.f_22284_)));
    }

    @Test
    void ascensionCancelsAKillingHitOncePer18000TicksAcrossARespawn() {
        wearChestWith(EquipmentAffix.ASCENSION);
        // Two saves in a row. The first is followed by exactly 18000 ticks, so the cooldown has
        // just ended. The second is followed by 17999, so the next killing hit lands one tick
        // early and kills.
        for (int save = 0; save < 2; save++) {
            // The save must restore health to maximum and remove this effect, and both are checked
            // together below.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 0));
            player.m_21153_(5);
            player.m_6469_(world.level.m_269111_().m_269264_(), 1000);
            assertTrue(player.m_21223_() == player.m_21233_() && !player.m_21023_(MobEffects.f_19614_));
            // The save grants two effects, at amplifiers 2 and 1.
            assertEquals(List.of(2, 1), List.of(player.m_21124_(MobEffects.f_19605_).m_19564_(), player.m_21124_(MobEffects.f_19617_).m_19564_()));
            assertEquals("飞升之力拯救了你！15分钟后可再次复活", lastMessage());
            assertEquals(SoundEvents.f_12513_, world.level.getSounds().get(world.level.getSounds().size() - 1).sound());
            world.tick(save == 0 ? 18000 : 17999);
        }
        player.m_6469_(world.level.m_269111_().m_269264_(), 1000);
        assertEquals(0, player.m_21223_(), 1e-6);
        // A fresh player with the same name takes over the old player's state through m_9015_ with
        // true. The time is still one tick short of the cooldown, so the respawned player also
        // ends at 0 health.
        ServerPlayer respawned = world.spawn(new ServerPlayer(world.level, "Steve"), 0, 0, 0);
        respawned.m_9015_(player, true); // keeps the chestplate; the cooldown follows the player's UUID
        respawned.m_6469_(world.level.m_269111_().m_269264_(), 1000);
        assertEquals(0, respawned.m_21223_(), 1e-6);
    }

    /**
     * Sends key X with action 1, which is GLFW's press value, through f_91068_.m_90893_.
     */
    private void pressX() {
        Minecraft.m_91087_().f_91068_.m_90893_(0L, GLFW.GLFW_KEY_X, 0, 1, 0);
    }

    @Test
    void theXKeyTogglesDuskWhichDrainsHealthEverySecond() {
        // Points the client's f_91074_ at the server-side player, so the key handler acts on it.
        Minecraft.m_91087_().f_91074_ = player;
        wearChestWith(EquipmentAffix.REPAIR);
        // The first press, with only REPAIR worn, is refused. The 20 ticks that follow leave the
        // attribute at 1.0 and health at 20, so nothing was turned on.
        pressX();
        assertEquals("装备中没有黄昏词条！", lastMessage());
        world.tick(20);
        assertEquals(List.of(1.0, 20.0), List.of(player.m_21133_(Attributes.f_22281_), (double) player.m_21223_()));
        // wearChestWith replaces the chest slot, so only DUSK is worn from here on.
        wearChestWith(EquipmentAffix.DUSK);
        pressX();
        assertEquals("黄昏之力已激活！", lastMessage());
        // Turning Dusk on sets the attribute to 4.0 at once, without waiting for a tick.
        assertEquals(4.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        ServerPlayer back = new ServerPlayer(world.level, "Steve"); // logs out and back in: Dusk is off, and so is its bonus
        // Saves the player to a tag and loads it into a new player. The attribute reads 1.0 there,
        // so neither the toggle nor its bonus is restored from the save.
        back.m_20258_(player.m_20240_(new CompoundTag()));
        assertEquals(1.0, back.m_21133_(Attributes.f_22281_), 1e-6);
        // Twenty ticks are one second of drain: health goes from 20 to 18, so each second takes 2.
        world.tick(20);
        assertEquals(18, player.m_21223_(), 1e-4);
        // From 1.5, a full drain of 2 would go below zero, yet health ends at 1: here the drain
        // stops at 1 and does not kill.
        player.m_21153_(1.5f);
        world.tick(20);
        assertEquals(1, player.m_21223_(), 1e-6);
        // The second press turns Dusk off. After 20 more ticks the attribute is back to 1.0 and
        // health stays at 1, so the drain has stopped.
        pressX();
        assertEquals("黄昏之力已关闭。", lastMessage());
        world.tick(20);
        assertEquals(List.of(1.0, 1.0), List.of(player.m_21133_(Attributes.f_22281_), (double) player.m_21223_()));
    }
}
