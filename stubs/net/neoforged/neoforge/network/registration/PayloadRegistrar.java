// Stand-in for NeoForge's PayloadRegistrar: binds each payload type to its codec and handler, and carries payloads
// between the two sides through them.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayloadRegistrar {
    private static final Logger LOGGER = LoggerFactory.getLogger(PayloadRegistrar.class);
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new ConcurrentHashMap<>();

    /**
     * Ignore their arguments and return this registrar, unlike NeoForge, where version and
     * optionality apply to later registrations.
     */
    public PayloadRegistrar versioned(String version) { return this; }
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler);
    }

    /**
     * Registers as playToClient does; unlike NeoForge, no direction is checked when sending.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (REGISTERED.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is registered twice");
        }
        return this;
    }

    /** Encodes the payload with its registered codec, decodes it and hands it to its handler on the receiving side. */
    public static void deliver(CustomPacketPayload payload, Player receiver, Executor receiverThread) {
        Registration<?> registration = REGISTERED.get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " was never registered, so it cannot be sent");
        }
        registration.deliver(payload, receiver, receiverThread);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver, Executor thread) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            // The handler runs at once on the sending thread, unlike NeoForge, where it runs on a
            // network thread.
            handler.handle(received, new IPayloadContext() {
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    return CompletableFuture.runAsync(task, thread).whenComplete((done, error) -> {
                        if (error != null) LOGGER.error("Error handling payload {}", payload.type().id(), error);
                    });
                }

                public Player player() { return receiver; }
            });
        }
    }
}
