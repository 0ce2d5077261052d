// Stand-in for net.minecraft.core.Registry (Minecraft 1.20.1), written for this project.
package net.minecraft.core;

/** Only names the element type of a registry key: ResourceKey<Registry<Item>>. */
public interface Registry<T> {
}
