// Stand-in for net.minecraftforge.network.NetworkDirection (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.network;

/**
 * Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT; only the two play directions exist here.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
