/*
 * Drives the game window's animated position and size. One-shot tweens live in a task list: moves
 * go through the base task, and zooms through the inner zoom task, which can run beside a move.
 * The looping or timed effects (shake, circling, breathing, wobble and physics) are each a flag
 * plus fields. Each effect's start method clears the task list and all effect flags, so only one
 * effect runs at a time, while startMove stops only the effects. The render-stage handler advances
 * moves first, then size tasks, then each active effect, writing through GLFWWindowHelper; a
 * client-tick handler applies any pending size.
 */
package com.talvevo.windowx.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 窗口动画控制器 - 所有动画状态和更新逻辑集中于此
 * 通过 GLFWWindowHelper 操作窗口
 */
public class WindowAnimator {

    /**
     * Null until the first getInstance call, which creates it and registers it on the event bus,
     * so no handler runs before someone asks for the instance.
     */
    private static WindowAnimator instance;
    /**
     * startMove removes every non-size task before adding, and startSizeChange removes every size
     * task, so these methods never stack two tasks of the same kind.
     */
    private final List<AnimationTask> tasks = new ArrayList<>();
    /**
     * Used only by the shake effect for its per-frame jitter.
     */
    private final Random random = new Random();
    /**
     * Wall-clock milliseconds of the previous render update; the frame delta is measured from it.
     */
    private long lastTickTime;

    // 懒加载单例，首次获取时注册到事件总线
    public static WindowAnimator getInstance() {
        if (instance == null) {
            instance = new WindowAnimator();
            NeoForge.EVENT_BUS.register(instance);
        }
        return instance;
    }

    private WindowAnimator() {
        // Seeds the clock so the first frame's delta counts from construction; a long gap is
        // clamped later anyway.
        this.lastTickTime = System.currentTimeMillis();
    }

    // ========== 公共 API ==========

    /**
     * 瞬移窗口到指定位置
     * 瞬移会立即停止所有正在进行的动画
     */
    public void transmit(double x, double y) {
        // 瞬移立即停止所有动画
        tasks.clear();
        // stopAll also clears every effect flag, so no running effect overwrites the teleported
        // position on the next frame.
        stopAll();
        GLFWWindowHelper.setWindowPosition(x, y);
    }

    /**
     * 开始移动动画
     * 新的移动动画会替换旧的移动动画
     */
    public void startMove(double tx, double ty, double speed, String ease) {
        // 新动画替换同类型的旧动画
        tasks.removeIf(task -> !task.isSizeTask());
        // Leaves the task list alone, so a running zoom keeps going alongside the new move.
        stopSpecialEffects(); // 移动动画停止特殊效果

        // 获取当前窗口位置
        double[] cur = GLFWWindowHelper.getWindowPosition();

        // 创建移动动画任务，更新回调为 GLFWWindowHelper.setWindowPosition
        tasks.add(new AnimationTask(
                cur[0], cur[1],  // 起始位置
                tx, ty,          // 目标位置
                speed,           // 速度
                ease,            // 缓动类型
                (x, y) -> GLFWWindowHelper.setWindowPosition(x, y)  // 更新回调
        ));
    }

