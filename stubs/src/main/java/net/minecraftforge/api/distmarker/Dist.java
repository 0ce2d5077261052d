// Stand-in for net.minecraftforge.api.distmarker.Dist (Forge 47), written for this project.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
