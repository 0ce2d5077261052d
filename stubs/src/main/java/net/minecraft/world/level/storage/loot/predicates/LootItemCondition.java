// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemCondition (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

import java.util.function.Predicate;

/** A condition a loot entry or modifier needs; {@code test} says whether it holds. */
public interface LootItemCondition extends Predicate<LootContext> {
}