    /**
     * 开始尺寸变化动画
     * 尺寸动画可以与移动动画同时进行，不会影响移动
     *
     * @param action "zoom" 为动画缩放；"add"/"remove"/"set" 为瞬间修改 height/width
     * @param type   "height"/"width"（非 zoom 模式时使用）
     * @param val    数值（像素）
     * @param tW     目标宽度（用于 zoom 模式，≤0 时保持当前宽度）
     * @param tH     目标高度（用于 zoom 模式，≤0 时保持当前高度）
     * @param speed  动画速度
     * @param ease   缓动类型
     * @param anchor 缩放锚点
     */
    public void startSizeChange(String action, String type, int val, int tW, int tH, double speed, String ease, String anchor) {
        // 新动画替换同类型的旧动画（尺寸动画）
        tasks.removeIf(AnimationTask::isSizeTask);
        // Both branches start from the current size: zoom tweens away from it, and add, remove and
        // set adjust it.
        int[] cur = GLFWWindowHelper.getWindowSize();

        // With the constant on the left, a null action simply falls into the instant branch.
        if ("zoom".equals(action)) {
            // === zoom 模式：动画缩放，按锚点同步移动窗口 ===
            // 与移动动画同时运行时，暂停插值位置更新，
            // 改为根据每帧尺寸变化量补偿位置来保持锚点对齐

            int fW = cur[0], fH = cur[1];
            // A target of zero or less keeps that dimension, e.g. tW = 0 on an 800-wide window
            // gives finalTW = 800.
            int finalTW = tW > 0 ? tW : cur[0];
            int finalTH = tH > 0 ? tH : cur[1];

            // 获取锚点比例和显示器参数
            double[] ar = getAnchorRatio(anchor);
            double arX = ar[0], arY = ar[1];
            int monitorW = GLFWWindowHelper.getMonitorWidth();
            int monitorH = GLFWWindowHelper.getMonitorHeight();
            // Positions are treated as the window centre's offset from the monitor centre, so
            // adding half the monitor size gives screen coordinates.
            double monitorCenterX = monitorW / 2.0;
            double monitorCenterY = monitorH / 2.0;

            // 获取当前窗口中心位置
            double[] origPos = GLFWWindowHelper.getWindowPosition();
            double windowCenterX = origPos[0] + monitorCenterX;
            double windowCenterY = origPos[1] + monitorCenterY;

            // 用锚点比例计算锚点在窗口中的绝对位置（初始状态，恒定不变）
            double aX = windowCenterX - fW / 2.0 + fW * arX;
            // The anchor point on screen is the window's left or top edge plus the anchor ratio
            // times the size. Example: an 800x600 window at offset (0,0) on a 1920x1080 monitor
            // has its centre at (960,540); the topleft anchor gives (560,240).
            double aY = windowCenterY - fH / 2.0 + fH * arY;

            // 用锚点比例和目标尺寸计算目标状态的窗口中心
            // 目标窗口左边缘 = 锚点 - 目标宽度 * arX
            double tL = aX - finalTW * arX;
            // The target edge is placed so the anchor keeps the same ratio at the new size.
            double tT = aY - finalTH * arY;
            // 目标窗口中心（屏幕坐标）
            double targetCenterScreenX = tL + finalTW / 2.0;
            double targetCenterScreenY = tT + finalTH / 2.0;
            // 转换为相对于原点的坐标（与起点相同的基准）
            double targetCenterX = targetCenterScreenX - monitorCenterX;
            // Continuing the example with a 1000x800 target: the edges stay at (560,240), the
            // screen centre becomes (1060,640), and the offset becomes (100,100). The window grows
            // right and down while its top-left corner stays fixed.
            double targetCenterY = targetCenterScreenY - monitorCenterY;

            // The anchor ratios are needed only if a move starts while zooming; otherwise the task
            // interpolates between the two centre offsets.
            tasks.add(new ZoomAnimationTask(
                fW, fH, finalTW, finalTH,
                origPos[0], origPos[1],
                targetCenterX, targetCenterY,
                speed, ease,
                arX, arY  // 锚点比例用于并发移动时的位置补偿
            ));
        } else {
            // === height / width 模式：瞬间完成 ===
            int nW = cur[0], nH = cur[1];
            // An unknown type or action leaves nW and nH unchanged, but the current size is still
            // written back through the clamp.
            if ("height".equals(type)) {
                if ("add".equals(action)) nH += val;
                else if ("remove".equals(action)) nH -= val;
                else if ("set".equals(action)) nH = val;
            } else if ("width".equals(type)) {
                if ("add".equals(action)) nW += val;
                else if ("remove".equals(action)) nW -= val;
                else if ("set".equals(action)) nW = val;
            }
            // Each side is clamped to at least 100 px, e.g. width 150 with remove 80 gives 70,
            // which is set as 100.
            GLFWWindowHelper.setWindowSize(Math.max(100, nW), Math.max(100, nH));
        }
    }

