// Stand-in for net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** Tells a client to show a burst of particles. */
public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {

    private final ParticleOptions particle;
    private final int count;

    public <T extends ParticleOptions> ClientboundLevelParticlesPacket(T particle, boolean overrideLimiter,
            double x, double y, double z, float xDist, float yDist, float zDist, float maxSpeed, int count) {
        // Only the particle and count are kept; the game's packet also keeps position, spread,
        // speed and the override flag.
        this.particle = particle;
        this.count = count;
    }

    public ParticleOptions getParticle() {
        return particle;
    }

    public int getCount() {
        return count;
    }
}
