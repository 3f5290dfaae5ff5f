// Stand-in for Minecraft's Entity: a type, a position with its rotation, a size and an id.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

import java.util.UUID;

public class Entity {
    private final String typeName;
    private final UUID uuid = UUID.randomUUID();
    private final float height;
    private final float eyeHeight;
    private Vec3 position;
    private float yRot;
    private float xRot;

    public Entity(String typeName, float height, float eyeHeight, Vec3 position) {
        this.typeName = typeName;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.position = position;
    }

    public String getTypeName() { return typeName; }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return position; }
    /**
     * Height and eye height stay fixed here, unlike Minecraft, where they follow the entity's
     * current dimensions and so its pose.
     */
    public float getBbHeight() { return height; }
    public Vec3 getEyePosition() { return position.add(0, eyeHeight, 0); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public String getScoreboardName() { return uuid.toString(); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }
}
