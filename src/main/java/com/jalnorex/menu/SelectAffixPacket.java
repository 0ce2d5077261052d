/*
 * Sends one int from client to server as a single writeInt/readInt pair. The server applies it
 * through selectAffix only when there is a sender and its f_36096_ is a SelectableAffixMenu;
 * otherwise the packet is dropped. The index's range is never checked here.
 */
package com.jalnorex.menu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 客户端→服务端：选择词条（下标对应 getSelectableAffixes） */
public class SelectAffixPacket {

    private final int index;

    public SelectAffixPacket(int index) {
        this.index = index;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(index);
    }

    public static SelectAffixPacket decode(FriendlyByteBuf buf) {
        return new SelectAffixPacket(buf.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp != null && sp.f_36096_ instanceof SelectableAffixMenu menu) {
                menu.selectAffix(index);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
