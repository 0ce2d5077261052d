// Stand-in for net.minecraft.world.level.storage.loot.LootContext (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** The context a loot table is rolled in. */
public class LootContext {

    private ResourceLocation queriedLootTableId;

    /** Stand-in constructor; {@code tableId} may be null and be set later by the loot modifier manager. */
    public LootContext(ResourceLocation tableId, ServerLevel level, RandomSource random) {
        // The level and random are dropped here, while the game's context keeps them for
        // conditions and functions to read.
        this.queriedLootTableId = tableId;
    }

    /** Forge: sets the table id once; a context that already knows its table keeps it. */
    public void setQueriedLootTableId(ResourceLocation tableId) {
        if (this.queriedLootTableId == null) {
            this.queriedLootTableId = tableId;
        }
    }

    /** Forge: id of the loot table being rolled, or null when unknown. */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
