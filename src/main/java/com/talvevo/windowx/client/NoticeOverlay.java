/*
 * Keeps a list of timed notices and draws them each frame, after the GUI renders, as stacked boxes
 * centered at the top of the screen. show stamps each notice with the current wall-clock time. The
 * render handler walks the list in insertion order, removes expired entries, and derives each
 * notice's alpha and vertical slide from its elapsed time. Each drawn box pushes the next one down
 * by its height plus a gap.
 */
package com.talvevo.windowx.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side in-game notice overlay.
 * Renders a Minecraft-themed message box near the top-center of the screen.
 */
public class NoticeOverlay {
    private static NoticeOverlay instance;
    private final List<Notice> notices = new ArrayList<>();

    private static final int MAX_WIDTH = 320;
    private static final int PADDING = 10;
    private static final int TITLE_COLOR = 0xFFFFAA00;  // orange
    private static final int TEXT_COLOR = 0xFFFFFFFF;     // white
    private static final int BG_COLOR = 0xDD000000;       // semi-transparent black
    private static final int BORDER_COLOR = 0xAA555555;   // gray border

    // Fade animation
    private static final long FADE_IN = 400;   // ms
    private static final long STAY = 4000;     // ms
    private static final long FADE_OUT = 400;  // ms
    /**
     * Full lifetime of a notice is 4800 ms; entries older than this are removed on the next render
     * pass.
     */
    private static final long TOTAL = FADE_IN + STAY + FADE_OUT;

    /**
     * Creates the single instance lazily and registers it on the event bus only at creation, so
     * repeated calls never register the render handler twice.
     */
    public static NoticeOverlay getInstance() {
        if (instance == null) {
            instance = new NoticeOverlay();
            NeoForge.EVENT_BUS.register(instance);
        }
        return instance;
    }

    /**
     * Notices are appended, so older ones are drawn higher in the stack.
     */
    public void show(String title, String content) {
        notices.add(new Notice(title, content, System.currentTimeMillis()));
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        if (notices.isEmpty()) return;

        GuiGraphics g = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;
        long now = System.currentTimeMillis();

        int screenW = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int offsetY = 8;

        Iterator<Notice> it = notices.iterator();
        while (it.hasNext()) {
            Notice notice = it.next();
            // A start time later than now gives a negative value, which is skipped below without
            // drawing or advancing the stack.
            long elapsed = now - notice.startTime;

            // Remove expired
            if (elapsed > TOTAL) {
                it.remove();
                continue;
            }

            // Calculate alpha and slide offset for fade in/out
            float alpha;
            float slideProgress;
            if (elapsed < 0) continue;
            if (elapsed < FADE_IN) {
                // Alpha ramps linearly, e.g. at 200 ms alpha is 0.5 and the box sits 10 px below
                // its resting position.
                alpha = (float) elapsed / FADE_IN;
                // Starts lower and settles upward into place
                slideProgress = (1.0f - alpha) * 20;
            } else if (elapsed < FADE_IN + STAY) {
                alpha = 1.0f;
                slideProgress = 0;
            } else {
                // t runs from 0 to 1 across the fade-out, e.g. at 4600 ms t is 0.5, giving alpha
                // 0.5 and a 5 px downward drift.
                float t = (float)(elapsed - FADE_IN - STAY) / FADE_OUT;
                alpha = 1.0f - t;
                // Drifts down while fading out
                slideProgress = t * 10;
            }

            // Calculate text dimensions
            int titleWidth = font.width(Component.literal(notice.title));
            int contentWidth = font.width(Component.literal(notice.content));
            // Box width is the wider of the two text lines plus padding on both sides, capped at
            // MAX_WIDTH.
            int boxWidth = Math.min(MAX_WIDTH, Math.max(titleWidth, contentWidth) + PADDING * 2);
            // The second row and its 2 px gap count only when content is non-empty; with a 9 px
            // font the box is 29 px tall for a title alone and 40 px with content.
            int lineHeight = notice.content.isEmpty() ? 0 : font.lineHeight + 2;
            int boxHeight = PADDING * 2 + font.lineHeight + lineHeight;

            float x = (screenW - boxWidth) / 2;
            float y = offsetY + slideProgress;

            // Skip nearly invisible boxes
            if (alpha < 0.02f) continue;
            // Alpha is scaled to 0-255 and replaces the alpha byte of every color constant, e.g.
            // alpha 0.5 gives 127.
            int a = (int)(alpha * 255);
            int bg = (a << 24) | (BG_COLOR & 0x00FFFFFF);
            int border = (a << 24) | (BORDER_COLOR & 0x00FFFFFF);
            int title = (a << 24) | (TITLE_COLOR & 0x00FFFFFF);
            int text = (a << 24) | (TEXT_COLOR & 0x00FFFFFF);

            // Draw Minecraft-style panel
            g.fill((int)x, (int)y, (int)x + boxWidth, (int)y + boxHeight, bg);
            // Top border
            g.fill((int)x, (int)y, (int)x + boxWidth, (int)y + 1, border);
            // Bottom border
            g.fill((int)x, (int)y + boxHeight - 1, (int)x + boxWidth, (int)y + boxHeight, border);
            // Left border
            g.fill((int)x, (int)y, (int)x + 1, (int)y + boxHeight, border);
            // Right border
            g.fill((int)x + boxWidth - 1, (int)y, (int)x + boxWidth, (int)y + boxHeight, border);

            // Title
            g.drawCenteredString(font, Component.literal(notice.title),
                (int)x + boxWidth / 2, (int)y + PADDING, title);

            // Content
            if (!notice.content.isEmpty()) {
                g.drawCenteredString(font, Component.literal(notice.content),
                    (int)x + boxWidth / 2, (int)y + PADDING + font.lineHeight + 2, text);
            }

            // Only drawn notices advance the stack, by their height plus a 6 px gap.
            offsetY += boxHeight + 6;
        }
    }

    /**
     * Immutable record of one notice and the time it was shown.
     */
    private static class Notice {
        final String title;
        final String content;
        final long startTime;

        Notice(String title, String content, long startTime) {
            this.title = title;
            this.content = content;
            this.startTime = startTime;
        }
    }
}