    /**
     * 获取锚点比例
     * @param anchor 锚点描述
     * @return {xRatio, yRatio}，0-1范围
     */
    private static double[] getAnchorRatio(String anchor) {
        // A null anchor, like any unrecognised one, means the centre.
        if (anchor == null) return new double[]{0.5, 0.5};
        // Matching is case-insensitive; unknown names fall through to the default.
        switch (anchor.toLowerCase()) {
            case "topleft":     return new double[]{0.0, 0.0};
            case "topright":    return new double[]{1.0, 0.0};
            case "bottomleft":  return new double[]{0.0, 1.0};
            case "bottomright": return new double[]{1.0, 1.0};
            case "left":        return new double[]{0.0, 0.5};
            case "right":       return new double[]{1.0, 0.5};
            case "top":         return new double[]{0.5, 0.0};
            case "bottom":      return new double[]{0.5, 1.0};
            // "center" shares the default branch.
            case "center":
            default:            return new double[]{0.5, 0.5};
        }
    }

    /**
     * 开始震动动画
     * 震动立即停止所有正在进行的动画
     */
    public void startShake(double intensity) {
        // 震动立即停止所有动画
        tasks.clear();
        stopAll();

        // 保存震动前的窗口位置
        double[] p = GLFWWindowHelper.getWindowPosition();
        // The position from before the shake is kept, so the shake ends exactly where it began.
        shakeX = p[0]; shakeY = p[1];
        this.shakeIntensity = intensity;
        // Every shake lasts a fixed half second, whatever the intensity.
        this.shakeDuration = 0.5;
        this.shakeElapsed = 0.0;
        this.isShaking = true;
    }

    /**
     * 开始绕圈动画
     * 绕圈立即停止所有正在进行的动画
     */
    public void startEncircle(double cx, double cy, double r, double sp, String e, int cycles) {
        // 绕圈立即停止所有动画
        tasks.clear();
        stopAll();
        double[] c = GLFWWindowHelper.getWindowPosition();
        ecX = cx; ecY = cy; ecRadius = r; ecSpeed = sp;
        // 根据当前窗口位置计算初始角度
        ecAngle = Math.atan2(c[1] - cy, c[0] - cx);
        // Kept separately because ecAngle is wrapped back by 2π after each lap.
        ecStartAngle = ecAngle;
        ecCycles = cycles;
        ecCompleted = 0;
        isEncircling = true;
    }

    /**
     * 开始呼吸动画
     * 呼吸立即停止所有正在进行的动画
     */
    public void startBreath(double intensity, double speed, String ease, int cycles) {
        // 呼吸立即停止所有动画
        tasks.clear();
        stopAll();
        int[] s = GLFWWindowHelper.getWindowSize();
        double[] p = GLFWWindowHelper.getWindowPosition();

        brIntensity = intensity; brSpeed = speed; brEase = ease;
        // Base size and position are captured once, and every frame scales from them, so sizes do
        // not drift from compounding.
        brBaseW = s[0]; brBaseH = s[1];
        brBaseX = p[0]; brBaseY = p[1];  // 保存初始位置
        // brCompleted counts whole sine periods elapsed.
        brElapsed = 0;
        brCycles = cycles;
        brCompleted = 0;
        isBreathing = true;
    }

    /**
     * 开始摇摆动画
     * 摇摆立即停止所有正在进行的动画
     */
    public void startWobble(double intensity, double speed, String direction, int cycles) {
        // 摇摆立即停止所有动画
        tasks.clear();
        stopAll();
        double[] p = GLFWWindowHelper.getWindowPosition();
        wbIntensity = intensity; wbSpeed = speed; wbDirection = direction;
        // Wobble offsets are always added to this captured position, never to the current one.
        wbBaseX = p[0]; wbBaseY = p[1];
        wbElapsed = 0;
        wbCycles = cycles;
        wbCompleted = 0;
        isWobbling = true;
    }

