package com.talvevo.windowx.client;

import com.talvevo.windowx.WindowX;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;

/**
 * GLFW window helper utilities for window operations.
 *
 * <p>Provides methods for reading/modifying window position, size, and properties
 * via GLFW native APIs.</p>
 *
 * <p><strong>Test mode:</strong> When enabled, operations are redirected to
 * an independent test window instead of the Minecraft window.</p>
 */
public class GLFWWindowHelper {

    /**
     * This stays null until the first non-empty title is set. Until then, empty titles change
     * nothing.
     */
    private static String defaultTitle = null;

    // ── Test mode ──
    private static volatile boolean testMode = false;
    /**
     * 0 means no test window exists.
     */
    private static volatile long testWindowHandle = 0;

    /** Whether test mode is active. */
    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Get the active window handle — either the test window or the Minecraft window.
     * In test mode, returns the test window handle (or the MC handle if no test window exists).
     */
    private static long getActiveHandle() {
        // If test mode is on but no test window exists, the Minecraft window is used.
        if (testMode && testWindowHandle != 0) {
            return testWindowHandle;
        }
        Minecraft mc = Minecraft.getInstance();
        return mc.getWindow().getWindow();
    }

    /**
     * Always get the raw Minecraft window handle, regardless of test mode.
     * Used for cursor input (mouse tracking always follows the real game window).
     */
    private static long getMcHandle() {
        return Minecraft.getInstance().getWindow().getWindow();
    }

    /**
     * Enable or disable test mode.
     *
     * <p>When enabling, creates an independent GLFW test window.
     * When disabling, destroys the test window and restores all operations
     * back to the Minecraft window.</p>
     *
     * @param enable true to enable test mode
     * @param posX   initial centre X offset for the test window (used only on enable)
     * @param posY   initial centre Y offset for the test window (used only on enable)
     * @param width  initial width for the test window (used only on enable)
     * @param height initial height for the test window (used only on enable)
     */
    public static void setTestMode(boolean enable, double posX, double posY, int width, int height) {
        if (enable) {
            createTestWindow(posX, posY, width, height);
        } else {
            destroyTestWindow();
        }
    }

    // ── Test window creation / destruction ──

    private static void createTestWindow(double posX, double posY, int width, int height) {
        // Enabling again is ignored, and the new position and size arguments are not applied.
        if (testWindowHandle != 0) return; // already created

        // Create fully independent test window — Minecraft window will NOT be touched
        GLFW.glfwDefaultWindowHints();
        // GLFW_NO_API creates no OpenGL context, so the Minecraft context is left as it is.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        GLFW.glfwWindowHint(GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        // The window is not focused on creation, so keyboard focus stays on the game window.
        GLFW.glfwWindowHint(GLFW.GLFW_FOCUSED, GLFW.GLFW_FALSE);

        // Both dimensions are clamped to at least 100 pixels.
        int w = Math.max(100, width);
        int h = Math.max(100, height);
        long handle = GLFW.glfwCreateWindow(w, h, "WindowX Preview", 0, 0);
        if (handle == 0) {
            WindowX.LOGGER.error("[WindowX] Failed to create test window!");
            return;
        }

        try (MemoryStack stack = MemoryStack.stackPush()) {
            long mon = GLFW.glfwGetPrimaryMonitor();
            IntBuffer mwW = stack.mallocInt(1), mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(mon, null, null, mwW, mwH);

            // posX/Y are centre coordinates → convert to window top-left
            int px = (int)(posX + mwW.get(0) / 2.0 - w / 2.0);
            int py = (int)(posY + mwH.get(0) / 2.0 - h / 2.0);
            GLFW.glfwSetWindowPos(handle, px, py);
        }

        // Prevent the test window from being closed by the user
        GLFW.glfwSetWindowCloseCallback(handle, win -> {
            GLFW.glfwSetWindowShouldClose(win, false);
        });

        // The handle is published before testMode. Any reader that sees testMode as true then also
        // sees a non-zero handle in getActiveHandle.
        testWindowHandle = handle;
        testMode = true;
        // This must run after testMode is set; otherwise it returns without doing anything.
        updateTestWindowTitle();

        WindowX.LOGGER.info("[WindowX] Test window created ({}x{})", w, h);
    }

