/*
 * Client-side receivers for the mod's server-sent window packets. Each handler defers its work
 * with enqueueWork, so it runs on the game's main thread, then turns payload numbers into screen
 * coordinates or sizes and hands them to WindowAnimator, GLFWWindowHelper, NoticeOverlay or the
 * game options. Coordinates and intensities go through a shared multiplier, displayValue, applied
 * by dv. It starts at 1.0 and is replaced by handleDisplayValue or by the score property
 * display_value, so a packet is scaled by whichever of those ran last. handleScore also answers
 * get requests by sending a WindowGetResponsePayload back to the server.
 */
package com.talvevo.windowx.network;

import com.talvevo.windowx.client.GLFWWindowHelper;
import com.talvevo.windowx.client.NoticeOverlay;
import com.talvevo.windowx.client.WindowAnimator;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class WindowXClientHandler {

    /**
     * Multiplier applied by dv to incoming distances, offsets, radii and intensities, and shared
     * by every handler. Both writes happen inside enqueued work, so they run on the client thread.
     * At 1.0, payload values pass through unchanged.
     */
    private static double displayValue = 1.0;

    /**
     * Replaces the multiplier outright with the payload value, with no range check. A value of 0
     * turns every scaled value into zero, and a negative value flips their sign.
     */
    public static void handleDisplayValue(WindowDisplayValuePayload p, IPayloadContext c) {
        c.enqueueWork(() -> displayValue = p.value());
    }

    public static double getDisplayValue() { return displayValue; }

    /**
     * Scales a payload number by the current multiplier; with displayValue 1.5, an offset of 200
     * becomes 300.
     */
    private static double dv(double value) { return value * displayValue; }

    /**
     * Turns a payload coordinate into a screen value: when relative it is an offset added to
     * current, otherwise it is an absolute position, and only the payload part is scaled. Example
     * with displayValue 2: value 100 and current 50 give 250 relative and 200 absolute.
     */
    private static double resolveCoord(double value, double current, boolean relative) {
        if (relative) {
            return current + dv(value);
        } else {
            return dv(value);
        }
    }

    /**
     * Resolves a target point and passes it to WindowAnimator.transmit, which takes no speed or
     * easing, unlike the call in handleMove.
     */
    public static void handleTransmit(WindowTransmitPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            double[] pos = GLFWWindowHelper.getWindowPosition();
            // The mouse is read only when an axis asks for it. Otherwise m stays null, and it is
            // indexed only in the mouse-relative branches below.
            double[] m = (p.mouseRelativeX() || p.mouseRelativeY())
                    ? GLFWWindowHelper.getMousePosition() : null;

            double x;
            // Mouse-relative wins over window-relative: if both flags are set for an axis, the
            // relative flag is ignored and the scaled offset is added to the cursor position.
            if (p.mouseRelativeX()) {
                x = m[0] + dv(p.targetX());
            } else {
                x = resolveCoord(p.targetX(), pos[0], p.relativeX());
            }
            double y;
            if (p.mouseRelativeY()) {
                y = m[1] + dv(p.targetY());
            } else {
                y = resolveCoord(p.targetY(), pos[1], p.relativeY());
            }

            WindowAnimator.getInstance().transmit(x, y);
        });
    }

    /**
     * Resolves the point exactly as handleTransmit does, but starts an animated move that also
     * carries the payload's speed and easing name.
     */
    public static void handleMove(WindowMovePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            double[] pos = GLFWWindowHelper.getWindowPosition();
            double[] m = (p.mouseRelativeX() || p.mouseRelativeY())
                    ? GLFWWindowHelper.getMousePosition() : null;

            double x;
            if (p.mouseRelativeX()) {
                x = m[0] + dv(p.targetX());
            } else {
                x = resolveCoord(p.targetX(), pos[0], p.relativeX());
            }
            double y;
            if (p.mouseRelativeY()) {
                y = m[1] + dv(p.targetY());
            } else {
                y = resolveCoord(p.targetY(), pos[1], p.relativeY());
            }

            WindowAnimator.getInstance().startMove(x, y, p.speed(), p.easeType());
        });
    }

    /**
     * Computes a target width and height, then starts a size animation; in both branches the
     * payload value is scaled and truncated to int before it is passed on.
     */
    public static void handleSize(WindowSizePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            int tw = p.targetWidth();
            int th = p.targetHeight();

            if ("zoom".equals(p.mode())) {
                // Zoom mode: targets are offsets from the current size when flagged relative, otherwise scaled by dv
                if (p.relativeWidth() || p.relativeHeight()) {
                    int[] current = GLFWWindowHelper.getWindowSize();
                    // Each axis is handled on its own, so one dimension can be an offset while the
                    // other is absolute. For example, current width 800 and relative width -100 at
                    // multiplier 1 give 700. The int cast truncates the scaled offset toward zero
                    // before it is added.
                    tw = p.relativeWidth() ? current[0] + (int) dv(tw) : (int) dv(tw);
                    th = p.relativeHeight() ? current[1] + (int) dv(th) : (int) dv(th);
                } else {
                    tw = (int) dv(tw);
                    th = (int) dv(th);
                }
                WindowAnimator.getInstance().startSizeChange(p.mode(), p.dimension(),
                        (int) dv(p.value()), tw, th, p.speed(), p.easeType(), p.anchor());
            } else {
                // Other modes: only the value is scaled
                int scaledValue = (int) dv(p.value());
                // Here tw and th are passed exactly as received, without scaling.
                WindowAnimator.getInstance().startSizeChange(p.mode(), p.dimension(),
                        scaledValue, tw, th, p.speed(), p.easeType(), p.anchor());
            }
        });
    }

    public static void handleShake(WindowShakePayload p, IPayloadContext c) {
        // Only the intensity is scaled; WindowAnimator runs the shake itself.
        c.enqueueWork(() -> WindowAnimator.getInstance().startShake(dv(p.intensity())));
    }

    /**
     * Resolves an orbit centre the same way move targets are resolved and scales the radius, while
     * speed, easing and cycle count pass through unchanged.
     */
    public static void handleEncircle(WindowEncirclePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            double[] pos = GLFWWindowHelper.getWindowPosition();
            double[] m = (p.mouseRelativeX() || p.mouseRelativeY())
                    ? GLFWWindowHelper.getMousePosition() : null;

            double cx;
            if (p.mouseRelativeX()) {
                cx = m[0] + dv(p.centerX());
            } else {
                cx = resolveCoord(p.centerX(), pos[0], p.relativeX());
            }
            double cy;
            if (p.mouseRelativeY()) {
                cy = m[1] + dv(p.centerY());
            } else {
                cy = resolveCoord(p.centerY(), pos[1], p.relativeY());
            }

            WindowAnimator.getInstance().startEncircle(cx, cy, dv(p.radius()),
                    p.speed(), p.easeType(), p.cycles());
        });
    }

    public static void handleStop(WindowStopPayload p, IPayloadContext c) {
        // The payload is never read, so the packet acts only as a signal to stop all animations.
        c.enqueueWork(() -> WindowAnimator.getInstance().stopAll());
    }

    public static void handleMinimize(WindowMinimizePayload p, IPayloadContext c) {
        c.enqueueWork(() -> WindowAnimator.getInstance().minimize(p.enable()));
    }

    /**
     * Maps the player's distance to a world point onto the window. The X and Z differences shift
     * the window, and the Y difference shrinks or grows it. Nothing happens while no player
     * exists.
     */
    public static void handleFollowCoordinate(WindowFollowCoordinatePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            if (mc.player == null) return;

            net.minecraft.world.phys.Vec3 playerPos = mc.player.position();
            double dx = p.targetX() - playerPos.x;
            double dy = p.targetY() - playerPos.y;
            double dz = p.targetZ() - playerPos.z;

            int[] curSize = GLFWWindowHelper.getWindowSize();
            // The base size is an offset from the current size when flagged relative, otherwise
            // absolute. Both are floored at 100, so the clamps and the scaling below never start
            // from a tiny or negative size.
            int bw = p.relativeWidth() ? curSize[0] + (int) dv(p.baseWidth()) : (int) dv(p.baseWidth());
            int bh = p.relativeHeight() ? curSize[1] + (int) dv(p.baseHeight()) : (int) dv(p.baseHeight());
            bw = Math.max(100, bw);
            bh = Math.max(100, bh);

            int monitorW = GLFWWindowHelper.getMonitorWidth();
            int monitorH = GLFWWindowHelper.getMonitorHeight();

            // The offset is the world difference times the scaled intensity, clamped to plus or
            // minus (half the monitor minus half the base size). With a 1920-wide monitor and an
            // 800-wide base, the X range is -560 to 560. A zero intensity skips positioning
            // entirely.
            if (p.moveIntensity() != 0) {
                double offsetX = dx * dv(p.moveIntensity());
                double offsetY = dz * dv(p.moveIntensity());

                double clampedX = Math.max(-monitorW / 2.0 + bw / 2.0,
                        Math.min(monitorW / 2.0 - bw / 2.0, offsetX));
                double clampedY = Math.max(-monitorH / 2.0 + bh / 2.0,
                        Math.min(monitorH / 2.0 - bh / 2.0, offsetY));

                GLFWWindowHelper.setWindowPosition(clampedX, clampedY);
            }

            if (p.scaleIntensity() != 0) {
                // A larger dy shrinks the window: with dy 5 and scaled intensity 1, scale is 1 -
                // 5/20 = 0.75, so an 800 base becomes 600 wide. Scale is kept within 0.3 to 3.0
                // before it is used.
                double scale = 1.0 - (dy * dv(p.scaleIntensity()) / 20.0);
                scale = Math.max(0.3, Math.min(3.0, scale));

                int newW = (int) (bw * scale);
                int newH = (int) (bh * scale);
                // The final size stays between 100 pixels and the monitor size on each axis.
                newW = Math.max(100, Math.min(monitorW, newW));
                newH = Math.max(100, Math.min(monitorH, newH));

                GLFWWindowHelper.setWindowSize(newW, newH);
            }
        });
    }

    public static void handleUnmaximize(WindowUnmaximizePayload p, IPayloadContext c) {
        c.enqueueWork(() -> WindowAnimator.getInstance().unmaximize());
    }

    public static void handleMaximize(WindowMaximizePayload p, IPayloadContext c) {
        c.enqueueWork(() -> WindowAnimator.getInstance().maximize(p.enable()));
    }

    public static void handleBorderless(WindowBorderlessPayload p, IPayloadContext c) {
        c.enqueueWork(() -> WindowAnimator.getInstance().borderless(p.enable()));
    }

    public static void handleTitle(WindowTitlePayload p, IPayloadContext c) {
        c.enqueueWork(() -> GLFWWindowHelper.setWindowTitle(p.title()));
    }

    public static void handleHideHud(WindowHideHudPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            if (mc != null && mc.options != null) {
                // Writes the option directly. The null checks skip the write when the client or
                // its options are not yet available.
                mc.options.hideGui = p.enable();
            }
        });
    }

    /**
     * Places the cursor at once. Only an absolute coordinate is multiplied by displayValue; an
     * offset from the cursor or from the window position is added as received. With multiplier 2,
     * absolute 100 gives 200, while cursor-relative 100 from a cursor at 300 gives 400.
     */
    public static void handleMouseTransmit(WindowMouseTransmitPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            double[] mouse = GLFWWindowHelper.getMousePosition();
            double[] winPos = GLFWWindowHelper.getWindowPosition();
            double x = p.targetX(), y = p.targetY();

            if (p.mouseRelativeX()) { x += mouse[0]; }
            else if (p.relativeX()) { x += winPos[0]; }
            else { x = dv(x); }

            if (p.mouseRelativeY()) { y += mouse[1]; }
            else if (p.relativeY()) { y += winPos[1]; }
            else { y = dv(y); }

            GLFWWindowHelper.setMousePosition(x, y);
        });
    }

    /**
     * Glides the cursor from where it is now to a target resolved the same way as in
     * handleMouseTransmit.
     */
    public static void handleMouseMove(WindowMouseMovePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            double[] mouse = GLFWWindowHelper.getMousePosition();
            double[] winPos = GLFWWindowHelper.getWindowPosition();
            double startX = mouse[0];
            double startY = mouse[1];
            double x = p.targetX(), y = p.targetY();

            if (p.mouseRelativeX()) { x += startX; }
            else if (p.relativeX()) { x += winPos[0]; }
            else { x = dv(x); }

            if (p.mouseRelativeY()) { y += startY; }
            else if (p.relativeY()) { y += winPos[1]; }
            else { y = dv(y); }

            // Final copies so the thread lambda below can capture the resolved target.
            final double tx = x;
            final double ty = y;

            double dist = Math.sqrt((tx - startX) * (tx - startX) + (ty - startY) * (ty - startY));
            // Duration in seconds is the distance divided by (speed times 200), floored at 0.1.
            // For example, 400 pixels at speed 1 takes 2 seconds, and at speed 4 it takes 0.5.
            double duration = Math.max(0.1, dist / (p.speed() * 200.0));

            String ease = p.easeType();

            // The glide runs on its own thread so the client thread is not blocked. About every 16
            // ms it eases progress t from 0 toward 1 and posts the cursor update back to the
            // client thread with execute. The loop ends after the step where t reaches 1, so the
            // last update lands exactly on the target, or earlier if the thread is interrupted.
            new Thread(() -> {
                long startTime = System.currentTimeMillis();
                while (true) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    double t = Math.min(elapsed / 1000.0 / duration, 1.0);
                    double et = com.talvevo.windowx.client.EaseFunctions.ease(ease, t);
                    double cx = startX + (tx - startX) * et;
                    double cy = startY + (ty - startY) * et;
                    net.minecraft.client.Minecraft.getInstance().execute(() -> GLFWWindowHelper.setMousePosition(cx, cy));
                    if (t >= 1.0) break;
                    try { Thread.sleep(16); } catch (InterruptedException ex) { break; }
                }
            }).start();
        });
    }

    /**
     * Enabling uses the primary monitor at its current video mode size. Disabling returns to
     * windowed mode at 100,100 with the window's current width and height.
     */
    public static void handleFullscreen(WindowFullscreenPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            // Returns early when the client window is not yet available.
            if (mc == null || mc.getWindow() == null) return;
            long handle = mc.getWindow().getWindow();

            if (p.enable()) {
                long monitor = org.lwjgl.glfw.GLFW.glfwGetPrimaryMonitor();
                org.lwjgl.glfw.GLFWVidMode mode = org.lwjgl.glfw.GLFW.glfwGetVideoMode(monitor);
                org.lwjgl.glfw.GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0,
                        mode.width(), mode.height(), 0);
            } else {
                int w = mc.getWindow().getWidth();
                int h = mc.getWindow().getHeight();
                org.lwjgl.glfw.GLFW.glfwSetWindowMonitor(handle, 0, 100, 100, w, h, 0);
            }
        });
    }

    public static void handleBreath(WindowBreathPayload p, IPayloadContext c) {
        // Only the intensity is scaled; speed, easing and cycles go to the animator unchanged.
        c.enqueueWork(() -> WindowAnimator.getInstance().startBreath(dv(p.intensity()),
                p.speed(), p.easeType(), p.cycles()));
    }

    public static void handleWobble(WindowWobblePayload p, IPayloadContext c) {
        // Only the intensity is scaled; direction and cycles pass through as received.
        c.enqueueWork(() -> WindowAnimator.getInstance().startWobble(dv(p.intensity()),
                p.speed(), p.direction(), p.cycles()));
    }

    /**
     * Applies a screen offset and a size derived from a base size, each only when its own inputs
     * are present.
     */
    public static void handleFollow(WindowFollowPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            // Apply screen offset
            if (Math.abs(p.screenOffsetX()) > 0.01 || Math.abs(p.screenOffsetY()) > 0.01) {
                // Offsets whose magnitudes are both at or below 0.01 count as absent, and the
                // window keeps its position.
                double targetX = dv(p.screenOffsetX());
                double targetY = dv(p.screenOffsetY());
                int[] size = GLFWWindowHelper.getWindowSize();
                int monitorW = GLFWWindowHelper.getMonitorWidth();
                int monitorH = GLFWWindowHelper.getMonitorHeight();
                // Clamp so the window stays on screen
                targetX = Math.max(-monitorW / 2.0 + size[0] / 2.0,
                        Math.min(monitorW / 2.0 - size[0] / 2.0, targetX));
                targetY = Math.max(-monitorH / 2.0 + size[1] / 2.0,
                        Math.min(monitorH / 2.0 - size[1] / 2.0, targetY));
                GLFWWindowHelper.setWindowPosition(targetX, targetY);
            }
            // Apply base size scale (when base_width provided)
            if (p.baseWidth() > 0 && p.baseHeight() > 0 && p.distance() > 0) {
                int baseW = (int) dv(p.baseWidth());
                int baseH = (int) dv(p.baseHeight());
                // The scale multiplies the base size after dv().
                int newW = (int) (baseW * p.scale());
                int newH = (int) (baseH * p.scale());
                int monitorW = GLFWWindowHelper.getMonitorWidth();
                int monitorH = GLFWWindowHelper.getMonitorHeight();
                // The minimum here is 200 by 150, larger than the 100 floor in
                // handleFollowCoordinate. The payload scale itself is not multiplied by
                // displayValue.
                newW = Math.max(200, Math.min(monitorW, newW));
                newH = Math.max(150, Math.min(monitorH, newH));
                GLFWWindowHelper.setWindowSize(newW, newH);
            }
        });
    }

    /**
     * Enabling places a fixed 400x300 test area 50 pixels right and down from the window position;
     * disabling passes zeros.
     */
    public static void handleTest(WindowTestPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            if (p.enable()) {
                double[] mcPos = GLFWWindowHelper.getWindowPosition();
                double px = mcPos[0] + 50;
                double py = mcPos[1] + 50;
                int pw = 400;
                int ph = 300;
                GLFWWindowHelper.setTestMode(true, px, py, pw, ph);
            } else {
                GLFWWindowHelper.setTestMode(false, 0, 0, 0, 0);
            }
        });
    }

    public static void handleButton(WindowButtonPayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            GLFWWindowHelper.setButtonEnabled(p.button(), p.enabled());
        });
    }

    public static void handleNotice(WindowNoticePayload p, IPayloadContext c) {
        c.enqueueWork(() -> NoticeOverlay.getInstance().show(p.title(), p.content()));
    }

    public static void handlePhysics(WindowPhysicsPayload p, IPayloadContext c) {
        // Resolves a start point the same way move targets are resolved. Gravity, friction,
        // elasticity and force direction pass unscaled; only the force strength is scaled.
        c.enqueueWork(() -> {
            double[] pos = GLFWWindowHelper.getWindowPosition();
            double[] m = (p.mouseRelativeStartX() || p.mouseRelativeStartY())
                    ? GLFWWindowHelper.getMousePosition() : null;

            double sx;
            if (p.mouseRelativeStartX()) {
                sx = m[0] + dv(p.startX());
            } else {
                sx = resolveCoord(p.startX(), pos[0], p.relativeStartX());
            }
            double sy;
            if (p.mouseRelativeStartY()) {
                sy = m[1] + dv(p.startY());
            } else {
                sy = resolveCoord(p.startY(), pos[1], p.relativeStartY());
            }

            WindowAnimator.getInstance().startPhysics(p.gravity(), p.friction(), p.elasticity(),
                    sx, sy, p.forceX(), p.forceY(), dv(p.forceStrength()));
        });
    }

    /**
     * Sets or reports one window property named by the payload. The value is scaled by
     * displayValue except for display_value itself, and a name that matches no case does nothing.
     */
    public static void handleScore(WindowScorePayload p, IPayloadContext c) {
        c.enqueueWork(() -> {
            int val = p.value();
            String prop = p.property();

            int monitorW = GLFWWindowHelper.getMonitorWidth();
            int monitorH = GLFWWindowHelper.getMonitorHeight();

            switch (prop) {
                case "windows_x" -> {
                    // Position is clamped to plus or minus half the monitor size regardless of
                    // window size, unlike handleFollow. The other axis keeps its current position.
                    double clampedX = Math.max(-monitorW / 2.0, Math.min(monitorW / 2.0, dv(val)));
                    double[] pos = GLFWWindowHelper.getWindowPosition();
                    GLFWWindowHelper.setWindowPosition(clampedX, pos[1]);
                }
                case "windows_y" -> {
                    double clampedY = Math.max(-monitorH / 2.0, Math.min(monitorH / 2.0, dv(val)));
                    double[] pos = GLFWWindowHelper.getWindowPosition();
                    GLFWWindowHelper.setWindowPosition(pos[0], clampedY);
                }
                case "windows_width" -> {
                    // Width is kept between 200 and the monitor width, and height (below) between
                    // 150 and the monitor height. The other dimension is left as it is.
                    int clampedW = Math.max(200, Math.min(monitorW, (int) dv(val)));
                    int[] size = GLFWWindowHelper.getWindowSize();
                    GLFWWindowHelper.setWindowSize(clampedW, size[1]);
                }
                case "windows_height" -> {
                    int clampedH = Math.max(150, Math.min(monitorH, (int) dv(val)));
                    int[] size = GLFWWindowHelper.getWindowSize();
                    GLFWWindowHelper.setWindowSize(size[0], clampedH);
                }
                case "mouse_x" -> {
                    // Cursor coordinates use the same half-monitor clamp as window positions, and
                    // the other axis keeps its current value.
                    double clampedMX = Math.max(-monitorW / 2.0, Math.min(monitorW / 2.0, dv(val)));
                    double[] mpos = GLFWWindowHelper.getMousePosition();
                    GLFWWindowHelper.setMousePosition(clampedMX, mpos[1]);
                }
                case "mouse_y" -> {
                    double clampedMY = Math.max(-monitorH / 2.0, Math.min(monitorH / 2.0, dv(val)));
                    double[] mpos = GLFWWindowHelper.getMousePosition();
                    GLFWWindowHelper.setMousePosition(mpos[0], clampedMY);
                }
                // The score is in hundredths, as get display_value answers: 150 gives 1.5.
                case "display_value" -> displayValue = val / 100.0;
                // Get requests: read the value on the client and reply to the server
                case "get_windows_x" -> {
                    double[] pos = GLFWWindowHelper.getWindowPosition();
                    // Positions are truncated to int before sending. A reply is skipped when no
                    // player exists, because it is sent through the player's connection.
                    int xPos = (int) pos[0];
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(xPos, "windows_x"));
                }
                case "get_windows_y" -> {
                    double[] pos = GLFWWindowHelper.getWindowPosition();
                    int yPos = (int) pos[1];
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(yPos, "windows_y"));
                }
                case "get_windows_width" -> {
                    int[] size = GLFWWindowHelper.getWindowSize();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(size[0], "windows_width"));
                }
                case "get_windows_height" -> {
                    int[] size = GLFWWindowHelper.getWindowSize();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(size[1], "windows_height"));
                }
                case "get_mouse_x" -> {
                    double[] mpos = GLFWWindowHelper.getMousePosition();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload((int) mpos[0], "mouse_x"));
                }
                case "get_mouse_y" -> {
                    double[] mpos = GLFWWindowHelper.getMousePosition();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload((int) mpos[1], "mouse_y"));
                }
                case "get_display_width" -> {
                    int w = GLFWWindowHelper.getMonitorWidth();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(w, "display_width"));
                }
                case "get_display_height" -> {
                    int h = GLFWWindowHelper.getMonitorHeight();
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload(h, "display_height"));
                }
                case "get_display_value" -> {
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    // Sent in hundredths to match the display_value setter: 1.5 goes out as 150,
                    // and anything finer than a hundredth is truncated.
                    if (mc.player != null) mc.player.connection.send(new WindowGetResponsePayload((int)(displayValue * 100), "display_value"));
                }
            }
        });
    }
}
