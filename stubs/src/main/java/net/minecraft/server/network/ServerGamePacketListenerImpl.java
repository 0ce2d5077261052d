// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

/** A player's connection: the stand-in records what is sent. */
public class ServerGamePacketListenerImpl {

    private final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        // Only records the packet; the game's listener sends it over the player's connection.
        sentPackets.add(packet);
    }

    /** Stand-in: every packet sent so far, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return sentPackets;
    }
}
