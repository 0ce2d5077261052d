// Stand-in for net.minecraft.sounds.SoundSource (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.sounds;

/**
 * Only three of the game's sound sources.
 */
public enum SoundSource {
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