    private static void destroyTestWindow() {
        // testMode is cleared first, so getActiveHandle falls back to the Minecraft window before
        // the handle is destroyed.
        testMode = false;
        if (testWindowHandle != 0) {
            // The close callback is detached before destruction, so it is never invoked on a freed
            // window.
            GLFW.glfwSetWindowCloseCallback(testWindowHandle, null);
            GLFW.glfwDestroyWindow(testWindowHandle);
            testWindowHandle = 0;
            WindowX.LOGGER.info("[WindowX] Test window destroyed");
        }
    }

    /**
     * Update the test window's title to reflect current position/size.
     * No-op if not in test mode or test window doesn't exist.
     */
    public static void updateTestWindowTitle() {
        if (!testMode || testWindowHandle == 0) return;

        // Ensure window is not iconified
        if (GLFW.glfwGetWindowAttrib(testWindowHandle, GLFW.GLFW_ICONIFIED) == GLFW.GLFW_TRUE) {
            GLFW.glfwRestoreWindow(testWindowHandle);
        }

        // In test mode these read the test window, not the Minecraft window.
        double[] center = getWindowPosition();
        int[] size = getWindowSize();
        String title = String.format("WindowX | X:%.0f Y:%.0f | %dx%d",
            center[0], center[1], size[0], size[1]);
        GLFW.glfwSetWindowTitle(testWindowHandle, title);
    }

    public static void setButtonEnabled(String button, boolean enabled) {
        long handle = getActiveHandle();
        if (handle == 0) return;

        // Matching is case-insensitive, and unknown names are ignored. A null name throws.
        switch (button.toLowerCase()) {
            case "maximize":
                GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_RESIZABLE, enabled ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
                if (!enabled) {
                    // GLFW keeps one maximize callback per window, so this replaces any earlier
                    // one. A maximize is undone immediately by restoring the window.
                    GLFW.glfwSetWindowMaximizeCallback(handle, (h, m) -> {
                        if (m) GLFW.glfwRestoreWindow(h);
                    });
                } else {
                    GLFW.glfwSetWindowMaximizeCallback(handle, null);
                }
                break;
            case "minimize":
                if (!enabled) {
                    // A minimize is undone immediately by restoring the window. Passing null later
                    // removes this callback.
                    GLFW.glfwSetWindowIconifyCallback(handle, (h, m) -> {
                        if (m) GLFW.glfwRestoreWindow(h);
                    });
                } else {
                    GLFW.glfwSetWindowIconifyCallback(handle, null);
                }
                break;
            case "close":
                // A close request is refused by clearing should-close again, as the preview window does.
                GLFW.glfwSetWindowCloseCallback(handle, enabled ? null : (win -> GLFW.glfwSetWindowShouldClose(win, false)));
                break;
        }
    }

