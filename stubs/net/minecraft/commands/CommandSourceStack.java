// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final Entity entity;
    private final Consumer<String> feedback;
    private final int permissionLevel;

    /** The permission level runs from 0, an ordinary player, to 4, the world's owner with cheats on. */
    public CommandSourceStack(MinecraftServer server, Entity entity, Consumer<String> feedback, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.feedback = feedback;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        feedback.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        feedback.accept(message.getString());
    }
}