    /**
     * 开始物理动画
     * 物理动画立即停止所有正在进行的动画
     */
    public void startPhysics(double gravity, double friction, double elasticity,
                            double startX, double startY, double forceX, double forceY, double forceStrength) {
        // 物理动画立即停止所有动画
        tasks.clear();
        stopAll();
        // These values are used unchanged by the per-frame integration below.
        phGravity = gravity;
        phFriction = friction;
        phElasticity = elasticity;
        phPosX = startX;
        phPosY = startY;

        // 计算初速度方向并归一化
        double len = Math.sqrt(forceX * forceX + forceY * forceY);
        // Only the force's direction is kept, and forceStrength sets the speed: force (3,4) with
        // strength 10 gives velocity (6,8). A zero force starts the window at rest.
        if (len > 0) {
            phVelX = (forceX / len) * forceStrength;
            phVelY = (forceY / len) * forceStrength;
        } else {
            phVelX = 0;
            phVelY = 0;
        }

        // The drag check compares against the window's real position, so the jump to the start
        // point on the first frame is not taken for a drag.
        double[] current = GLFWWindowHelper.getWindowPosition();
        phLastX = current[0];
        phLastY = current[1];
        // The flag is set last, after all state is ready for the next render update.
        hasPhysics = true;
    }

    /**
     * 停止所有动画
     */
    public void stopAll() {
        // Only flags and tasks are cleared; position and size stay wherever the last frame put
        // them, e.g. mid-jitter or mid-breath.
        tasks.clear();
        hasPhysics = false;
        isWobbling = false;
        isBreathing = false;
        isEncircling = false;
        isShaking = false;
    }

    /**
     * 停止特殊效果动画（不包括移动动画）
     * 在移动动画开始时调用，避免移动和特殊效果同时进行
     */
    private void stopSpecialEffects() {
        // Same flags as stopAll, but any task in the list, including an active zoom, is kept.
        hasPhysics = false;
        isWobbling = false;
        isBreathing = false;
        isEncircling = false;
        isShaking = false;
    }

    /**
     * 最小化窗口
     */
    public void minimize() {
        // This method and the window-state calls below go straight to the helper and leave
        // animation state alone, so a running animation keeps writing afterwards.
        GLFWWindowHelper.minimizeWindow();
    }

    /**
     * 设置窗口最小化状态
     */
    public void minimize(boolean minimized) {
        GLFWWindowHelper.minimizeWindow(minimized);
    }

    /**
     * 取消最大化
     */
    public void unmaximize() {
        GLFWWindowHelper.unmaximizeWindow();
    }

    /**
     * 设置窗口最大化状态
     */
    public void maximize(boolean maximized) {
        GLFWWindowHelper.maximizeWindow(maximized);
    }

    /**
     * 设置无边框窗口
     */
    public void borderless(boolean enable) {
        GLFWWindowHelper.setBorderless(enable);
    }

    // ========== 动画状态字段 ==========

    // 震动
    private boolean isShaking;
    private double shakeIntensity;
    /**
     * Set only by startShake, to 0.5 seconds.
     */
    private double shakeDuration;
    private double shakeElapsed;
    /**
     * Resting position that the jitter is added to and restored at the end.
     */
    private double shakeX, shakeY;

    // 绕圈
    private boolean isEncircling;
    private double ecX, ecY;       // 圆心坐标
    private double ecRadius;       // 半径
    /**
     * In radians per second, since it is multiplied by the frame delta in seconds.
     */
    private double ecSpeed;        // 旋转速度
    /**
     * Radians. With a positive speed it stays within one turn above ecStartAngle.
     */
    private double ecAngle;        // 当前角度
    private double ecStartAngle;   // laps count from this angle
    private int ecCycles;          // 目标圈数
    private int ecCompleted;       // 已完成圈数

    // 呼吸
    private boolean isBreathing;
    private double brIntensity;    // 强度
    /**
     * Breath cycles per second.
     */
    private double brSpeed;        // 呼吸速度
    private double brElapsed;      // 已用时间
    /**
     * Captured once at start; each frame's size is derived from these.
     */
    private double brBaseW, brBaseH;  // 基准尺寸
    private double brBaseX, brBaseY;  // 基准位置
    private String brEase;         // 缓动类型
    private int brCycles;          // 目标循环数
    private int brCompleted;       // 已完成循环数

