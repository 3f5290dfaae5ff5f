// Stand-in for Minecraft's Font: every character 6 px wide, lines 9 px high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;

    public int width(FormattedText text) {
        return text.getString().length() * 6;
    }
}
