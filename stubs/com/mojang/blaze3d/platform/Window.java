// Stand-in for Minecraft's Window: the game's real GLFW window (no OpenGL context), its size and GUI scale.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;

/**
 * Always the largest scale that fits, as the automatic setting gives; the game also caps it by the
 * chosen GUI scale option, which this stub ignores.
 */
public final class Window {
    private final long window;
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, String title) {
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        window = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (window == 0) throw new IllegalStateException("Failed to create the GLFW window");
        this.width = width;
        this.height = height;
        GLFW.glfwSetWindowSizeCallback(window, (handle, newWidth, newHeight) -> {
            this.width = newWidth;
            this.height = newHeight;
            updateGuiScale();
        });
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer x = stack.mallocInt(1), y = stack.mallocInt(1), w = stack.mallocInt(1), h = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(GLFW.glfwGetPrimaryMonitor(), x, y, w, h);
            GLFW.glfwSetWindowPos(window, x.get(0) + (w.get(0) - width) / 2, y.get(0) + (h.get(0) - height) / 2);
        }
        updateGuiScale();
    }

    public long getWindow() { return window; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }

    /** The largest scale that leaves the GUI at least 320x240. */
    public void updateGuiScale() {
        guiScale = 1;
        while (width / (guiScale + 1) >= 320 && height / (guiScale + 1) >= 240) guiScale++;
    }

    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }
}
