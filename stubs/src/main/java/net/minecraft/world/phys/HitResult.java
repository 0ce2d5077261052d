// Stand-in for net.minecraft.world.phys.HitResult (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The location is dropped here, while the game stores it.
     */
    protected HitResult(Vec3 location) {
    }
}
