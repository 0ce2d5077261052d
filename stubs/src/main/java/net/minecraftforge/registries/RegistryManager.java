// Stand-in for net.minecraftforge.registries.RegistryManager (Forge 47), written for this project.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceKey<?>, ForgeRegistry<?>> registries = new ConcurrentHashMap<>();

    /** The registry for a key, made empty on first request; the same key always gives the same registry. */
    @SuppressWarnings("unchecked")
    public <V> IForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        // Forge returns null for a key that has no registry; here any key gets a new, empty one.
        return (IForgeRegistry<V>) registries.computeIfAbsent(key,
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }
}
