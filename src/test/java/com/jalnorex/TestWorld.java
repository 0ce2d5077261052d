/*
 * Boots the mod with presentModIds, then makes one ServerLevel holding a player named Steve, so
 * each test builds its own world from scratch. spawn positions an entity, adds it and returns it
 * as its own type. tick runs the level once per count.
 */
package com.jalnorex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModLoader;

/** A booted game with one server level and one player in it, as the host would set them up. */
public class TestWorld {
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestWorld(String... presentModIds) {
        ModLoader.boot(presentModIds);
        level = new ServerLevel();
        player = new ServerPlayer(level, "Steve");
        level.m_7967_(player);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** The text of the last chat message the player got. */
    public String lastMessage() {
        // Throws when no message has arrived yet, because index -1 is out of range.
        return player.getMessages().get(player.getMessages().size() - 1).getString();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }
}
