/*
 * Checks the rules below the commands: every payload codec by round trip, `RelativeCoord` parsing,
 * `EaseFunctions` end points, `AnimationTask` timing, and the server's entity-to-screen
 * projection. In-game tests cover command interplay: zoom anchors across moves, zoom replacement,
 * physics start points and score clamping. It extends the harness, so each test starts from the
 * centred 854x480 window.
 */
package com.talvevo.windowx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevo.windowx.client.AnimationTask;
import com.talvevo.windowx.client.EaseFunctions;
import com.talvevo.windowx.command.RelativeCoord;
import com.talvevo.windowx.network.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: codecs, coordinates, eases, timing, anchors, physics, scores, directions. */
@Order(3)
class RulesTest extends GameHarness {

    /**
     * Decoding must give a payload equal to the encoded one and consume every byte written;
     * leftover bytes would mean decode reads less than encode writes.
     */
    private static <T> void assertRoundTrip(StreamCodec<FriendlyByteBuf, T> codec, T payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        assertEquals(0, buffer.readableBytes(), "bytes left over after " + payload);
    }

    @Test
    void everyPayloadDecodesToWhatWasEncoded() {
        // Values include negatives, an empty string and non-ASCII text to cover sign and string
        // encoding.
        assertRoundTrip(WindowTransmitPayload.STREAM_CODEC, new WindowTransmitPayload(1.5, -2, true, false, false, true));
        assertRoundTrip(WindowMovePayload.STREAM_CODEC, new WindowMovePayload(3, 4, 0.5, "quad", false, true, true, false));
        assertRoundTrip(WindowSizePayload.STREAM_CODEC, new WindowSizePayload("zoom", "width", 7, 800, 600, 2.5, "sine", "top", true, false));
        assertRoundTrip(WindowShakePayload.STREAM_CODEC, new WindowShakePayload(12.5));
        assertRoundTrip(WindowEncirclePayload.STREAM_CODEC, new WindowEncirclePayload(1, 2, 30, 4, "back", 3, false, true, true, false));
        assertRoundTrip(WindowStopPayload.STREAM_CODEC, new WindowStopPayload());
        assertRoundTrip(WindowMinimizePayload.STREAM_CODEC, new WindowMinimizePayload(true));
        assertRoundTrip(WindowFollowCoordinatePayload.STREAM_CODEC, new WindowFollowCoordinatePayload(1, 2, 3, 4, 5, 600, true, 400, false));
        assertRoundTrip(WindowUnmaximizePayload.STREAM_CODEC, new WindowUnmaximizePayload());
        assertRoundTrip(WindowMaximizePayload.STREAM_CODEC, new WindowMaximizePayload(true));
        assertRoundTrip(WindowBorderlessPayload.STREAM_CODEC, new WindowBorderlessPayload(true));
        assertRoundTrip(WindowTitlePayload.STREAM_CODEC, new WindowTitlePayload("Fenêtre ✓"));
        assertRoundTrip(WindowHideHudPayload.STREAM_CODEC, new WindowHideHudPayload(true));
        assertRoundTrip(WindowMouseTransmitPayload.STREAM_CODEC, new WindowMouseTransmitPayload(-5, 6, false, true, true, false));
        assertRoundTrip(WindowMouseMovePayload.STREAM_CODEC, new WindowMouseMovePayload(7, -8, 1.5, "expo", true, false, false, true));
        assertRoundTrip(WindowFullscreenPayload.STREAM_CODEC, new WindowFullscreenPayload(true));
        assertRoundTrip(WindowBreathPayload.STREAM_CODEC, new WindowBreathPayload(0.1, 2, "linear", -1));
        assertRoundTrip(WindowScorePayload.STREAM_CODEC, new WindowScorePayload(-10000, "get_mouse_x"));
        assertRoundTrip(WindowWobblePayload.STREAM_CODEC, new WindowWobblePayload(20, 1, "diagonal", 300));
        assertRoundTrip(WindowPhysicsPayload.STREAM_CODEC, new WindowPhysicsPayload(9.8, 0.5, 0.7, 1, 2, 3, 4, 5, true, false, false, true));
        assertRoundTrip(WindowFollowPayload.STREAM_CODEC, new WindowFollowPayload(0.5, -0.25, 1.5, 12, 800, -1));
        assertRoundTrip(WindowTestPayload.STREAM_CODEC, new WindowTestPayload(true, 50, -50, 400, 300));
        assertRoundTrip(WindowButtonPayload.STREAM_CODEC, new WindowButtonPayload("close", false));
        assertRoundTrip(WindowDisplayValuePayload.STREAM_CODEC, new WindowDisplayValuePayload(1.25));
        assertRoundTrip(WindowGetResponsePayload.STREAM_CODEC, new WindowGetResponsePayload(-42, "windows_x"));
        assertRoundTrip(WindowNoticePayload.STREAM_CODEC, new WindowNoticePayload("Hello", ""));
    }

