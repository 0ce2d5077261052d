// Stand-in for net.minecraft.core.Direction (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.core;

public enum Direction {
    /**
     * The game's enum has five more directions, and only UP exists here.
     */
    UP
}
