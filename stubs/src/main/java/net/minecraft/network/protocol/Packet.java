// Stand-in for net.minecraft.network.protocol.Packet (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.protocol;

/** A packet handled by a listener of type T. */
public interface Packet<T> {
}
