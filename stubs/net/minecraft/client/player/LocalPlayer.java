// Stand-in for Minecraft's LocalPlayer: the client's side of the player, with its connection to the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(String name, Vec3 position, ClientPacketListener connection) {
        super(name, position);
        this.connection = connection;
    }
}
