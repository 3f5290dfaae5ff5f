// Stand-in for Minecraft's GuiGraphics: no renderer; each fill and each string is logged at debug level.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiGraphics {
    private static final Logger LOGGER = LoggerFactory.getLogger(GuiGraphics.class);

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        LOGGER.debug("fill {},{} to {},{} color {}", minX, minY, maxX, maxY, String.format("%08X", color));
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        LOGGER.debug("string '{}' centred at {},{} color {}", text.getString(), centerX, y, String.format("%08X", color));
    }
}
