/*
 * Stores integer properties that clients report for each player, and computes where an entity sits
 * relative to a player's view. handleGetResponse writes into a concurrent map keyed first by the
 * player's UUID string and then by property name, and getPlayerData reads it back.
 * getEntityScreenInfo does not use the stored data: it rotates the eye-to-entity vector by yaw and
 * pitch and scales it into clamped offsets.
 */
package com.talvevo.windowx.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 服务器端WindowX网络数据处理类
 */
public class WindowXServerHandler {

    // 存储所有玩家的WindowX数据
    private static final Map<String, Map<String, Integer>> playerData = new ConcurrentHashMap<>();

    /**
     * 处理来自客户端的数据响应
     * @param payload 数据包
     * @param context 网络上下文
     */
    public static void handleGetResponse(WindowGetResponsePayload payload, IPayloadContext context) {
        // The write is queued through the context rather than done on the calling thread, so a
        // read made straight after this returns may not see it yet; a payload with no player
        // attached is dropped.
        context.enqueueWork(() -> {
            if (context.player() != null) {
                String uuid = context.player().getUUID().toString();
                // The first response for a UUID creates that player's inner map; a later response
                // for the same property overwrites the earlier value.
                playerData.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>())
                        .put(payload.property(), payload.value());
            }
        });
    }

    /**
     * 获取玩家的WindowX数据
     * @param playerUUID 玩家UUID
     * @param property 属性名称
     * @return 属性值，不存在时返回0
     */
    public static int getPlayerData(String playerUUID, String property) {
        Map<String, Integer> data = playerData.get(playerUUID);
        if (data != null) {
            Integer value = data.get(property);
            // A stored zero and a missing entry both return 0, so callers cannot tell them apart.
            return value != null ? value : 0;
        }
        return 0;
    }

    /**
     * 计算实体在玩家屏幕中的位置
     * @param player 玩家
     * @param entity 实体
     * @return double数组 [x偏移比例, y偏移比例, 距离]
     */
    public static double[] getEntityScreenInfo(ServerPlayer player, Entity entity) {
        // 获取实体中心位置（脚部位置+半个高度）
        Vec3 entityPos = entity.position().add(0, entity.getBbHeight() / 2, 0);
        Vec3 playerEyePos = player.getEyePosition();

        // 计算实际距离（用于距离判断）
        double distance = playerEyePos.distanceTo(entityPos);

        // 计算相对位置向量
        double dx = entityPos.x - playerEyePos.x;
        double dy = entityPos.y - playerEyePos.y;
        double dz = entityPos.z - playerEyePos.z;

        // 获取玩家视角角度
        float yaw = player.getYRot();
        float pitch = player.getXRot();

        // 将视角角度转换为弧度
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);

        // 将相对位置旋转到玩家视角坐标系
        double viewX = -(dx * Math.cos(yawRad) + dz * Math.sin(yawRad));
        double viewZ = -dx * Math.sin(yawRad) + dz * Math.cos(yawRad);
        // Pitch only changes the vertical component; viewX depends on yaw alone.
        double viewY = dy * Math.cos(pitchRad) + viewZ * Math.sin(pitchRad);

        // An offset reaches ±1 at 15 units of view-space displacement. For example, a viewX of 7.5
        // gives 0.5, while 30 is clamped to 1.0.
        double maxDist = 15.0;
        // 计算屏幕相对位置 (-1 到 1 的范围)
        double offsetX = Math.max(-1.0, Math.min(1.0, viewX / maxDist));
        double offsetY = Math.max(-1.0, Math.min(1.0, -viewY / maxDist));

        // The distance is the unclamped straight-line length from the eye to the entity's
        // mid-height point.
        return new double[]{offsetX, offsetY, distance};
    }
}
