// Stand-in for net.minecraftforge.network.simple.SimpleChannel (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A channel between the one client and the integrated server of this JVM: a message is encoded into a
 * buffer, decoded from it as a new message, and handled on the other side at once.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Channel " + name + ": message index " + index + " is already used");
        }
        if (byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Channel " + name + ": " + messageType.getName() + " is already registered");
        }
        IndexedMessageCodec.MessageHandler<MSG> handler =
                new IndexedMessageCodec.MessageHandler<>(index, messageType, encoder, decoder, messageConsumer, direction);
        byType.put(messageType, handler);
        byIndex.put(index, handler);
        return handler;
    }

    /** Client to server: the handler runs with the connected client player as sender. */
    public <MSG> void sendToServer(MSG message) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (!(player instanceof ServerPlayer sender)) {
            throw new IllegalStateException("Channel " + name + ": no client player is connected to the server");
        }
        // Forge writes the packet to the client's connection and the server handles it later; here
        // the handler runs inside this call, on the calling thread.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to the target's clients: only the client of this JVM (Minecraft.f_91074_) receives it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        checkDirection(handlerFor(message), target.getDirection());
        Player client = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.getPlayers()) {
            if (player != null && player == client) {
                deliver(message, target.getDirection(), null);
            }
        }
    }

    private IndexedMessageCodec.MessageHandler<?> handlerFor(Object message) {
        IndexedMessageCodec.MessageHandler<?> handler = byType.get(message.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("Channel " + name + ": " + message.getClass().getName() + " is not registered");
        }
        return handler;
    }

    private void checkDirection(IndexedMessageCodec.MessageHandler<?> handler, NetworkDirection direction) {
        if (handler.getDirection().isPresent() && handler.getDirection().get() != direction) {
            throw new IllegalStateException("Channel " + name + ": " + handler.getMessageType().getName()
                    + " is registered for " + handler.getDirection().get() + ", not " + direction);
        }
    }

    private void deliver(Object message, NetworkDirection direction, ServerPlayer sender) {
        IndexedMessageCodec.MessageHandler<?> handler = handlerFor(message);
        checkDirection(handler, direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(handler.getIndex());
        handler.encode(message, buf);

        IndexedMessageCodec.MessageHandler<?> receiver = byIndex.get(buf.m_130242_());
        Object received = receiver.decode(buf);
        receiver.handle(received, new NetworkEvent.Context(direction, sender));
    }
}
