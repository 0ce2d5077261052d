/*
 * Carries a sacred orb choice from client to server as two strings, kind then affix name. On
 * receipt, handle queues SacredOrbItem.applyChoice for the sending player.
 */
package com.jalnorex.item;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 客户端→服务端：提交神圣宝珠的词条选择 */
public class SacredOrbSelectPacket {

    private final String kind;
    private final String affixName;

    /**
     * Gives empty strings, which applyChoice rejects because isInPool finds no entry with an empty
     * kind.
     */
    public SacredOrbSelectPacket() {
        this("", "");
    }

    public SacredOrbSelectPacket(String kind, String affixName) {
        this.kind = kind;
        this.affixName = affixName;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(kind);
        buf.m_130070_(affixName);
    }

    public static SacredOrbSelectPacket decode(FriendlyByteBuf buf) {
        // Reads the strings in the order encode writes them, kind first; swapping either side
        // would mix up the fields.
        return new SacredOrbSelectPacket(buf.m_130277_(), buf.m_130277_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // A packet with no sender player is dropped, because applyChoice needs one.
            if (sp == null) return;
            SacredOrbItem.applyChoice(sp, kind, affixName);
        });
        ctx.get().setPacketHandled(true);
    }
}