    @Test
    void relativeCoordReadsPrefixesAndGivesZeroForNoNumber() {
        // Parsing drops an r or m prefix in either case along with surrounding spaces, and gives 0
        // when no number follows ("r", "m", "rx", "abc").
        assertEquals(-50, RelativeCoord.parse("r-50"));
        assertEquals(20, RelativeCoord.parse(" M20 "));
        assertEquals(0, RelativeCoord.parse("r"));
        assertEquals(0, RelativeCoord.parse("m"));
        assertEquals(0, RelativeCoord.parse("rx"));
        assertEquals(0, RelativeCoord.parse("abc"));
        assertTrue(RelativeCoord.isRelative("R5") && !RelativeCoord.isRelative("m5"));
        assertTrue(RelativeCoord.isMouseRelative("m5") && !RelativeCoord.isMouseRelative("5"));
        // A relative value is added to the base: -20 on 100 gives 80.
        assertEquals(80, RelativeCoord.resolve(-20, 100, true));

        run("windowx @s transmit 100 0");
        await("centre at 100,0", 2000, () -> near(centre(), 100, 0, 0));
        // "r r50" from a centre at 100,0 keeps x and adds 50 to y, giving 100,50.
        run("windowx @s transmit r r50");
        await("centre at 100,50", 2000, () -> near(centre(), 100, 50, 0));
    }

    @Test
    void everySuggestedEaseStartsNearZeroAndEndsAtOneButWave() {
        // The ease names come from the command's own suggestions (48 of them), so every name
        // offered to players is checked. Each must start within 0.2 of 0 and end within 1e-9 of 1,
        // except wave.
        List<String> eases = GAME.complete("windowx @s move 0 0 1 ");
        assertEquals(48, eases.size());
        for (String ease : eases) {
            if (ease.equals("wave")) continue;
            assertEquals(0, EaseFunctions.ease(ease, 0), 0.2, ease + " at 0");
            assertEquals(1, EaseFunctions.ease(ease, 1), 1e-9, ease + " at 1");
        }
        // An unknown name falls back to the identity (0.3 gives 0.3), and names are
        // case-insensitive: QUAD at 0.3 gives 0.3²=0.09.
        assertEquals(0.3, EaseFunctions.ease("nowhere", 0.3));
        assertEquals(0.09, EaseFunctions.ease("QUAD", 0.3), 1e-12);
    }

    @Test
    void animationTaskTakesDistanceOverSpeedAndEndsOnTarget() {
        List<double[]> reported = new ArrayList<>();
        AnimationTask task = new AnimationTask(0, 0, 300, 0, 2, "linear", (x, y) -> reported.add(new double[]{x, y}));
        // The update amounts add up: with a linear ease, 0.75 reports 150 of 300, half the way, so
        // the whole run takes 1.5. The next 1.0 passes the end, so the task reports exactly 300
        // and completes; further updates report nothing.
        task.update(0.75);
        assertArrayEquals(new double[]{150, 0}, reported.get(0), 1e-9);
        assertFalse(task.isComplete());
        task.update(1.0);
        assertArrayEquals(new double[]{300, 0}, reported.get(1), 1e-9);
        assertTrue(task.isComplete());
        task.update(1.0);
        assertEquals(2, reported.size());

        // A 0.3 px task completes on the first tiny update and still lands exactly on its target.
        AnimationTask tiny = new AnimationTask(0, 0, 0.3, 0, 1, "linear", (x, y) -> reported.add(new double[]{x, y}));
        tiny.update(0.001);
        assertTrue(tiny.isComplete());
        assertArrayEquals(new double[]{0.3, 0}, reported.get(2), 1e-9);
    }

    @Test
    void zoomDuringAMoveKeepsItsAnchorOnceTheMoveEnds() {
        // The move runs 2 and the topleft zoom 1 at the same time. Between the snapshots after 800
        // ms and 2800 ms, the left and top edges must move less than the right and bottom ones,
        // showing the anchor holds once the move is over.
        run("windowx @s move 100 0 2 linear");
        run("windowx @s size zoom 700 1000 1 linear topleft");
        frames(800);
        int[] at = topLeft(window()), size = size(window());
        frames(2000);
        int[] laterAt = topLeft(window()), laterSize = size(window());
        int left = Math.abs(laterAt[0] - at[0]), right = Math.abs(laterAt[0] + laterSize[0] - at[0] - size[0]);
        int top = Math.abs(laterAt[1] - at[1]), bottom = Math.abs(laterAt[1] + laterSize[1] - at[1] - size[1]);
        assertTrue(laterSize[0] - size[0] > 30, "the zoom stalled");
        assertTrue(left < right && top < bottom, "left " + left + " right " + right + " top " + top + " bottom " + bottom);
    }