    // 摇摆
    private boolean isWobbling;
    private double wbIntensity;    // 强度
    /**
     * Wobble cycles per second.
     */
    private double wbSpeed;        // 摇摆速度
    private double wbElapsed;      // 已用时间
    /**
     * Lower-cased every frame; unrecognised values move the window on both axes, the vertical at
     * half strength.
     */
    private String wbDirection;
    private int wbCycles;          // 目标循环数
    private int wbCompleted;       // 已完成循环数
    /**
     * Resting position that each frame's offset is added to.
     */
    private double wbBaseX, wbBaseY;

    // 物理
    private boolean hasPhysics;
    private double phGravity;      // 重力加速度
    private double phFriction;     // 摩擦系数
    private double phElasticity;   // 边界弹力系数
    /**
     * Multiplied by 100 per second when integrated, so a velocity of 1 moves 100 px/s.
     */
    private double phVelX, phVelY; // 速度
    private double phPosX, phPosY; // 位置（计算后更新到窗口）
    /**
     * Window position read at the start of the previous physics frame; frame-to-frame motion is
     * measured against it.
     */
    private double phLastX, phLastY; // 拖动检测用的上一帧位置
    /**
     * While true, physics is paused and the simulated position just follows the window.
     */
    private boolean phDragging = false; // 拖动检测：当前是否在拖动中

    @SubscribeEvent
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per render stage, so filtering to one stage gives a single update
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        long now = System.currentTimeMillis();
        double dt = (now - lastTickTime) / 1000.0;
        lastTickTime = now;
        // A gap over 100 ms, such as a stall or the first frame, is treated as 50 ms so animations
        // do not leap: a 2 s pause advances them by only 0.05 s.
        if (dt > 0.1) dt = 0.05;

        // 更新 AnimationTask（移动与尺寸动画）
        List<AnimationTask> done = new ArrayList<>();
        // 先更新非尺寸任务（移动任务），再更新尺寸任务
        // 这样确保 ZoomAnimationTask 在检测并发时能获取到移动任务的最新状态
        for (AnimationTask t : tasks) { if (!t.isSizeTask()) { t.update(dt); if (t.isComplete()) done.add(t); } }
        for (AnimationTask t : tasks) { if (t.isSizeTask()) { t.update(dt); if (t.isComplete()) done.add(t); } }
        // Finished tasks are removed after both loops; removing inside the for-each would throw a
        // ConcurrentModificationException.
        tasks.removeAll(done);

        // 更新测试窗口标题
        GLFWWindowHelper.updateTestWindowTitle();

        // === 震动动画逻辑 ===
        if (isShaking) {
            shakeElapsed += dt;
            // On expiry the saved position is restored exactly, dropping any remaining offset.
            if (shakeElapsed >= shakeDuration) {
                this.isShaking = false;
                GLFWWindowHelper.setWindowPosition(shakeX, shakeY);
            } else {
                // Amplitude fades linearly to zero: at 0.25 s of 0.5, decay is 0.5, so intensity
                // 20 gives offsets within ±10 px per axis.
                double decay = 1.0 - (shakeElapsed / shakeDuration);
                double ox = (random.nextDouble() * 2.0 - 1.0) * shakeIntensity * decay;
                double oy = (random.nextDouble() * 2.0 - 1.0) * shakeIntensity * decay;
                GLFWWindowHelper.setWindowPosition(shakeX + ox, shakeY + oy);
            }
        }