    /**
     * Get window position as (centerX, centerY) relative to the primary monitor center.
     * In test mode, returns the test window's position/size (not Minecraft window).
     */
    public static double[] getWindowPosition() {
        long handle = getActiveHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer wx = stack.mallocInt(1), wy = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, wx, wy);
            IntBuffer ww = stack.mallocInt(1), wh = stack.mallocInt(1);
            GLFW.glfwGetWindowSize(handle, ww, wh);
            long mon = GLFW.glfwGetPrimaryMonitor();
            IntBuffer mwW = stack.mallocInt(1), mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(mon, null, null, mwW, mwH);
            // The result is the window centre's offset from the work-area centre, using only the
            // work-area size. For example, x=560, width 800 and work-area width 1920 give 560 +
            // 400 - 960 = 0. setWindowPosition applies the inverse, so the two round-trip except
            // for int truncation.
            double centerX = wx.get(0) + ww.get(0) / 2.0 - mwW.get(0) / 2.0;
            double centerY = wy.get(0) + wh.get(0) / 2.0 - mwH.get(0) / 2.0;
            return new double[]{centerX, centerY};
        }
    }

    /**
     * Set window position from monitor-relative coordinates (centre offset from monitor centre).
     *
     * <p>In test mode, sets the test window instead of the Minecraft window.
     */
    public static void setWindowPosition(double centerX, double centerY) {
        long handle = getActiveHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer ww = stack.mallocInt(1), wh = stack.mallocInt(1);
            GLFW.glfwGetWindowSize(handle, ww, wh);
            long mon = GLFW.glfwGetPrimaryMonitor();
            IntBuffer mwW = stack.mallocInt(1), mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(mon, null, null, mwW, mwH);
            // This is the inverse of getWindowPosition. For example, centre 0, work-area width
            // 1920 and window width 801 give 959.5 - 400.5 = 559. The int cast drops fractions
            // toward zero.
            int px = (int)(centerX + mwW.get(0) / 2.0 - ww.get(0) / 2.0);
            int py = (int)(centerY + mwH.get(0) / 2.0 - wh.get(0) / 2.0);
            GLFW.glfwSetWindowPos(handle, px, py);
        }
    }

    /**
     * Get window size as [width, height].
     * In test mode, returns dimensions from the test window.
     * Otherwise returns pendingWidth/pendingHeight if a resize is queued.
     */
    public static int[] getWindowSize() {
        // In test mode OR when no resize is queued, read from GLFW
        if (testMode || pendingWidth < 0) {
            long handle = getActiveHandle();
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer ww = stack.mallocInt(1), wh = stack.mallocInt(1);
                GLFW.glfwGetWindowSize(handle, ww, wh);
                return new int[]{ww.get(0), wh.get(0)};
            }
        }
        // Resize queued — return pending values (already set by setWindowSize)
        return new int[]{pendingWidth, pendingHeight};
    }

    // ── Deferred resize ──

    // Last requested size; -1 when nothing is pending
    private static volatile int pendingWidth = -1;
    private static volatile int pendingHeight = -1;

    /**
     * Queue a window resize. The actual glfwSetWindowSize happens in
     * {@link #applyPendingSize()}.
     *
     * In test mode, resizes the test window immediately.
     */
    public static void setWindowSize(int width, int height) {
        // The test window is resized at once, with the same 100-pixel minimum. Minecraft's own
        // size state is not touched.
        if (testMode) {
            long handle = getActiveHandle();
            GLFW.glfwSetWindowSize(handle, Math.max(100, width), Math.max(100, height));
            return;
        }
        pendingWidth = width;
        pendingHeight = height;
    }

    /**
     * Apply a pending resize to the Minecraft window.
     * No-op if no resize is pending or if in test mode.
     */
    static void applyPendingSize() {
        // A queued resize stays pending during test mode and is applied once test mode ends.
        if (testMode) return;
        if (pendingWidth < 0) return; // nothing pending

        int w = pendingWidth;
        int h = pendingHeight;
        // The request is cleared before the null check, so it is dropped if no window exists.
        pendingWidth = -1; // clear so we don't reapply

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return;
        long handle = mc.getWindow().getWindow();
        // The order is: resize the native window, update Minecraft's recorded size, then let
        // resizeDisplay rebuild size-dependent state from those values.
        GLFW.glfwSetWindowSize(handle, w, h);
        mc.getWindow().setWidth(w);
        mc.getWindow().setHeight(h);
        mc.resizeDisplay();
    }

    public static int getMonitorWidth() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer mwW = stack.mallocInt(1);
            // Passing null skips the outputs that are not needed.
            GLFW.glfwGetMonitorWorkarea(GLFW.glfwGetPrimaryMonitor(), null, null, mwW, null);
            return mwW.get(0);
        }
    }

    public static int getMonitorHeight() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(GLFW.glfwGetPrimaryMonitor(), null, null, null, mwH);
            return mwH.get(0);
        }
    }

    /**
     * Get the raw pixel X of the active window's top-left.
     * In test mode, returns the test window's position.
     */
    public static int getWindowPixelX() {
        long handle = getActiveHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer wx = stack.mallocInt(1), wy = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, wx, wy);
            return wx.get(0);
        }
    }

    public static int getWindowPixelY() {
        long handle = getActiveHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer wx = stack.mallocInt(1), wy = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, wx, wy);
            return wy.get(0);
        }
    }

    public static void minimizeWindow() {
        GLFW.glfwIconifyWindow(getActiveHandle());
    }

    /** Minimize (true) or restore (false) the window. */
    public static void minimizeWindow(boolean enable) {
        long handle = getActiveHandle();
        if (enable) {
            GLFW.glfwIconifyWindow(handle);
        } else {
            GLFW.glfwRestoreWindow(handle);
        }
    }

    public static void unmaximizeWindow() {
        GLFW.glfwRestoreWindow(getActiveHandle());
    }

    /**
     * Get mouse position relative to monitor center, in pixels.
     * Always reads from the Minecraft window handle (not test window).
     * Returns [mouseX, mouseY] relative to primary monitor center.
     */
    public static double[] getMousePosition() {
        // The cursor is always read from the Minecraft window, even in test mode.
        long handle = getMcHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            DoubleBuffer mx = stack.mallocDouble(1), my = stack.mallocDouble(1);
            GLFW.glfwGetCursorPos(handle, mx, my);
            // Convert to screen coordinates
            IntBuffer wx = stack.mallocInt(1), wy = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, wx, wy);
            // The cursor position is relative to the window's content area, so adding the window
            // position gives screen coordinates.
            double screenX = wx.get(0) + mx.get(0);
            double screenY = wy.get(0) + my.get(0);
            // Convert to monitor-relative (monitor center)
            long mon = GLFW.glfwGetPrimaryMonitor();
            IntBuffer mwX = stack.mallocInt(1), mwY = stack.mallocInt(1);
            IntBuffer mwW = stack.mallocInt(1), mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(mon, mwX, mwY, mwW, mwH);
            // Unlike the window-position methods, the work-area origin is included here. A work
            // area at x=0 with width 1920 has its centre at screen x=960.
            double centerX = screenX - (mwX.get(0) + mwW.get(0) / 2.0);
            double centerY = screenY - (mwY.get(0) + mwH.get(0) / 2.0);
            return new double[]{centerX, centerY};
        }
    }

    /**
     * Set the mouse cursor position from monitor-center-relative coordinates.
     * Always targets the real Minecraft window (not test window).
     */
    public static void setMousePosition(double centerX, double centerY) {
        long handle = getMcHandle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            long mon = GLFW.glfwGetPrimaryMonitor();
            IntBuffer mwX = stack.mallocInt(1), mwY = stack.mallocInt(1);
            IntBuffer mwW = stack.mallocInt(1), mwH = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(mon, mwX, mwY, mwW, mwH);
            double screenX = centerX + (mwX.get(0) + mwW.get(0) / 2.0);
            double screenY = centerY + (mwY.get(0) + mwH.get(0) / 2.0);
            IntBuffer wx = stack.mallocInt(1), wy = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, wx, wy);
            // This converts back to content-area-relative coordinates, which glfwSetCursorPos
            // expects.
            GLFW.glfwSetCursorPos(handle, screenX - wx.get(0), screenY - wy.get(0));
        }
    }

    /**
     * Set the window title. Restores default title if passed null/empty.
     */
    public static void setWindowTitle(String title) {
        long handle = getActiveHandle();
        // This restores the title only if a custom title was set earlier.
        if (title == null || title.isEmpty()) {
            if (defaultTitle != null) {
                GLFW.glfwSetWindowTitle(handle, defaultTitle);
            }
        } else {
            if (defaultTitle == null) {
                // The first custom title fixes the value that empty titles later restore.
                defaultTitle = "Minecraft";
            }
            GLFW.glfwSetWindowTitle(handle, title);
        }
    }

    /** Maximize (true) or restore (false) the window. */
    public static void maximizeWindow(boolean enable) {
        long handle = getActiveHandle();
        if (enable) {
            GLFW.glfwMaximizeWindow(handle);
        } else {
            GLFW.glfwRestoreWindow(handle);
        }
    }

    /**
     * Toggle borderless window mode via the GLFW_DECORATED attribute,
     * keeping the window's size and centre position.
     */
    public static void setBorderless(boolean borderless) {
        long handle = getActiveHandle();
        try {
            // The centre and size are captured before the decoration change, so they can be
            // reapplied afterwards.
            double[] pos = getWindowPosition();
            int[] size = getWindowSize();

            if (borderless) {
                GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_DECORATED, GLFW.GLFW_FALSE);
            } else {
                GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
            }

            // The size and centre are reapplied with the same formula as setWindowPosition.
            GLFW.glfwSetWindowSize(handle, size[0], size[1]);
            long mon = GLFW.glfwGetPrimaryMonitor();
            try (MemoryStack s = MemoryStack.stackPush()) {
                IntBuffer mw = s.mallocInt(1), mh = s.mallocInt(1);
                GLFW.glfwGetMonitorWorkarea(mon, null, null, mw, mh);
                int px = (int)(pos[0] + mw.get(0) / 2.0 - size[0] / 2.0);
                int py = (int)(pos[1] + mh.get(0) / 2.0 - size[1] / 2.0);
                GLFW.glfwSetWindowPos(handle, px, py);
            }
        } catch (Exception e) {
            WindowX.LOGGER.warn("Failed to toggle borderless: {}", e.getMessage());
        }
    }
}
