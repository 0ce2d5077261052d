// Stand-in for dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class GemRegistry {

    /** The gem item, registered as apotheosis:gem when this class loads. */
    public static final GemItem GEM = new GemItem(new Item.Properties());

    /**
     * The list is fixed here; Apotheosis loads its gems from data packs.
     */
    public static final List<Gem> GEMS = List.of(
            new Gem(new ResourceLocation("apotheosis", "core/ballast"), 40, 0),
            new Gem(new ResourceLocation("apotheosis", "core/combatant"), 40, 0),
            new Gem(new ResourceLocation("apotheosis", "core/guardian"), 30, 1),
            new Gem(new ResourceLocation("apotheosis", "core/breach"), 20, 2),
            new Gem(new ResourceLocation("apotheosis", "core/lunar"), 10, 4),
            new Gem(new ResourceLocation("apotheosis", "core/solar"), 10, 4));

    static {
        ForgeRegistries.ITEMS.register(new ResourceLocation("apotheosis", "gem"), GEM);
    }

    /** A stack of one random gem passing every filter, weighted by luck; empty only when no gem passes. */
    @SafeVarargs
    public static ItemStack createRandomGemStack(RandomSource rand, ServerLevel level, float luck, Predicate<Gem>... filter) {
        List<Gem> pool = GEMS.stream().filter(g -> Arrays.stream(filter).allMatch(f -> f.test(g))).toList();
        if (pool.isEmpty()) {
            return ItemStack.f_41583_;
        }
        float total = 0;
        for (Gem gem : pool) {
            total += gem.getWeight(luck);
        }
        Gem chosen = pool.get(pool.size() - 1);
        float roll = rand.m_188501_() * total;
        for (Gem gem : pool) {
            roll -= gem.getWeight(luck);
            if (roll < 0) {
                chosen = gem;
                break;
            }
        }
        // Only the gem id is written, whereas Apotheosis also rolls a loot rarity for the stack.
        ItemStack stack = new ItemStack(GEM);
        GemItem.setGem(stack, chosen);
        return stack;
    }
}
