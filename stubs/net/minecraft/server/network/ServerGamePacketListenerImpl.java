// Stand-in for Minecraft's ServerGamePacketListenerImpl: sends payloads to the player's client.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.concurrent.Executor;

public class ServerGamePacketListenerImpl {
    private final Player client;
    private final Executor clientThread;

    public ServerGamePacketListenerImpl(Player client, Executor clientThread) {
        this.client = client;
        this.clientThread = clientThread;
    }

    /**
     * Calls the client handler at once here, unlike Minecraft's network send.
     */
    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, client, clientThread);
    }
}
