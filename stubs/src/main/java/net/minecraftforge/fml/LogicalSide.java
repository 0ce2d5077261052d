// Stand-in for net.minecraftforge.fml.LogicalSide (Forge 47), written for this project.
package net.minecraftforge.fml;

/**
 * It lacks Forge's isServer.
 */
public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
