// Stand-in for Minecraft's (integrated) server: its thread, its entities, its scoreboard and its commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread server = new Thread(task, "Server thread");
        server.setDaemon(true);
        return server;
    });

    public MinecraftServer() {
        Commands.registerHostCommands(commands);
    }

    public ServerScoreboard getScoreboard() { return scoreboard; }
    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }
    public List<Entity> getEntities() { return entities; }

    public List<ServerPlayer> getPlayers() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** Runs the task on the server's thread. */
    @Override
    public void execute(Runnable task) {
        // The task is always queued, even when this is called on the server thread; Minecraft's
        // server runs it at once in that case.
        submit(task);
    }

    public CompletableFuture<Void> submit(Runnable task) {
        return CompletableFuture.runAsync(task, thread).whenComplete((done, error) -> {
            if (error != null) LOGGER.error("Error executing task on the server thread", error);
        });
    }
}
