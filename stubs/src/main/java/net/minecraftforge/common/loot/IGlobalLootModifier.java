// Stand-in for net.minecraftforge.common.loot.IGlobalLootModifier (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface IGlobalLootModifier {

    /** Changes the loot a table generated; returns the resulting list. */
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The codec this modifier is registered and decoded with. */
    Codec<? extends IGlobalLootModifier> codec();
}
