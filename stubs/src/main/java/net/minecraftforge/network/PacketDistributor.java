// Stand-in for net.minecraftforge.network.PacketDistributor (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Forge also offers ALL, SERVER, DIMENSION, NEAR and other distributors; only PLAYER exists
     * here, and its target list is just the supplied player.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<Supplier<T>, List<ServerPlayer>> targets;
    private final NetworkDirection direction;

    public PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets, NetworkDirection direction) {
        this.targets = targets;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input), direction);
    }

    public static class PacketTarget {
        private final List<ServerPlayer> players;
        private final NetworkDirection direction;

        PacketTarget(List<ServerPlayer> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        /** The players whose clients receive the packet. */
        public List<ServerPlayer> getPlayers() {
            return players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
