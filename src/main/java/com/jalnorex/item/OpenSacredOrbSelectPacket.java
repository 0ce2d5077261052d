/*
 * Server-to-client message carrying a list of SacredOrbEntry values. encode writes a count and
 * then four strings per entry, decode rebuilds the list, and handle opens SacredOrbSelectScreen
 * with it on the client.
 */
package com.jalnorex.item;

import com.jalnorex.gui.SacredOrbSelectScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 打开圣洁宝珠选择界面
 * 服务端发送条目列表给客户端，客户端打开 SacredOrbSelectScreen
 */
public class OpenSacredOrbSelectPacket {

    private final List<SacredOrbEntry> entries;

    public OpenSacredOrbSelectPacket() {
        this.entries = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so changes made to it before encoding are what gets sent.
     */
    public OpenSacredOrbSelectPacket(List<SacredOrbEntry> entries) {
        this.entries = entries;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entries.size());
        for (SacredOrbEntry entry : entries) {
            buf.m_130070_(entry.kind());
            buf.m_130070_(entry.affixName());
            buf.m_130070_(entry.label());
            buf.m_130070_(entry.colorName());
        }
    }

    public static OpenSacredOrbSelectPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<SacredOrbEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The four reads match encode's write order of kind, affixName, label and colorName,
            // because Java evaluates constructor arguments left to right.
            entries.add(new SacredOrbEntry(
                    buf.m_130277_(),
                    buf.m_130277_(),
                    buf.m_130277_(),
                    buf.m_130277_()
            ));
        }
        return new OpenSacredOrbSelectPacket(entries);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Opening the screen is queued through enqueueWork rather than done directly inside
        // handle.
        ctx.get().enqueueWork(() -> {
            Minecraft.m_91087_().m_91152_(new SacredOrbSelectScreen(entries));
        });
        ctx.get().setPacketHandled(true);
    }
}
