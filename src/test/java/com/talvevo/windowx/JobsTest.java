/*
 * Exercises each windowx subcommand end to end. A command string goes through `run`, the client
 * applies what the server sends while frames run, and the test reads the resulting geometry,
 * attributes, title or cursor back from GLFW or the X server. Every test starts from the centred
 * 854x480 window that the harness reset leaves. `watch` samples the centre over time,
 * `assertStill` proves motion has ended, and `cursor` uses the same centre-relative coordinates. A
 * few tests reach past the command layer: reflection into the preview handle, a recording
 * GuiGraphics for the notice overlay, and a command source without operator rights.
 */
package com.talvevo.windowx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talvevo.windowx.client.GLFWWindowHelper;
import com.talvevo.windowx.network.WindowNoticePayload;
import com.talvevo.windowx.network.WindowUnmaximizePayload;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;

/** One test a job of shared/jobs.md, typed as the player types it, read off the real window. */
@Order(2)
class JobsTest extends GameHarness {

    /**
     * The GLFW cursor position is relative to the window's content area, so the window's top-left
     * is added to get screen coordinates, then 960,540 is subtracted to match `centre()`.
     */
    private static double[] cursor() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            DoubleBuffer x = stack.mallocDouble(1), y = stack.mallocDouble(1);
            GLFW.glfwGetCursorPos(window(), x, y);
            int[] at = topLeft(window());
            return new double[]{at[0] + x.get(0) - 960, at[1] + y.get(0) - 540};
        }
    }

    private static void sendFromServer(CustomPacketPayload payload) {
        // The send runs on the server thread through `submit`, and `join` blocks until it has run,
        // so the packet is queued before the test advances frames.
        GAME.server.submit(() -> GAME.player.connection.send(payload)).join();
    }

    /** Samples the window centre each frame for the given time. */
    private static List<double[]> watch(long millis) {
        // Takes one sample per 10 ms frame batch until time runs out, so 300 ms gives roughly 30
        // samples.
        List<double[]> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frames(10);
            seen.add(centre());
        }
        return seen;
    }

    private static void assertStill(long millis) {
        double[] before = centre();
        frames(millis);
        // Tolerance 0: any movement at all during the interval fails.
        assertTrue(near(centre(), before[0], before[1], 0), "the window kept moving");
    }

    @Test
    void sizeSetsAndRemovesAtOnceNeverUnder100() {
        assertEquals(List.of("[WindowX] width set 1000px"), run("windowx @s size width set 1000"));
        // Removing 1000 from a height of 480 would give -520, yet the height must end at 100, the
        // floor; r-200 then works from the current width: 1000-200=800.
        run("windowx @s size height remove 1000");
        await("1000x100", 3000, () -> size(window())[0] == 1000 && size(window())[1] == 100);
        run("windowx @s size width set r-200");
        await("800x100", 3000, () -> size(window())[0] == 800 && size(window())[1] == 100);
    }

    @Test
    void zoomResizesToRelativeWidthKeepingTheTopLeftAnchor() {
        // r100 adds to the current width (854+100=954) while 600 is an absolute height; `topleft`
        // must keep the corner at 533,300 to within 3 px.
        run("windowx @s size zoom 600 r100 2 linear topleft");
        await("954x600", 4000, () -> size(window())[0] == 954 && size(window())[1] == 600);
        frames(100);
        int[] at = topLeft(window());
        assertTrue(Math.abs(at[0] - 533) <= 3 && Math.abs(at[1] - 300) <= 3, "top-left moved to " + at[0] + "," + at[1]);
        // With display value 2, later lengths are doubled: height 250 becomes 500, and r0 leaves
        // the width at 954.
        run("windowx @s displayvalue 2");
        run("windowx @s size zoom 250 r0 10 linear center");
        await("954x500", 3000, () -> size(window())[0] == 954 && size(window())[1] == 500);
    }

    @Test
    void transmitPlacesTheWindowCentre() {
        assertEquals(List.of("[WindowX] Window transmitted"), run("windowx @s transmit 100 50"));
        await("centre at 100,50", 2000, () -> near(centre(), 100, 50, 0));
    }

    @Test
    void moveGlidesAlongItsEase() {
        // After 350 ms the window must be strictly between start and target on both axes, proving
        // a glide rather than a jump; it must then finish exactly on target.
        run("windowx @s move 200 -100 3 quadinout");
        frames(350);
        double[] halfway = centre();
        assertTrue(halfway[0] > 20 && halfway[0] < 180 && halfway[1] < -10 && halfway[1] > -90, "not under way: " + halfway[0]);
        await("centre at 200,-100", 2000, () -> near(centre(), 200, -100, 0));
    }

    @Test
    void shakeJittersThenReturns() {
        run("windowx @s transmit 100 0");
        await("centre at 100,0", 2000, () -> near(centre(), 100, 0, 0));
        run("windowx @s shake 30");
        // At least one sample must leave a 1 px box around 100,0. The window must then return
        // exactly and stay put.
        assertTrue(watch(300).stream().anyMatch(c -> !near(c, 100, 0, 1)), "the window did not shake");
        await("the window back at 100,0", 1500, () -> near(centre(), 100, 0, 0));
        assertStill(200);
    }

    @Test
    void encircleCirclesTheCentreAndStopsAfterItsLaps() {
        run("windowx @s encircle 0 0 100 6 linear 1");
        List<double[]> lap = watch(600);
        // The first five samples are skipped to give the window time to reach the radius-100
        // circle; every later one must be within 4 px of it. Some sample must reach y>50 to show
        // it travelled round.
        assertTrue(lap.stream().skip(5).allMatch(c -> Math.abs(Math.hypot(c[0], c[1]) - 100) < 4), "left the circle");
        assertTrue(lap.stream().anyMatch(c -> c[1] > 50), "did not go round");
        // The 600 ms watch plus 900 ms of frames must cover the single lap before the stillness
        // check.
        frames(900);
        assertStill(300);
    }

    @Test
    void physicsFallsAndBouncesInsideTheScreen() {
        run("windowx @s physics 60 0.5 0.5 0 0 1 0 3");
        List<double[]> path = watch(2500);
        // c[1]+240 is the bottom edge's offset and |c[0]|+427 the farther side edge's, against the
        // half-screen limits 540 and 960. Reaching 535 allows 5 px short of the floor, and the
        // last sample must be pushed past x=100.
        assertTrue(path.stream().allMatch(c -> c[1] + 240 <= 540 && Math.abs(c[0]) + 427 <= 960), "left the screen");
        assertTrue(path.stream().anyMatch(c -> c[1] + 240 >= 535), "never reached the bottom");
        assertTrue(path.get(path.size() - 1)[0] > 100, "the force did not push it right");
    }

    @Test
    void stopEndsEveryAnimation() {
        run("windowx @s encircle 0 0 100 3 linear");
        frames(200);
        assertEquals(List.of("[WindowX] All stopped"), run("windowx @s stop"));
        // Lets the stop reach the client before stillness is checked.
        frames(50);
        assertStill(300);
    }

    @Test
    void testModeOpensAPreviewThatTakesWindowOperations() throws ReflectiveOperationException {
        // The private field holds the preview's GLFW handle; it is read by reflection, and the end
        // of the test expects it back at 0 once the preview closes.
        var handleField = GLFWWindowHelper.class.getDeclaredField("testWindowHandle");
        handleField.setAccessible(true);
        run("windowx @s test true");
        await("the preview window", 2000, () -> GLFWWindowHelper.isTestMode());
        long preview = (long) handleField.get(null);
        // The preview opens at 400x300 centred near 50,50. The `transmit` that follows must move
        // the preview, and its title must report the new place and size, while the game window
        // stays centred.
        await("a 400x300 preview at 50,50", 2000, () -> size(preview)[0] == 400 && near(centre(preview), 50, 50, 1));
        run("windowx @s transmit 150 100");
        await("the preview at 150,100", 2000, () -> near(centre(preview), 150, 100, 1));
        await("the title to follow", 2000, () -> title(preview).equals("WindowX | X:150 Y:100 | 400x300"));
        assertTrue(near(centre(), 0, 0, 0), "the game window moved");
        run("windowx @s test false");
        frames(50);
        assertFalse(GLFWWindowHelper.isTestMode());
        assertEquals(0L, (long) handleField.get(null));
    }

    @Test
    void buttonForbidsAndAllowsMinimizeMaximizeAndClose() {
        // Each of the three buttons is forbidden, and maximize false must clear RESIZABLE. An
        // iconify and a window-manager close are then tried, with 700 ms for the window manager to
        // act, and both must have been refused.
        run("windowx @s button maximize false");
        run("windowx @s button minimize false");
        run("windowx @s button close false");
        frames(50);
        assertFalse(attrib(GLFW.GLFW_RESIZABLE));
        GLFW.glfwIconifyWindow(window());
        requestClose(window());
        frames(700);
        assertFalse(attrib(GLFW.GLFW_ICONIFIED), "minimized anyway");
        assertFalse(GLFW.glfwWindowShouldClose(window()), "closed anyway");
        // Close and minimize are allowed again; maximize stays forbidden. The same two requests
        // must now take effect.
        run("windowx @s button close true");
        run("windowx @s button minimize true");
        frames(50);
        requestClose(window());
        await("the close request", 2000, () -> GLFW.glfwWindowShouldClose(window()));
        GLFW.glfwIconifyWindow(window());
        await("the window minimized", 2000, () -> attrib(GLFW.GLFW_ICONIFIED));
    }

    @Test
    void minimizeIconifiesAndRestores() {
        run("windowx @s minimize true");
        await("minimized", 2000, () -> attrib(GLFW.GLFW_ICONIFIED));
        run("windowx @s minimize false");
        await("restored", 2000, () -> !attrib(GLFW.GLFW_ICONIFIED));
    }

    @Test
    void maximizeFillsTheScreenAndRestores() {
        run("windowx @s maximize true");
        // Only a width above 1800 is required, not the full 1920.
        await("maximized", 2000, () -> attrib(GLFW.GLFW_MAXIMIZED) && size(window())[0] > 1800);
        run("windowx @s maximize false");
        await("restored", 2000, () -> !attrib(GLFW.GLFW_MAXIMIZED) && size(window())[0] == 854);
    }

    @Test
    void fullscreenTakesTheMonitorAndGivesItBack() {
        run("windowx @s fullscreen true");
        // Fullscreen must take the monitor at full 1920 width; going back only requires the
        // monitor handle to be 0, and the harness reset restores the size.
        await("fullscreen", 2000, () -> GLFW.glfwGetWindowMonitor(window()) != 0 && size(window())[0] == 1920);
        run("windowx @s fullscreen false");
        await("windowed", 2000, () -> GLFW.glfwGetWindowMonitor(window()) == 0);
    }

    @Test
    void borderlessDropsTheDecorationKeepingSizeAndCentre() {
        run("windowx @s transmit 100 50");
        await("centre at 100,50", 2000, () -> near(centre(), 100, 50, 0));
        run("windowx @s borderless true");
        await("no decoration", 2000, () -> !attrib(GLFW.GLFW_DECORATED));
        frames(200);
        // Dropping the decoration may shift the centre by at most 1 px and must keep the 854
        // width.
        assertTrue(near(centre(), 100, 50, 1) && size(window())[0] == 854, "moved or resized");
        run("windowx @s borderless false");
        await("decorated", 2000, () -> attrib(GLFW.GLFW_DECORATED));
    }

    @Test
    void hidehudHidesTheGui() {
        run("windowx @s hidehud true");
        await("the HUD hidden", 1000, () -> GAME.minecraft.options.hideGui);
        run("windowx @s hidehud false");
        await("the HUD shown", 1000, () -> !GAME.minecraft.options.hideGui);
    }

    @Test
    void mousetransmitPlacesTheCursor() {
        // Tolerance 0.5 because cursor positions are doubles.
        run("windowx @s mousetransmit 100 50");
        await("the cursor at 100,50", 2000, () -> near(cursor(), 100, 50, 0.5));
    }

    @Test
    void mousemoveGlidesTheCursor() {
        run("windowx @s mousetransmit 0 0");
        await("the cursor at 0,0", 2000, () -> near(cursor(), 0, 0, 0.5));
        run("windowx @s mousemove -100 -50 2 linear");
        frames(150);
        double[] halfway = cursor();
        // After 150 ms of the glide, x must lie strictly between the start 0 and the target -100.
        assertTrue(halfway[0] < -5 && halfway[0] > -95, "not under way: " + halfway[0]);
        await("the cursor at -100,-50", 2000, () -> near(cursor(), -100, -50, 0.5));
    }

    @Test
    void windowtitleSetsAndResets() {
        assertEquals(List.of("[WindowX] Title set to: Hello World"), run("windowx @s windowtitle set Hello World"));
        // The title is read from the X server, so the check proves the change reached the real
        // window; reset must bring back "Minecraft".
        await("the title", 2000, () -> title(window()).equals("Hello World"));
        run("windowx @s windowtitle reset");
        await("the title reset", 2000, () -> title(window()).equals("Minecraft"));
    }

    @Test
    void breathGrowsAndShrinksAboutTheCentreForItsCycles() {
        List<Integer> widths = new ArrayList<>();
        // Samples every 10 ms for 450 ms, and each sample's centre must stay within 12 px of the
        // middle. Across the samples the width must exceed 900 and drop below 810 around the 854
        // start. Widths 300 ms apart must then match, showing the cycle has ended.
        run("windowx @s breath 0.1 2 linear 1");
        long end = System.currentTimeMillis() + 450;
        while (System.currentTimeMillis() < end) {
            frames(10);
            widths.add(size(window())[0]);
            assertTrue(near(centre(), 0, 0, 12), "the centre moved: " + centre()[0] + "," + centre()[1]);
        }
        assertTrue(widths.stream().anyMatch(w -> w > 900) && widths.stream().anyMatch(w -> w < 810), "did not breathe: " + widths);
        frames(300);
        int[] after = size(window());
        frames(300);
        assertEquals(after[0], size(window())[0], "still breathing");
    }

    @Test
    void wobbleSwaysAlongItsDirectionForItsCycles() {
        run("windowx @s wobble 50 2 horizontal 1");
        List<double[]> sway = watch(600);
        // `horizontal` must keep y within 0.5 of 0 and x within 51 of it. Samples must pass both
        // +30 and -30 to count as a sway, and the window must be still again after the cycle.
        assertTrue(sway.stream().allMatch(c -> Math.abs(c[1]) <= 0.5 && Math.abs(c[0]) <= 51), "left the line");
        assertTrue(sway.stream().anyMatch(c -> c[0] > 30) && sway.stream().anyMatch(c -> c[0] < -30), "did not sway");
        frames(600);
        assertStill(300);
    }

    @Test
    void followDirectionMovesTowardTheTargetOnScreen() {
        // The player stands at the origin with yaw and pitch 0. With a height of 1.8 the zombie's
        // middle is 64.72+0.9=65.62, the player's eye height of 65.62 as used in `RulesTest`, so
        // the target is level and only the sideways offset moves the window, to -200,0.
        run("tp 0 64 0 0 0");
        run("summon zombie 6 64.72 10");
        assertEquals(List.of("[WindowX] Following direction"), run("windowx @s follow direction @e[type=zombie] 500"));
        await("the window left of centre", 2000, () -> near(centre(), -200, 0, 1));
    }

    @Test
    void followDistanceSizesByTheDistanceToTheTarget() {
        run("tp 0 64 0 0 0");
        // The creeper stands 10 blocks straight ahead, and a 500x400 base must become 1000x800.
        run("summon creeper 0 64.72 10");
        run("windowx @s follow distance @e[type=creeper] 500 400 1");
        await("1000x800", 3000, () -> size(window())[0] == 1000 && size(window())[1] == 800);
    }

    @Test
    void followCoordinatePlacesAndSizesFromThePlayersOffset() {
        run("tp 0 64 0 0 0");
        // Lets the teleport reach the client before the follow uses the player's position. The
        // quoted tilde offsets are relative to the player; the expected top-left 733,400 with
        // 400x300 puts the centre at -27,10.
        frames(50);
        run("windowx @s follow coordinate \"~10\" \"~10\" \"~5\" 20 1 600 800");
        await("400x300", 3000, () -> size(window())[0] == 400 && size(window())[1] == 300);
        int[] at = topLeft(window());
        assertTrue(Math.abs(at[0] - 733) <= 1 && Math.abs(at[1] - 400) <= 1, "placed at " + at[0] + "," + at[1]);
    }

    @Test
    void displayvalueScalesLaterLengths() {
        // At display value 2, transmit 50 25 lands at 100,50. Setting display_value from a score
        // of 150 makes transmit 100 0 land at 150,0, a factor of 1.5.
        run("windowx @s displayvalue 2");
        run("windowx @s transmit 50 25");
        await("centre at 100,50", 2000, () -> near(centre(), 100, 50, 0));
        run("scoreboard objectives add dv");
        run("scoreboard players set @s dv 150");
        run("windowx @s score dv @s display_value");
        run("windowx @s transmit 100 0");
        await("centre at 150,0", 2000, () -> near(centre(), 150, 0, 0));
    }

    @Test
    void getReportsWhatTheClientAnswered() {
        GLFW.glfwSetWindowSize(window(), 900, 480);
        await("900 wide", 2000, () -> size(window())[0] == 900);
        // The first get makes the client answer, and frames let that answer come back. The second
        // get then reports the stored value, 900 from the direct GLFW resize.
        run("windowx @s get windows_width");
        frames(100);
        assertEquals(List.of("[WindowX] windows_width = 900"), run("windowx @s get windows_width"));
    }

    @Test
    void suggestionsOfferWhatFitsTheTypedWord() {
        // Completion only offers options starting with the typed word, in the order listed, e.g.
        // "r" gives r100, r-50 and r.
        assertEquals(List.of("quad", "quadout", "quadinout", "quart", "quartout", "quartinout"),
                GAME.complete("windowx @s move 0 0 1 qua"));
        assertEquals(List.of("topleft", "topright", "top"), GAME.complete("windowx @s size zoom 1 1 1 linear top"));
        assertEquals(List.of("r100", "r-50", "r"), GAME.complete("windowx @s size zoom r"));
        assertEquals(List.of("true", "false"), GAME.complete("windowx @s hidehud "));
        assertEquals(List.of("minimize", "maximize", "close"), GAME.complete("windowx @s button "));
        assertEquals(List.of("horizontal"), GAME.complete("windowx @s wobble 1 1 h"));
        assertEquals(List.of("display_width", "display_height", "display_value"), GAME.complete("windowx @s get display"));
    }

    @Test
    void unmaximizePayloadRestoresTheWindow() {
        // The window is maximized through GLFW directly, so only the server-sent payload can
        // restore it.
        GLFW.glfwMaximizeWindow(window());
        await("maximized", 2000, () -> attrib(GLFW.GLFW_MAXIMIZED));
        sendFromServer(new WindowUnmaximizePayload());
        await("restored", 2000, () -> !attrib(GLFW.GLFW_MAXIMIZED));
    }

    @Test
    void noticePayloadShowsABoxAtTheTopCentreForItsLifetime() {
        List<String> drawn = new ArrayList<>();
        // Records only `fill` and `drawCenteredString` calls. Posting `RenderGuiEvent.Post`
        // straight to the bus draws one overlay frame into it.
        GuiGraphics recorder = new GuiGraphics() {
            @Override
            public void fill(int minX, int minY, int maxX, int maxY, int color) {
                drawn.add("fill " + minX + "," + minY + "," + maxX + "," + maxY);
            }

            @Override
            public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
                drawn.add(text.getString() + " at " + centerX + "," + y);
            }
        };
        sendFromServer(new WindowNoticePayload("Hello", "World"));
        frames(500);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(recorder));
        // Expects a 50x40 box from 188,8 to 238,48, then its four 1 px borders (top, bottom, left,
        // right), then both lines centred at x 213, 11 px apart.
        assertEquals(List.of("fill 188,8,238,48", "fill 188,8,238,9", "fill 188,47,238,48", "fill 188,8,189,48",
                "fill 237,8,238,48", "Hello at 213,18", "World at 213,29"), drawn);
        // 500+4400 ms of frames outlast the notice, so the next overlay frame draws nothing.
        frames(4400);
        drawn.clear();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(recorder));
        assertEquals(List.of(), drawn);
    }

    @Test
    void mistakesAreReported() {
        // Out-of-range arguments are rejected by the parser with its own message before any
        // WindowX code runs. A selector matching no player and an unknown objective each give a
        // single line, and an incomplete command gives the usual parser error.
        assertTrue(run("windowx @s shake 0").get(0).startsWith("Double must not be less than 0.1"));
        assertTrue(run("windowx @s encircle 0 0 5 1 linear").get(0).startsWith("Double must not be less than 10"));
        assertEquals(List.of("No player was found"), run("windowx @e[type=pig] stop"));
        assertEquals(List.of("[WindowX] Scoreboard not found"), run("windowx @s score nothing @s windows_x"));
        assertTrue(run("windowx @s").get(0).startsWith("Unknown or incomplete command"));
    }

    @Test
    void playersWithoutOperatorRightsMayNotRunIt() {
        List<String> said = new ArrayList<>();
        // Permission level 0 hides the command, so it fails as unknown rather than as forbidden,
        // and the window must not move.
        CommandSourceStack ordinary = new CommandSourceStack(GAME.server, GAME.player, said::add, 0);
        GAME.server.submit(() -> {
            try {
                GAME.server.getCommands().execute("windowx @s transmit 100 0", ordinary);
            } catch (CommandSyntaxException e) {
                said.add(e.getMessage());
            }
        }).join();
        assertTrue(said.get(0).startsWith("Unknown or incomplete command"), said.get(0));
        assertStill(300);
    }
}
