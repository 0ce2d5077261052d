// Stand-in for net.minecraft.world.item.CrossbowItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

/**
 * Has no loading, charging or shooting behavior in this stub, unlike the game's crossbow.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
