// Stand-in for net.minecraft.world.inventory.ClickType (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.inventory;

/**
 * Minecraft also has SWAP, CLONE, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    THROW
}
