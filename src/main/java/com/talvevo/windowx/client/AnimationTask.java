/*
 * Moves a point from a start to a target over time and reports each position through a callback.
 * The caller passes the seconds since the last frame to update and repeats until isComplete is
 * true. The duration comes from the straight-line distance and the speed factor. The shape of the
 * motion comes from EaseFunctions, chosen by the ease name. The size flag is only stored and
 * exposed, and update treats size and position tasks the same way.
 */
package com.talvevo.windowx.client;

/**
 * 动画任务类，包含窗口在两点之间移动的所有缓动逻辑。
 */
public class AnimationTask {
    protected final double startX, startY;
    protected final double targetX, targetY;
    protected final double speed;  // 速度因子：值越大移动越快
    protected final String easeType;

    /**
     * Accumulates every dt passed to update, and progress is measured against this total.
     */
    protected double elapsed = 0;
    protected boolean complete = false;

    private final MoveCallback callback;
    /**
     * Read only through isSizeTask, for callers that sort tasks by kind.
     */
    private final boolean isSizeTask;

    public interface MoveCallback {
        void onMove(double x, double y);
    }

    public AnimationTask(double startX, double startY, double targetX, double targetY,
                         double speed, String easeType, MoveCallback callback, boolean isSizeTask) {
        this.startX = startX;
        this.startY = startY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = speed;
        this.easeType = easeType;
        this.callback = callback;
        this.isSizeTask = isSizeTask;
    }

    public AnimationTask(double startX, double startY, double targetX, double targetY,
                         double speed, String easeType, MoveCallback callback) {
        // Tasks built without the flag count as position tasks.
        this(startX, startY, targetX, targetY, speed, easeType, callback, false);
    }

    /**
     * 每帧更新。包含所有缓动逻辑。
     */
    public void update(double dt) {
        if (complete) return;

        elapsed += dt;

        double dx = targetX - startX;
        double dy = targetY - startY;
        double distance = Math.sqrt(dx * dx + dy * dy);

        // Moves shorter than half a unit jump straight to the target on the first update and skip
        // easing.
        if (distance < 0.5) {
            callback.onMove(targetX, targetY);
            complete = true;
            return;
        }

        // 计算此移动的时长（秒）。距离 / (速度因子 * 100) 得到时间（秒）
        double moveDuration = Math.max(0.1, distance / (speed * 100));
        // For example, moving 300 units at speed 1.5 takes 300 / 150 = 2 s, so 0.5 s elapsed gives
        // raw progress 0.25. Moves shorter than 0.1 s are stretched to 0.1 s, and the min keeps
        // progress at 1 after the duration has passed.
        double rawProgress = Math.min(elapsed / moveDuration, 1.0);

        // Curves such as back, elastic and spring return values outside 0 to 1, so the reported
        // point can land before the start or past the target.
        double easedProgress = EaseFunctions.ease(easeType, rawProgress);
        double x = startX + dx * easedProgress;
        double y = startY + dy * easedProgress;

        callback.onMove(x, y);

        // Completion is set after the callback, so progress 1 is always reported. The target is
        // reached only if the curve gives 1 there, as every ease but wave does.
        if (rawProgress >= 1.0) {
            complete = true;
        }
    }

    public boolean isComplete() { return complete; }
    public boolean isSizeTask() { return isSizeTask; }
}