        // === 绕圈动画逻辑 ===
        if (isEncircling) {
            ecAngle += ecSpeed * dt;
            // A lap is a full turn past the start angle; at most one is counted per frame. A
            // negative speed never gets there, so it never counts laps. ecCycles ≤ 0 means it
            // circles forever.
            if (ecAngle >= ecStartAngle + Math.PI * 2) {
                // Subtracting 2π, rather than resetting to the start, keeps the overshoot so the
                // motion stays smooth: an angle of start+6.3 becomes start+0.017.
                ecAngle -= Math.PI * 2;
                if (ecCycles > 0) {
                    ecCompleted++;
                    if (ecCompleted >= ecCycles) {
                        isEncircling = false;
                    }
                }
            }
            // The window centre is placed on the circle at the current angle, every frame.
            double x = ecX + Math.cos(ecAngle) * ecRadius;
            double y = ecY + Math.sin(ecAngle) * ecRadius;
            GLFWWindowHelper.setWindowPosition(x, y);
        }

        // === 呼吸动画逻辑 ===
        if (isBreathing) {
            brElapsed += dt;
            // A sine with brSpeed periods per second, mapped to 0..1 for easing and back to −1..1.
            // Example: intensity 0.1 on an 800-wide base swings the width over 720..880 for an
            // ease that reaches 0 and 1.
            double cycle = Math.sin(brElapsed * brSpeed * Math.PI * 2);
            double t = EaseFunctions.ease(brEase, (cycle + 1.0) / 2.0);
            double s = t * 2.0 - 1.0;
            int w = (int)(brBaseW + (brBaseW * brIntensity * s));
            int h = (int)(brBaseH + (brBaseH * brIntensity * s));
            // The 100 px floor also applies here, so strong intensities flatten at the bottom of
            // the cycle.
            GLFWWindowHelper.setWindowSize(Math.max(100, w), Math.max(100, h));
            // 保持位置不变（动画开始时的位置）
            GLFWWindowHelper.setWindowPosition(brBaseX, brBaseY);

            // 检查是否完成一个循环
            int cc = (int)(brElapsed * brSpeed);
            if (cc > brCompleted) {
                brCompleted = cc;
                // A brCycles of zero or less never ends the breathing.
                if (brCycles > 0 && brCompleted >= brCycles) {
                    isBreathing = false;
                }
            }
        }

        // === 摇摆动画逻辑 ===
        if (isWobbling) {
            wbElapsed += dt;
            // A sine offset of ±wbIntensity with wbSpeed periods per second.
            double offset = Math.sin(wbElapsed * wbSpeed * Math.PI * 2) * wbIntensity;
            double x = wbBaseX, y = wbBaseY;
            String d = wbDirection.toLowerCase();
            if (d.equals("horizontal")) {
                x += offset;
            } else if (d.equals("vertical")) {
                y += offset;
            } else if (d.equals("diagonal")) {
                x += offset; y += offset * 0.7;
            } else {
                x += offset; y += offset * 0.5;
            }
            GLFWWindowHelper.setWindowPosition(x, y);

            // 检查是否完成一个循环
            int cc = (int)(wbElapsed * wbSpeed);
            if (cc > wbCompleted) {
                wbCompleted = cc;
                // As with breathing, wbCycles ≤ 0 wobbles until stopped.
                if (wbCycles > 0 && wbCompleted >= wbCycles) {
                    isWobbling = false;
                }
            }
        }

