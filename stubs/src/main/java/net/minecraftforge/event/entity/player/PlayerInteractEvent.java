// Stand-in for net.minecraftforge.event.entity.player.PlayerInteractEvent (Forge 47), written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return getEntity().m_21120_(hand);
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    /** Posted when a player uses the item in a hand; cancelled, the item is not used. */
    @Cancelable
    public static class RightClickItem extends PlayerInteractEvent {
        /**
         * Forge's RightClickItem also carries a block position and a cancellation result, and this
         * one has neither.
         */
        public RightClickItem(Player player, InteractionHand hand) {
            super(player, hand);
        }
    }
}
