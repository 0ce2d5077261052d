// Stand-in for net.minecraft.core.particles.ParticleOptions (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.core.particles;

/**
 * The game's interface also asks for network and string writers, and only the type getter is here.
 */
public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
