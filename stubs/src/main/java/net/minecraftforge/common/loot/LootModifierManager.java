// Stand-in for net.minecraftforge.common.loot.LootModifierManager (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the global loot modifiers from the class path's data packs (read once, when constructed,
 * after the serializers are registered) and applies them to a table's loot.
 */
public class LootModifierManager {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final String INDEX = "data/forge/loot_modifiers/global_loot_modifiers.json";

    private final Map<ResourceLocation, IGlobalLootModifier> modifiers = new LinkedHashMap<>();

    /**
     * Modifiers are read only here, once, from the class path. The game's manager is a reload
     * listener and reads them again from the loaded data packs on every data reload, so a changed
     * modifier file takes effect here only with a new manager.
     */
    public LootModifierManager() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = LootModifierManager.class.getClassLoader();
        }
        IForgeRegistry<Codec<? extends IGlobalLootModifier>> serializers =
                RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        for (ResourceLocation id : readEntries(loader)) {
            String path = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            URL url = loader.getResource(path);
            if (url == null) {
                LOGGER.warn("Loot modifier {} is listed but {} is missing", id, path);
                continue;
            }
            try {
                JsonObject json = readJson(url).getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = serializers.getValue(type);
                if (codec == null) {
                    LOGGER.warn("Loot modifier {} has unknown type {}", id, type);
                    continue;
                }
                modifiers.put(id, codec.decode(json));
            } catch (RuntimeException | IOException e) {
                LOGGER.error("Couldn't parse loot modifier {}", id, e);
            }
        }
    }

    /** The ids of every global_loot_modifiers.json on the class path, in order; "replace": true drops the earlier ones. */
    private static List<ResourceLocation> readEntries(ClassLoader loader) {
        List<ResourceLocation> entries = new ArrayList<>();
        try {
            Enumeration<URL> indexes = loader.getResources(INDEX);
            while (indexes.hasMoreElements()) {
                JsonObject index = readJson(indexes.nextElement()).getAsJsonObject();
                if (index.has("replace") && index.get("replace").getAsBoolean()) {
                    entries.clear();
                }
                for (JsonElement entry : index.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(entry.getAsString());
                    if (!entries.contains(id)) {
                        entries.add(id);
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Couldn't read {}", INDEX, e);
        }
        return entries;
    }

    private static JsonElement readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** The loaded modifiers, in load order. */
    public Collection<IGlobalLootModifier> getAllLootMods() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    /** Forge's ForgeHooks.modifyLoot: tells the context its table, then runs every modifier over the loot. */
    public ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, LootContext ctx) {
        ctx.setQueriedLootTableId(tableId);
        for (IGlobalLootModifier modifier : modifiers.values()) {
            loot = modifier.apply(loot, ctx);
        }
        return loot;
    }
}
