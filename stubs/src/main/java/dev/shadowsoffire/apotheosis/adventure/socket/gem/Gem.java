// Stand-in for dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import net.minecraft.resources.ResourceLocation;

/** A gem kind; its chance to drop is {@code weight + quality * luck}. */
public record Gem(ResourceLocation id, int weight, float quality) {

    public float getWeight(float luck) {
        return Math.max(0, weight + quality * luck);
    }
}
