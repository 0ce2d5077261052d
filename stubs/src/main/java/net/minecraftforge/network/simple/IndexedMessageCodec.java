// Stand-in for net.minecraftforge.network.simple.IndexedMessageCodec (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraftforge.network.simple;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class IndexedMessageCodec {
    private IndexedMessageCodec() {
    }

    /** One registered message type of a channel: its index, codec, handler and allowed direction. */
    public static class MessageHandler<MSG> {
        private final int index;
        private final Class<MSG> messageType;
        private final BiConsumer<MSG, FriendlyByteBuf> encoder;
        private final Function<FriendlyByteBuf, MSG> decoder;
        private final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;
        private final Optional<NetworkDirection> direction;

        MessageHandler(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                Optional<NetworkDirection> direction) {
            this.index = index;
            this.messageType = messageType;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }

        public int getIndex() {
            return index;
        }

        public Class<MSG> getMessageType() {
            return messageType;
        }

        public Optional<NetworkDirection> getDirection() {
            return direction;
        }

        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept(messageType.cast(message), buf);
        }

        MSG decode(FriendlyByteBuf buf) {
            return decoder.apply(buf);
        }

        void handle(Object message, NetworkEvent.Context context) {
            handler.accept(messageType.cast(message), () -> context);
        }
    }
}
