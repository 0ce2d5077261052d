// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    /** Particles sent through m_8767_, as recorded by the stand-in. */
    public record ParticleRecord(ParticleOptions particle, double x, double y, double z, int count) {}

    private final List<ParticleRecord> particles = new ArrayList<>();

    public ServerLevel() {
        this(Level.f_46428_);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    public List<ServerPlayer> m_6907_() {
        // Builds a new list from the level's entities on each call, where the game returns the
        // level's own live player list.
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public LevelEntityGetter<Entity> m_142646_() {
        return new LevelEntityGetter<>() {
            @Override
            public Iterable<Entity> m_142273_() {
                return getAllEntities();
            }
        };
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double xDist, double yDist, double zDist, double speed) {
        particles.add(new ParticleRecord(particle, x, y, z, count));
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, false, x, y, z,
                (float) xDist, (float) yDist, (float) zDist, (float) speed, count);
        int reached = 0;
        for (ServerPlayer player : m_6907_()) {
            double dx = player.m_20185_() - x, dy = player.m_20186_() - y, dz = player.m_20189_() - z;
            // Distance is measured from the player's exact position; the game measures from the
            // centre of the player's block and allows 512 blocks when the limiter is overridden.
            if (dx * dx + dy * dy + dz * dz < 32 * 32) {
                player.f_8906_.m_9829_(packet);
                reached++;
            }
        }
        return reached;
    }

    /** Particles sent so far (stand-in record for tests and the example). */
    public List<ParticleRecord> getParticles() {
        return particles;
    }

    public void m_8793_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, hasTimeLeft));
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        removeDiscarded();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, hasTimeLeft));
    }
}
