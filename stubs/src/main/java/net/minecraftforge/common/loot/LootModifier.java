// Stand-in for net.minecraftforge.common.loot.LootModifier (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A global loot modifier that runs {@link #doApply} only when all its conditions hold. */
public abstract class LootModifier implements IGlobalLootModifier {

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    /** The shared "conditions" field of every modifier's JSON. */
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(RecordCodecBuilder.of(LootModifier::readConditions));
    }

    /** The stand-in knows no condition types: it reads a missing or empty "conditions" list only. */
    private static LootItemCondition[] readConditions(JsonObject json) {
        JsonElement conditions = json.get("conditions");
        // A missing list is accepted here, while the game's codec requires the field and decodes
        // every registered condition type.
        if (conditions == null || conditions.isJsonArray() && conditions.getAsJsonArray().isEmpty()) {
            return new LootItemCondition[0];
        }
        throw new JsonParseException("Only an empty \"conditions\" list is supported, got " + conditions);
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
