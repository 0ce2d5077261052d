// Stand-in for net.minecraft.core.particles.ParticleType (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    /** The stand-in names each type by its id (there is no particle registry). */
    protected ParticleType(ResourceLocation id) {
        this.id = id;
    }

    /**
     * The game's particle types keep Object's toString, while these print their id.
     */
    @Override
    public String toString() { return id.toString(); }
}