    @Test
    void zoomIsASizeTaskThatMovesLeaveAloneAndZoomsReplace() {
        // A move started during a zoom must not cancel it. A new zoom replaces a running one: the
        // 200x200 zoom must not carry on once the 800x600 zoom has finished.
        run("windowx @s size zoom 700 1000 2 linear center");
        frames(300);
        run("windowx @s move 100 0 5 linear");
        await("the zoom to finish beside the move", 4000, () -> size(window())[0] == 1000 && size(window())[1] == 700);

        run("windowx @s size zoom 200 200 0.5 linear center");
        frames(200);
        run("windowx @s size zoom 600 800 5 linear center");
        await("800x600", 3000, () -> size(window())[0] == 800 && size(window())[1] == 600);
        frames(500);
        assertArrayEquals(new int[]{800, 600}, size(window()), "the first zoom went on");
    }

    @Test
    void unknownAnchorZoomsAboutTheCentre() {
        // An unrecognized anchor name behaves like center, and the centre may drift by at most 2
        // px.
        run("windowx @s size zoom 580 954 2 linear nowhere");
        await("954x580", 4000, () -> size(window())[0] == 954 && size(window())[1] == 580);
        frames(100);
        assertTrue(near(centre(), 0, 0, 2), "the centre moved to " + centre()[0] + "," + centre()[1]);
    }

    @Test
    void physicsWithNoForceStartsAtTheStartPoint() {
        run("windowx @s transmit 300 0");
        await("centre at 300,0", 2000, () -> near(centre(), 300, 0, 0));
        // With the force set to 0, the window starts from the given start point instead of staying
        // at 300,0: after 500 ms x is within 1 px of 0 and y has grown as it falls.
        run("windowx @s physics 9.8 0.5 0.5 0 0 0 0 0");
        frames(500);
        double[] falling = centre();
        assertTrue(Math.abs(falling[0]) <= 1 && falling[1] > 1, "at " + falling[0] + "," + falling[1]);
    }

    @Test
    void scoreIsHeldWithinTenThousand() {
        run("scoreboard objectives add big");
        run("scoreboard players set @s big 20000");
        // Scores are clamped to ±10000 before use; windows_x at -10000 puts the centre at -960,
        // the screen's left edge.
        assertEquals(List.of("[WindowX] display_value = 10000"), run("windowx @s score big @s display_value"));
        run("scoreboard players set @s big -20000");
        assertEquals(List.of("[WindowX] windows_x = -10000"), run("windowx @s score big @s windows_x"));
        await("the window at the left edge", 2000, () -> near(centre(), -960, 0, 0));
    }

    @Test
    void entityScreenInfoPointsToWhereTheEntityIsInView() {
        // The player's eye is at 64+1.62=65.62 and a 1.8-tall entity's middle at 60+0.9=60.9; the
        // third result is the distance between those points. An entity at +x while facing south
        // shows left (negative x) and below (positive y). Turning to yaw 180 flips the side, and
        // an entity far to the side is clamped to exactly 1.0.
        ServerPlayer player = new ServerPlayer("Viewer", new Vec3(0, 64, 0));
        Entity leftAndBelow = new Entity("pig", 1.8f, 1.5f, new Vec3(6, 60, 10));
        double[] facingSouth = WindowXServerHandler.getEntityScreenInfo(player, leftAndBelow);
        assertTrue(facingSouth[0] < 0 && facingSouth[1] > 0, "facing south");
        assertEquals(new Vec3(0, 65.62, 0).distanceTo(new Vec3(6, 60.9, 10)), facingSouth[2], 1e-4);
        player.moveTo(0, 64, 0, 180, 0);
        assertTrue(WindowXServerHandler.getEntityScreenInfo(player, leftAndBelow)[0] > 0, "facing north");
        player.moveTo(0, 64, 0, 0, 0);
        Entity farRight = new Entity("pig", 1.8f, 1.5f, new Vec3(-100, 64.72, 10));
        assertEquals(1.0, WindowXServerHandler.getEntityScreenInfo(player, farRight)[0]);
    }
}
