// Stand-in for Minecraft's client: owns the window, the options, the font and the player, and runs the frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(Minecraft.class);
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    private final Window window;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is DISPLAY set to a running X server?");
        window = new Window(854, 480, "Minecraft");
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }

    /** Queues the task for the client thread. */
    @Override
    public void execute(Runnable task) {
        // Always queued, even when called on the client thread, where the game's executor would
        // normally run the task at once.
        tasks.add(task);
    }

    public void resizeDisplay() {
        window.updateGuiScale();
    }

    /** One frame: window events, queued work, the tick, the level render and the HUD. */
    public void runTick() {
        GLFW.glfwPollEvents();
        for (Runnable task; (task = tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task on the client thread", e);
            }
        }
        // Only the Pre tick event is posted; the game also posts ClientTickEvent.Post after its
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        if (!options.hideGui) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics()));
    }
}