        // === 物理动画逻辑 ===
        if (hasPhysics) {
            // The actual position is read each frame, so outside moves such as a user drag are
            // noticed.
            double[] currentPos = GLFWWindowHelper.getWindowPosition();

            // 拖动检测：如果位置变化很大（超过阈值且速度很小），认为用户在拖动
            // 拖动期间不应用物理，只同步位置
            double posDiff = Math.abs(currentPos[0] - phLastX) + Math.abs(currentPos[1] - phLastY);
            // Manhattan distance of over 5 px since last frame while nearly at rest. The window's
            // own step at |v| < 0.1 is at most 0.1·0.1·100 = 1 px per axis, with dt capped near
            // 0.1, so it cannot reach 5 by itself.
            if (posDiff > 5.0 && Math.abs(phVelX) < 0.1 && Math.abs(phVelY) < 0.1) {
                // 用户正在拖动窗口
                phDragging = true;
                phPosX = currentPos[0];
                phPosY = currentPos[1];
                phVelX = 0;
                phVelY = 0;
            } else if (phDragging && posDiff < 1.0) {
                // 拖动结束，重置状态
                phDragging = false;
                phPosX = currentPos[0];
                phPosY = currentPos[1];
                phVelX = 0;
                phVelY = 0;
            }

            // Updated every frame, so posDiff always measures one frame's movement.
            phLastX = currentPos[0];
            phLastY = currentPos[1];

            // 只在非拖动状态下应用物理
            if (!phDragging) {
                // 应用重力
                phVelY += phGravity * dt;

                // 应用摩擦
                double friction = 1.0 - phFriction * dt;
                phVelX *= friction;
                phVelY *= friction;

                // 更新位置
                phPosX += phVelX * dt * 100;
                phPosY += phVelY * dt * 100;

                // 屏幕边界限制（考虑窗口尺寸，确保窗口完全在屏幕内）
                int[] size = GLFWWindowHelper.getWindowSize();
                int mW = GLFWWindowHelper.getMonitorWidth();
                int mH = GLFWWindowHelper.getMonitorHeight();
                double halfW = size[0] / 2.0;
                // The bounds keep the whole window on the monitor: a 1920-wide monitor and
                // 800-wide window allow centre offsets in [-560, 560].
                double halfH = size[1] / 2.0;

                // 左边界
                if (phPosX - halfW < -mW / 2.0) {
                    phPosX = -mW / 2.0 + halfW;
                    // Each bounce clamps the position and reverses the velocity scaled by
                    // elasticity: 0 stops it dead, 1 keeps full speed.
                    phVelX = -phVelX * phElasticity;
                }
                // 右边界
                if (phPosX + halfW > mW / 2.0) {
                    phPosX = mW / 2.0 - halfW;
                    phVelX = -phVelX * phElasticity;
                }
                // 上边界
                if (phPosY - halfH < -mH / 2.0) {
                    phPosY = -mH / 2.0 + halfH;
                    phVelY = -phVelY * phElasticity;
                }
                // 下边界
                if (phPosY + halfH > mH / 2.0) {
                    phPosY = mH / 2.0 - halfH;
                    phVelY = -phVelY * phElasticity;
                }

                // Written only when not dragging, so a drag is never fought.
                GLFWWindowHelper.setWindowPosition(phPosX, phPosY);
            }
        }
    }

    @SubscribeEvent
    public void onClientTickPre(ClientTickEvent.Pre event) {
        // 在客户端 tick 开始时应用待处理的窗口尺寸变化
        GLFWWindowHelper.applyPendingSize();
    }

    /**
     * 缩放动画任务 - 内部类
     * 在 AnimationTask 的基础上插值宽高，并按锚点同步移动窗口位置
     *
     * 检测到移动动画同时播放时，暂停插值位置更新，改为根据尺寸变化量补偿位置来保持锚点固定
     */
    private class ZoomAnimationTask extends AnimationTask {
        /**
         * Start and target sizes, and start and target centre offsets, for the whole tween.
         */
        private final double fromW, fromH, toW, toH;
        private final double fromPosX, fromPosY, toPosX, toPosY;
        /**
         * Anchor ratios in 0..1, used only after a concurrent move suppresses interpolation.
         */
        private final double anchorAx, anchorAy;

        // 上一帧尺寸（用于计算尺寸变化量）
        private double prevW, prevH;
        // 是否暂停位置更新（移动动画同播时暂停）
        private boolean positionSuppressed = false;
        // GLFW 操作批量控制
        private double sizeAccum = 0;
        /**
         * Window resizes are throttled to once per 50 ms, while position is still written every
         * frame.
         */
        private static final double SIZE_INTERVAL = 0.05; // 尺寸每50ms更新一次

        ZoomAnimationTask(double fW, double fH, double tW, double tH, double fX, double fY, double tX, double tY, double sp, String e, double ax, double ay) {
            // The base range and callback are placeholders; the override never calls super and
            // uses only elapsed, speed, easeType and complete from the base.
            super(0, 0, 1, 1, sp, e, (x, y) -> {}, true); // 基类不使用这个更新回调
            this.fromW = fW;
            this.fromH = fH;
            this.toW = tW;
            this.toH = tH;
            this.fromPosX = fX;
            this.fromPosY = fY;
            this.toPosX = tX;
            this.toPosY = tY;
            this.anchorAx = ax;
            this.anchorAy = ay;
            this.prevW = fW;
            this.prevH = fH;
        }

        @Override
        public void update(double dt) {
            elapsed += dt;

            // 只根据尺寸变化来计算时长（使用总像素变化量作为时长基准）
            double sizeDiff = Math.sqrt(
                Math.pow(toW - fromW, 2) +
                Math.pow(toH - fromH, 2)
            );
            // Duration is the Euclidean size change over speed·50, with a minimum of 0.3 s. For
            // 800x600 to 1000x800 at speed 2: √(200²+200²) ≈ 282.8, divided by 100 gives about
            // 2.83 s.
            double dur = Math.max(0.3, sizeDiff / (speed * 50.0));

            double t = Math.min(elapsed / dur, 1.0);
            double easedT = EaseFunctions.ease(easeType, t);

            // 计算当前尺寸
            int w = (int)(fromW + (toW - fromW) * easedT);
            // Truncated to whole pixels; prevW and prevH store these truncated values.
            int h = (int)(fromH + (toH - fromH) * easedT);

            // 检测并发移动任务：在第一个并发移动开始时才暂停位置更新
            if (!positionSuppressed) {
                // Scans the outer animator's list for any non-size task other than itself. Once
                // suppressed, interpolation never resumes, even after the move ends.
                boolean hasConcurrentMove = WindowAnimator.this.tasks.stream()
                    .anyMatch(task -> !task.isSizeTask() && task != this);
                if (hasConcurrentMove) {
                    // 第一个并发移动开始，暂停位置更新
                    positionSuppressed = true;
                    // 记录暂停时的尺寸作为基准
                    int[] curSize = GLFWWindowHelper.getWindowSize();
                    prevW = curSize[0];
                    // The baseline comes from the real window size, which can trail w because
                    // resizes are throttled.
                    prevH = curSize[1];
                }
            }

            // 立即更新窗口位置
            if (!positionSuppressed) {
                // 无并发移动：直接设置位置
                double x = fromPosX + (toPosX - fromPosX) * easedT;
                // Interpolating the centre between the two offsets keeps the anchor fixed, as long
                // as nothing else moves the window.
                double y = fromPosY + (toPosY - fromPosY) * easedT;
                GLFWWindowHelper.setWindowPosition(x, y);
            } else {
                // 有并发移动：根据尺寸变化量按锚点比例补偿位置
                double[] curPos = GLFWWindowHelper.getWindowPosition();
                // The anchor sits at centre + w·(ratio − 0.5), so holding it fixed needs the
                // centre to shift by Δw·(0.5 − ratio). For example, with ratio 0 and 20 px of
                // growth, the centre moves +10 and the left edge stays put. Moves update earlier
                // in the frame, so curPos already includes this frame's move step.
                double dW = (w - prevW) * (0.5 - anchorAx);
                double dH = (h - prevH) * (0.5 - anchorAy);
                GLFWWindowHelper.setWindowPosition(curPos[0] + dW, curPos[1] + dH);
            }

            // 尺寸每 0.05 秒更新一次
            sizeAccum += dt;
            // The last frame always writes the size, so the final target is never lost between
            // throttle intervals.
            if (sizeAccum >= SIZE_INTERVAL || t >= 1.0) {
                GLFWWindowHelper.setWindowSize(
                    Math.max(100, w),
                    Math.max(100, h)
                );
                sizeAccum = 0;
            }

            // 更新上一帧尺寸
            prevW = w;
            // Recorded every frame, so the next frame's compensation uses only its own size
            // change.
            prevH = h;

            // 完成时标记为完成
            if (t >= 1.0) {
                // Once complete, the render handler removes this task after the update.
                complete = true;
            }
        }
    }

}
