// Stand-in for Minecraft's ServerPlayer: the server's side of the player, with its connection to the client.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(String name, Vec3 position) {
        super(name, position);
    }
}
