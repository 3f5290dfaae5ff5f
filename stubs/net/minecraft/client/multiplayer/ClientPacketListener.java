// Stand-in for Minecraft's ClientPacketListener: sends payloads to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.concurrent.Executor;

public class ClientPacketListener {
    private final Player serverPlayer;
    private final Executor serverThread;

    public ClientPacketListener(Player serverPlayer, Executor serverThread) {
        this.serverPlayer = serverPlayer;
        this.serverThread = serverThread;
    }

    public void send(CustomPacketPayload payload) {
        // Skips encoding and the network entirely; Minecraft sends the payload to the server as a
        // packet.
        PayloadRegistrar.deliver(payload, serverPlayer, serverThread);
    }
}
