// Stand-in for net.minecraftforge.event.TickEvent (Forge 47), written for this project.
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/** Posted at the START and END of each level tick and each player tick. */
public class TickEvent extends Event {
    public enum Type {
        LEVEL, PLAYER
    }

    public enum Phase {
        START, END
    }

    public final Phase phase;

    /**
     * Type and side are dropped here, while Forge's TickEvent keeps them as public fields and has
     * more Type values.
     */
    public TickEvent(Type type, LogicalSide side, Phase phase) {
        this.phase = phase;
    }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(LogicalSide side, Phase phase, Level level, BooleanSupplier haveTime) {
            super(Type.LEVEL, side, phase);
            this.level = level;
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(Type.PLAYER, player.m_9236_().m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
            this.player = player;
        }
    }
}
