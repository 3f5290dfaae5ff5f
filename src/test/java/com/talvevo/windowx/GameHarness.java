/*
 * Drives one shared game from tests: `run` sends a command line and returns the feedback lines the
 * game gives. `frames` and `await` advance the client so it applies what the server sent. Window
 * geometry is read back through GLFW and turned into a centre offset from the middle of a
 * 1920x1080 screen, so 0,0 means centred and positive y points down. Title and close requests go
 * through the `xprop` and `wmctrl` tools on the window's X11 id. `resetWindow` runs before every
 * test in a subclass and puts the window back to a known state.
 */
package com.talvevo.windowx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.MemoryStack;

/** Starts the game stand-in in-process, as the README's start does, and reads its real window. */
public abstract class GameHarness {
    /**
     * Static, so every subclass and every test shares this one game and window; whatever a test
     * leaves behind carries over unless `resetWindow` undoes it.
     */
    protected static final Main GAME = Main.start();

    protected static List<String> run(String command) {
        return GAME.command(command);
    }

    protected static void frames(long millis) {
        GAME.frames(millis);
    }

    /** Runs frames until the condition holds, and fails if it does not within the time. */
    protected static void await(String what, long millis, BooleanSupplier condition) {
        // The deadline is wall-clock time, not a frame count, so a slow machine gets fewer frames
        // within the same budget.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any frame runs, so a condition that already holds
        // returns at once.
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            frames(10);
        }
    }

    protected static long window() {
        return GAME.minecraft.getWindow().getWindow();
    }

    protected static int[] size(long window) {
        // Stack buffers are released when the try block ends, so the values are copied into a Java
        // array before returning.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer w = stack.mallocInt(1), h = stack.mallocInt(1);
            GLFW.glfwGetWindowSize(window, w, h);
            return new int[]{w.get(0), h.get(0)};
        }
    }

    protected static int[] topLeft(long window) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer x = stack.mallocInt(1), y = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(window, x, y);
            return new int[]{x.get(0), y.get(0)};
        }
    }

    /** The window centre's offset from the centre of the 1920x1080 screen. */
    protected static double[] centre(long window) {
        int[] at = topLeft(window), size = size(window);
        // Example: an 854x480 window at 533,300 has its centre at 533+427=960, 300+240=540, which
        // gives 0,0.
        return new double[]{at[0] + size[0] / 2.0 - 960, at[1] + size[1] / 2.0 - 540};
    }

    protected static double[] centre() {
        return centre(window());
    }

    protected static boolean near(double[] actual, double x, double y, double tolerance) {
        // The tolerance is checked per axis, a square rather than a circle, and a tolerance of 0
        // demands an exact match.
        return Math.abs(actual[0] - x) <= tolerance && Math.abs(actual[1] - y) <= tolerance;
    }

    /** The window's title as the X server holds it. */
    protected static String title(long window) {
        String line = x11("xprop", "-id", Long.toString(GLFWNativeX11.glfwGetX11Window(window)), "_NET_WM_NAME");
        // `xprop` prints the value in double quotes after the property name; taking the text
        // between the first and last quote keeps any quotes inside the title.
        return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }

    /** Asks the window manager to close the window, as its close button does. */
    protected static void requestClose(long window) {
        // `-i` makes `wmctrl` read the argument as a window id, and `-c` asks for a normal close
        // rather than killing the window.
        x11("wmctrl", "-i", "-c", Long.toString(GLFWNativeX11.glfwGetX11Window(window)));
    }

    private static String x11(String... command) {
        try {
            // stderr is merged into stdout, so a failing tool's error text lands in the assertion
            // message.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // The output is read to the end before `waitFor`, so the process cannot stall on a
            // full pipe while the test waits for it.
            String output = new String(process.getInputStream().readAllBytes()).trim();
            assertTrue(process.waitFor() == 0, String.join(" ", command) + ": " + output);
            return output;
        } catch (java.io.IOException | InterruptedException e) {
            // Checked failures become an AssertionError, so callers fail the test without
            // declaring exceptions.
            throw new AssertionError(e);
        }
    }

    protected static boolean attrib(int attribute) {
        return GLFW.glfwGetWindowAttrib(window(), attribute) == GLFW.GLFW_TRUE;
    }

    /** Each test starts from a still, plain 854x480 game window in the middle of the screen. */
    @BeforeEach
    void resetWindow() {
        // Server-side settings are reset first, and `frames(20)` lets the client receive them
        // before GLFW is touched directly; a still-running animation could otherwise move the
        // window after it is placed.
        run("windowx @s stop");
        run("windowx @s displayvalue 1");
        run("windowx @s hidehud false");
        run("windowx @s test false");
        frames(20);
        long window = window();
        // Null removes whatever callback is set, so no handler left by an earlier test reacts to
        // the restore, resize or close-flag reset below.
        GLFW.glfwSetWindowCloseCallback(window, null);
        GLFW.glfwSetWindowMaximizeCallback(window, null);
        GLFW.glfwSetWindowIconifyCallback(window, null);
        GLFW.glfwSetWindowShouldClose(window, false);
        // A nonzero monitor handle means fullscreen; setting monitor 0 with the target rectangle
        // returns to windowed mode before the other calls.
        if (GLFW.glfwGetWindowMonitor(window) != 0) GLFW.glfwSetWindowMonitor(window, 0, 533, 300, 854, 480, 0);
        GLFW.glfwRestoreWindow(window);
        GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
        GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_RESIZABLE, GLFW.GLFW_TRUE);
        GLFW.glfwSetWindowSize(window, 854, 480);
        // Restoring and resizing are carried out by the window manager and may lag, so the size is
        // confirmed before positioning.
        await("the window to be restored", 3000, () -> !attrib(GLFW.GLFW_MAXIMIZED) && !attrib(GLFW.GLFW_ICONIFIED)
                && size(window)[0] == 854 && size(window)[1] == 480);
        // 533,300 plus half of 854x480 gives 960,540, exactly the screen centre, which the next
        // wait checks with tolerance 0.
        GLFW.glfwSetWindowPos(window, 533, 300);
        await("the window to be centred", 3000, () -> near(centre(), 0, 0, 0));
    }
}
