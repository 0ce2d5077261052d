// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_;

    /** A player in the level; add it with level.m_7967_ to have it ticked and listed by m_6907_. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        // Each player gets its listener at once here; in the game the connection is set when the
        // player joins, not in the constructor.
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.f_8941_ = new ServerPlayerGameMode();
    }

    /**
     * restoreFrom: the new player made for a respawn (or a return from the End) takes over the old one; with
     * keepEverything it keeps the inventory (the keepInventory rule is not modelled). Forge then posts PlayerEvent.Clone.
     */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) m_150109_().m_36006_(that.m_150109_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
