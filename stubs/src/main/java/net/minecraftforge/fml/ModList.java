// Stand-in for net.minecraftforge.fml.ModList (Forge 47), written for this project.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    synchronized void addLoaded(Collection<String> modIds) {
        loaded.addAll(modIds);
    }
}
