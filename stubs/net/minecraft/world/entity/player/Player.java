// Stand-in for Minecraft's Player: a named entity 1.8 blocks tall with its eyes at 1.62.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final String name;

    public Player(String name, Vec3 position) {
        super("player", 1.8f, 1.62f, position);
        this.name = name;
    }

    @Override
    public String getScoreboardName() { return name; }
}
