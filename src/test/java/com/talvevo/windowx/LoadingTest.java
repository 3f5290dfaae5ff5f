/*
 * Runs before the other test classes in a fresh game, feeding a scoreboard value of 900 to
 * windows_width and expecting both the reply and the resulting window width. It calls the harness
 * statics without extending the harness, so no `resetWindow` runs before it.
 */
package com.talvevo.windowx;

import static com.talvevo.windowx.GameHarness.await;
import static com.talvevo.windowx.GameHarness.run;
import static com.talvevo.windowx.GameHarness.size;
import static com.talvevo.windowx.GameHarness.window;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Runs first, on a game in which no command has touched the window yet. */
@Order(1)
class LoadingTest {
    @Test
    void theLoadedModTakesCommandsAndAppliesAScoreResizeInANewGame() {
        run("scoreboard objectives add width");
        run("scoreboard players set @s width 900");
        assertEquals(List.of("[WindowX] windows_width = 900"), run("windowx @s score width @s windows_width"));
        await("the queued width to be applied", 3000, () -> size(window())[0] == 900);
    }
}
