/*
 * Adds randomly chosen mod items to the loot generated for chest tables, leaving every other
 * table's loot untouched. Forge calls doApply after the base class has checked the conditions, and
 * each ENTRIES row is rolled independently, so one chest can gain no items or several stacks.
 * CODEC stores only the conditions, which the constructor takes, and codec() returns that same
 * codec for the registry in ModLootModifiers. All calls share one static Random.
 */
package com.jalnorex.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.jalnorex.item.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Appends a small roll of mod items to chest loot tables.
 * Only triggers on loot tables whose path starts with "chests/".
 */
public class ModChestLootModifier extends LootModifier {

    /**
     * codecStart reads just the conditions array, so a modifier's JSON carries no per-table
     * settings; the item table is fixed in code.
     */
    public static final MapCodec<ModChestLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .apply(inst, ModChestLootModifier::new));

    private static final Random RANDOM = new Random();

    // (item, chancePerChest, minCount, maxCount)
    private static final Entry[] ENTRIES = {
        // Common
        new Entry(ModItems.MALICIOUS_CRYSTAL.get(), 0.45f, 1, 2),
        new Entry(ModItems.FORGING_STONE.get(),     0.40f, 1, 3),
        new Entry(ModItems.XP_BAG_SMALL.get(),      0.35f, 1, 3),
        // Uncommon
        new Entry(ModItems.ICE_STONE.get(),         0.25f, 1, 2),
        new Entry(ModItems.FIRE_STONE.get(),        0.25f, 1, 2),
        new Entry(ModItems.RECAST_STONE.get(),      0.18f, 1, 2),
        new Entry(ModItems.VOID_PEARL.get(),        0.14f, 1, 1),
        new Entry(ModItems.IMPACT_STONE.get(),      0.10f, 1, 1),
        new Entry(ModItems.AFFIX_ORB.get(),         0.10f, 1, 2),
        new Entry(ModItems.XP_BAG_MEDIUM.get(),     0.08f, 1, 1),
        // Rare
        new Entry(ModItems.XP_BAG_LARGE.get(),      0.04f, 1, 1),
        new Entry(ModItems.DIVINE_FIRE.get(),       0.03f, 1, 1),
        new Entry(ModItems.DIVINE_IRON.get(),       0.03f, 1, 1),
        new Entry(ModItems.AFFIX_ENHANCEMENT_STONE.get(), 0.02f, 1, 1),
        // Very rare
        new Entry(ModItems.EYE_OF_DUSK.get(),       0.015f, 1, 1),
        new Entry(ModItems.HEART_OF_EARTH.get(),    0.015f, 1, 1),
        new Entry(ModItems.STAR_OF_ASCENSION.get(), 0.01f,  1, 1),
    };

    /**
     * The base class tests these conditions before doApply runs.
     */
    public ModChestLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                  LootContext context) {
        ResourceLocation tableId = context.getQueriedLootTableId();
        // The string returned by m_135815_ must start with "chests/"; tables with no id return the
        // list unchanged.
        if (tableId == null || !tableId.m_135815_().startsWith("chests/")) {
            return generatedLoot;
        }

        // Summing the chances gives about 2.46 expected added stacks per chest.
        for (Entry entry : ENTRIES) {
            // nextFloat is in [0, 1), so a chance of 0 never hits and 1 always does.
            if (RANDOM.nextFloat() < entry.chance) {
                // Min count, with a 30% chance of extras when the entry allows more
                int count = entry.minCount
                        + (entry.maxCount > entry.minCount && RANDOM.nextFloat() < 0.3f ? 1 + RANDOM.nextInt(entry.maxCount - entry.minCount) : 0);
                // The extras are 1 to maxCount - minCount. For example, a range of 1 to 2 gives an
                // expected 1.3, and 1 to 3 an expected 1.45.
                generatedLoot.add(new ItemStack(entry.item, count));
            }
        }

        // The incoming list is changed in place and returned.
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.codec();
    }

    /**
     * One row of the roll table; maxCount is expected to be at least minCount.
     */
    private static class Entry {
        final Item item;
        final float chance;
        final int minCount;
        final int maxCount;

        Entry(Item item, float chance, int minCount, int maxCount) {
            this.item = item;
            this.chance = chance;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }
}
