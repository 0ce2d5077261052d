/*
 * Sets up one Forge SimpleChannel for the mod's packets and registers four message types on it,
 * each with encode, decode and handle references and a fixed direction. Three of them travel from
 * client to server, and OpenSacredOrbSelectPacket travels from server to client.
 */
package com.jalnorex.equipment;

import com.jalnorex.item.OpenSacredOrbSelectPacket;
import com.jalnorex.item.SacredOrbSelectPacket;
import com.jalnorex.menu.SelectAffixPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class DuskNetwork {
    /**
     * The client check and the server check both compare against this same string, so the channel
     * refuses a peer that reports any other version.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("weaponlevel", "dusk"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);
    /**
     * Message ids come from this counter in call order, 0 to 3, so the order of calls inside
     * register must be the same on both sides. The counter is never reset, so a second call would
     * register the same classes again under ids 4 to 7.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, ToggleDuskPacket.class,
                ToggleDuskPacket::encode,
                ToggleDuskPacket::decode,
                ToggleDuskPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, SelectAffixPacket.class,
                SelectAffixPacket::encode,
                SelectAffixPacket::decode,
                SelectAffixPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, OpenSacredOrbSelectPacket.class,
                OpenSacredOrbSelectPacket::encode,
                OpenSacredOrbSelectPacket::decode,
                OpenSacredOrbSelectPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, SacredOrbSelectPacket.class,
                SacredOrbSelectPacket::encode,
                SacredOrbSelectPacket::decode,
                SacredOrbSelectPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
