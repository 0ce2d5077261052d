/*
 * Rolls loot through a fresh LootModifierManager to check that the dungeon chest table gains the
 * mod's items at their listed rates and counts, while other tables and a context without a table
 * are left alone. roll always starts from one stack of a fixed vanilla item, so index 0 is the
 * kept loot and anything after it was added. Further tests check the mod's creative tab, its icon,
 * title and item order, and that in this world without Apotheosis weapons get no sockets and kills
 * drop no gems.
 */
package com.jalnorex.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;

/** Chest loot, the creative tab, and the game without Apotheosis. */
class ChestLootTest {
    /**
     * The world with no name; the test without Apotheosis kills its elites here.
     */
    private final TestWorld world = new TestWorld();
    /**
     * A fresh manager per test instance; the first test expects it to hold exactly one modifier.
     */
    private final LootModifierManager manager = new LootModifierManager();

    private static Item item(String path) {
        // All of the mod's items sit under the weaponlevel namespace, so the tests name them by
        // path alone.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("weaponlevel", path));
    }

    private ObjectArrayList<ItemStack> roll(String table) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // The single starting stack lets callers check both that existing loot stays first and
        // that nothing was added, when the size is still 1.
        loot.add(new ItemStack(Items.f_42415_));
        LootContext ctx = new LootContext(null, world.level, RandomSource.m_216335_(1));
        // A null table stands for a context without a table id, which must keep its loot
        // unchanged.
        return manager.modifyLoot(table == null ? null : new ResourceLocation(table), loot, ctx);
    }

    @Test
    void aChestGainsTheModsItemsByTheirChancesAndCounts() {
        // item -> {chance, minCount, maxCount}, as the modifier gives them
        Map<String, float[]> entries = Map.ofEntries(
                Map.entry("malicious_crystal", new float[] {0.45f, 1, 2}), Map.entry("forging_stone", new float[] {0.40f, 1, 3}),
                Map.entry("xp_bag_small", new float[] {0.35f, 1, 3}), Map.entry("ice_stone", new float[] {0.25f, 1, 2}),
                Map.entry("fire_stone", new float[] {0.25f, 1, 2}), Map.entry("recast_stone", new float[] {0.18f, 1, 2}),
                Map.entry("void_pearl", new float[] {0.14f, 1, 1}), Map.entry("impact_stone", new float[] {0.10f, 1, 1}),
                Map.entry("affix_orb", new float[] {0.10f, 1, 2}), Map.entry("xp_bag_medium", new float[] {0.08f, 1, 1}),
                Map.entry("xp_bag_large", new float[] {0.04f, 1, 1}), Map.entry("divine_fire", new float[] {0.03f, 1, 1}),
                Map.entry("divine_iron", new float[] {0.03f, 1, 1}), Map.entry("affix_enhancement_stone", new float[] {0.02f, 1, 1}),
                Map.entry("eye_of_dusk", new float[] {0.015f, 1, 1}), Map.entry("heart_of_earth", new float[] {0.015f, 1, 1}),
                Map.entry("star_of_ascension", new float[] {0.01f, 1, 1}));
        // Exactly one modifier, of the mod's chest type, so every rate below comes from it alone.
        assertEquals(1, manager.getAllLootMods().size());
        assertTrue(manager.getAllLootMods().iterator().next() instanceof ModChestLootModifier);

        // 40000 rolls keep the bands tight: for the 0.45 entry sd = sqrt(0.45 × 0.55 / 40000) ≈
        // 0.0025, so six of them allow about ±0.015.
        int chests = 40000;
        Map<Item, int[]> seen = new HashMap<>(); // item -> {times, times with the extra one}
        for (int i = 0; i < chests; i++) {
            ObjectArrayList<ItemStack> loot = roll("minecraft:chests/simple_dungeon");
            // The starting stack must stay first, so everything after index 0 was added by the
            // modifier.
            assertSame(Items.f_42415_, loot.get(0).m_41720_());
            for (ItemStack stack : loot.subList(1, loot.size())) {
                // Counts stacks, not chests: n[0] counts every added stack of the item and n[1]
                // those holding more than one, so two stacks of one item in a chest would count
                // twice.
                int[] n = seen.computeIfAbsent(stack.m_41720_(), k -> new int[2]);
                n[0]++;
                if (stack.m_41613_() > 1) n[1]++;
            }
        }
        // Every listed item appears and nothing else does; even the 0.01 entries turn up about 400
        // times in 40000 chests.
        assertEquals(entries.size(), seen.size());
        int extras = 0, withExtra = 0;
        for (Map.Entry<String, float[]> e : entries.entrySet()) {
            float chance = e.getValue()[0];
            int[] n = seen.get(item(e.getKey()));
            // six standard deviations: a right chance never misses it
            double sd = Math.sqrt(chance * (1 - chance) / chests);
            assertEquals(chance, (double) n[0] / chests, 6 * sd, e.getKey());
            // Counts share the float array with the chance, and only whether the max exceeds the
            // min is used: such items are pooled for the extra-count check, and items capped at
            // one must never come as a bigger stack.
            if (e.getValue()[2] > e.getValue()[1]) {
                extras += n[1];
                withExtra += n[0];
            } else {
                assertEquals(0, n[1], e.getKey() + " never gets more than one");
            }
        }
        // Across the pooled items 30% of stacks hold more than one; 0.21 is 0.3 × 0.7, the
        // binomial variance, so the tolerance is six standard deviations of that rate.
        assertEquals(0.3, (double) extras / withExtra, 6 * Math.sqrt(0.21 / withExtra));
    }

    @Test
    void otherTablesAndContextsWithoutATableKeepTheirLoot() {
        // Three hundred rolls per case give an unwanted addition many chances to show, including
        // on a table whose path only contains the word chests.
        for (int i = 0; i < 300; i++) {
            assertEquals(1, roll("minecraft:entities/zombie").size());
            assertEquals(1, roll("minecraft:gameplay/chests_like").size());
            assertEquals(1, roll(null).size());
        }
    }

    @Test
    void theCreativeTabShowsTheModsItems() {
        CreativeModeTab tab = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)
                .getValue(new ResourceLocation("weaponlevel", "weaponlevel"));
        assertSame(item("forging_stone"), tab.m_40787_().m_41720_());
        assertEquals("Weapon Level", tab.m_40786_().getString());
        // Lists compare in order, so a missing, extra or reordered tab entry fails; adding an item
        // to the tab means adding its id here in the same place.
        List<Item> expected = new ArrayList<>();
        for (String id : List.of("forging_stone", "divine_fire", "divine_iron", "recast_stone", "recasting_table",
                "enhancement_table", "xp_bag_small", "xp_bag_medium", "xp_bag_large", "xp_bag_huge", "void_pearl",
                "ice_stone", "fire_stone", "creative_catalyst", "malicious_crystal", "star_of_ascension", "affix_orb",
                "heart_of_earth", "eye_of_dusk", "impact_stone", "affix_enhancement_stone", "sacred_orb")) {
            expected.add(item(id));
        }
        assertEquals(expected, tab.m_261235_().stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void withoutApotheosisWeaponsGetNoSocketsAndKillsNoGems() {
        ItemStack sword = new ItemStack(Items.f_42388_);
        sword.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null).setQuality(WeaponQuality.MYTHIC);
        // MYTHIC, which gives 5 sockets with Apotheosis loaded, must give 0 here.
        assertEquals(0, SocketHelper.getSockets(sword));

        // A level 100 elite drops gems on 65% of kills when Apotheosis is there.
        for (int i = 0; i < 30; i++) ApotheosisTest.killLevel100Elite(world);
        // No drops are cleared between the kills, so this one pass checks everything the 30 kills
        // left; with gems on, at least one would appear with probability 1 − 0.35^30.
        for (Entity e : world.level.getAllEntities()) {
            // Passes for entities that are not item entities and for item entities holding
            // anything but a GemItem.
            assertTrue(!(e instanceof ItemEntity drop) || !(drop.m_32055_().m_41720_() instanceof GemItem));
        }
    }
}
