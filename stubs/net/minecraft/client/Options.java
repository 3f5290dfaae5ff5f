// Stand-in for Minecraft's Options: the one option the mod changes.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
