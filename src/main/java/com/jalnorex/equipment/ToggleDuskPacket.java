/*
 * Carries nothing: encode writes no bytes and decode makes a fresh instance, so the message type
 * alone is the request.
 */
package com.jalnorex.equipment;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 客户端→服务端：切换黄昏状态（无数据，由服务端判断） */
public class ToggleDuskPacket {

    public ToggleDuskPacket() {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static ToggleDuskPacket decode(FriendlyByteBuf buf) {
        return new ToggleDuskPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The toggle runs later on the server's work queue and is skipped when there is no sender;
        // the packet is marked handled at once, outside that queued work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp == null) return;
            DuskHandler.toggleDusk(sp);
        });
        ctx.get().setPacketHandled(true);
    }
}
