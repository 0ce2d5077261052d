// Stand-in for net.minecraft.world.effect.MobEffect (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.effect;

/** A kind of status effect (slowness, poison, ...). */
public class MobEffect {

    private final String id;
    private final int color;

    public MobEffect(String id, int color) {
        this.id = id;
        this.color = color;
    }

    /** getColor */
    public int m_19484_() {
        return color;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
