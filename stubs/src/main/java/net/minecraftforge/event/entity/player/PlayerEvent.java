// Stand-in for net.minecraftforge.event.entity.player.PlayerEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** Posted when a player is recreated (respawn after death, or return from the End) with the old player. */
    public static class Clone extends PlayerEvent {
        private final Player original;

        /**
         * wasDeath is dropped, while Forge's Clone returns it from isWasDeath.
         */
        public Clone(Player newPlayer, Player oldPlayer, boolean wasDeath) {
            super(newPlayer);
            this.original = oldPlayer;
        }

        public Player getOriginal() {
            return original;
        }
    }
}
