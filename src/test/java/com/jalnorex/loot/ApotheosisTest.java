/*
 * Checks what the mod adds when Apotheosis is loaded: a weapon's quality sets a floor on its
 * socket count, socketing is allowed for the mod's items that still have a free socket, and a
 * player's kill of a high-level elite may drop Apotheosis gems. The stack helper writes socket and
 * gem counts into the affix_data tag, and the assertions read them back through SocketHelper.
 * canSocket posts a CanSocket event on the Forge bus and returns whatever result the listeners
 * left on it. killLevel100Elite is static and takes the world as a parameter, so ChestLootTest can
 * run the same kill in a world without Apotheosis.
 */
package com.jalnorex.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.quality.WeaponQuality;

import dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

/** The game booted with Apotheosis present. */
class ApotheosisTest {
    /**
     * One world per test instance; the gem test reuses it for all 40 kills, so each kill's drops
     * must be removed before the next one is counted.
     */
    private final TestWorld world = new TestWorld("apotheosis");

    /** A stack with the given quality (when it is a weapon) and, as Apotheosis keeps them, sockets and socketed gems. */
    private static ItemStack stack(Item item, WeaponQuality quality, int sockets, int gems) {
        ItemStack stack = new ItemStack(item);
        // A quality is set only when one is given, so null leaves the stack without one, as the
        // armour cases need; an item without the capability gets null from orElse and would fail
        // on setQuality.
        if (quality != null) stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null).setQuality(quality);
        CompoundTag affixData = stack.m_41784_().m_128469_("affix_data");
        affixData.m_128405_("sockets", sockets);
        ListTag list = new ListTag();
        // The gems are empty compounds; the tests only vary how many there are.
        for (int i = 0; i < gems; i++) list.add(new CompoundTag());
        affixData.m_128365_("gems", list);
        stack.m_41784_().m_128365_("affix_data", affixData);
        return stack;
    }

    private static Event.Result canSocket(ItemStack input) {
        // The gem side of the event is always a fresh stack of the gem item, so only the input
        // stack changes between cases.
        ItemSocketingEvent.CanSocket event = new ItemSocketingEvent.CanSocket(input, new ItemStack(GemRegistry.GEM));
        MinecraftForge.EVENT_BUS.post(event);
        // With no listener setting a result the event stays DEFAULT, which the tests take as
        // leaving the decision to Apotheosis.
        return event.getResult();
    }

    @Test
    void aWeaponHasAtLeastItsQualitysSockets() {
        // Indexed by WeaponQuality ordinal: the two lowest qualities add no socket and each later
        // one adds one more. The array has seven entries, so a quality with a higher ordinal fails
        // here with an index error.
        int[] expected = {0, 0, 1, 2, 3, 4, 5};
        for (WeaponQuality quality : WeaponQuality.values()) {
            assertEquals(expected[quality.ordinal()], SocketHelper.getSockets(stack(Items.f_42388_, quality, 0, 0)), quality.name());
        }
        // The stored count and the quality's floor are compared and the larger wins: 4 stored
        // stays 4 on EXCELLENT, while 3 stored rises to 5 on MYTHIC.
        assertEquals(4, SocketHelper.getSockets(stack(Items.f_42388_, WeaponQuality.EXCELLENT, 4, 0)));
        assertEquals(5, SocketHelper.getSockets(stack(Items.f_42411_, WeaponQuality.MYTHIC, 3, 0)));
        // armour has no weapon quality: it keeps its own count
        assertEquals(2, SocketHelper.getSockets(stack(Items.f_42473_, null, 2, 0)));
    }

    @Test
    void socketingIsAllowedForTheModsItemsWithAFreeSocket() {
        // A FINE weapon with no stored sockets is still allowed, so the quality's floor counts as
        // free sockets; the armour is allowed on its single stored, empty socket.
        assertEquals(Event.Result.ALLOW, canSocket(stack(Items.f_42388_, WeaponQuality.FINE, 0, 0)));
        assertEquals(Event.Result.ALLOW, canSocket(stack(Items.f_42473_, null, 1, 0)));
        // every socket full, or not the mod's item: left to Apotheosis
        assertEquals(Event.Result.DEFAULT, canSocket(stack(Items.f_42388_, WeaponQuality.FINE, 0, 1)));
        // Three empty stored sockets still give DEFAULT here, so free sockets alone do not earn
        // ALLOW; the item must also be one the mod handles.
        assertEquals(Event.Result.DEFAULT, canSocket(stack(Items.f_41829_, null, 3, 0)));
    }

    /** The player kills a new level 100 elite zombie without affixes. */
    static void killLevel100Elite(TestWorld world) {
        Zombie zombie = world.spawn(new Zombie(world.level), 1, 0, 0);
        // Rarity, level and an empty affix list are set before the hit so every kill has the same
        // elite, level-100, affix-free setup the drop counts below assume.
        MonsterCapabilityHandler.getCapability(zombie).ifPresent(mob -> {
            mob.setRarity(MonsterRarity.ELITE);
            mob.setLevel(100);
            mob.setAffixes(new ArrayList<>());
        });
        // The damage source is built from the player so the kill counts as the player's; the huge
        // amount lets one hit kill, which the next line checks.
        zombie.m_6469_(world.level.m_269111_().m_269075_(world.player), 1e6f);
        assertFalse(zombie.m_6084_());
    }

    @Test
    void aPlayersKillMayDropApotheosisGems() {
        // level 100 elite: gems on 65% of kills, min(4, 1 + 100 / 25) = 4 of them
        boolean dropped = false;
        // Forty kills at a 65% drop chance all coming up empty has probability 0.35^40, about
        // 6e-19, so the final check does not fail by chance.
        for (int i = 0; i < 40; i++) {
            killLevel100Elite(world);
            // Only item entities holding the gem item are counted; other loot the zombie drops is
            // ignored.
            List<ItemStack> gems = world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                    .map(e -> ((ItemEntity) e).m_32055_()).filter(s -> s.m_41720_() == GemRegistry.GEM).toList();
            // Drops are all or nothing: a kill gives either no gems or exactly the 4 worked out
            // above.
            assertTrue(gems.size() == 0 || gems.size() == 4, "gems: " + gems.size());
            // Every dropped gem must name, in its gem tag, an id under apotheosis:core/.
            for (ItemStack gem : gems) assertTrue(gem.m_41783_().m_128461_("gem").startsWith("apotheosis:core/"));
            dropped |= !gems.isEmpty();
            // Clears all item entities after each kill; without this, earlier gems would be
            // counted again and the size check would see 8, 12 and so on.
            world.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).forEach(e -> e.m_146870_());
        }
        assertTrue(dropped);
    }
}
