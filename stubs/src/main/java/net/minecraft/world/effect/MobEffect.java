// Stand-in for net.minecraft.world.effect.MobEffect (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.effect;

/** A kind of status effect (slowness, poison, ...). */
public class MobEffect {

    private final String id;

    /**
     * Ignores color, which the game keeps.
     */
    public MobEffect(String id, int color) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
