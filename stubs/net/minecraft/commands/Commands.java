// Stand-in for Minecraft's Commands: node builders, and the few host commands that set up the world for the jobs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** tp, summon and scoreboard, in their plainest form. */
    public static void registerHostCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only absolute numbers are accepted and the sender is always the one moved, unlike
        // Minecraft's tp, which also takes relative ~ and ^ coordinates and target entities.
        dispatcher.register(literal("tp")
                .then(argument("x", DoubleArgumentType.doubleArg())
                        .then(argument("y", DoubleArgumentType.doubleArg())
                                .then(argument("z", DoubleArgumentType.doubleArg())
                                        .executes(ctx -> teleport(ctx, 0, 0))
                                        .then(argument("yaw", DoubleArgumentType.doubleArg())
                                                .then(argument("pitch", DoubleArgumentType.doubleArg())
                                                        .executes(ctx -> teleport(ctx,
                                                                (float) DoubleArgumentType.getDouble(ctx, "yaw"),
                                                                (float) DoubleArgumentType.getDouble(ctx, "pitch")))))))));
        dispatcher.register(literal("summon")
                .then(argument("type", StringArgumentType.word())
                        .then(argument("x", DoubleArgumentType.doubleArg())
                                .then(argument("y", DoubleArgumentType.doubleArg())
                                        .then(argument("z", DoubleArgumentType.doubleArg())
                                                .executes(Commands::summon))))));
        dispatcher.register(literal("scoreboard")
                .then(literal("objectives").then(literal("add")
                        .then(argument("name", StringArgumentType.word()).executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            ctx.getSource().getServer().getScoreboard().addObjective(name);
                            ctx.getSource().sendSuccess(() -> Component.literal("Created new objective [" + name + "]"), true);
                            return 1;
                        }))))
                .then(literal("players").then(literal("set")
                        .then(argument("targets", EntityArgument.entities())
                                .then(argument("objective", StringArgumentType.word())
                                        .then(argument("score", IntegerArgumentType.integer())
                                                .executes(Commands::setScore)))))));
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx, float yaw, float pitch) {
        double x = DoubleArgumentType.getDouble(ctx, "x");
        double y = DoubleArgumentType.getDouble(ctx, "y");
        double z = DoubleArgumentType.getDouble(ctx, "z");
        ctx.getSource().getEntity().moveTo(x, y, z, yaw, pitch);
        Minecraft minecraft = Minecraft.getInstance();
        // The client player is moved directly here; in Minecraft the server moves its entity and
        // the client learns of the move from a packet.
        minecraft.execute(() -> minecraft.player.moveTo(x, y, z, yaw, pitch));
        ctx.getSource().sendSuccess(() -> Component.literal("Teleported to " + x + ", " + y + ", " + z), true);
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> ctx) {
        String type = StringArgumentType.getString(ctx, "type");
        Vec3 position = new Vec3(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"),
                DoubleArgumentType.getDouble(ctx, "z"));
        // Any word is taken as a type with no registry check, and the entity gets the same two
        // fixed values whatever its type, while Minecraft rejects unknown entity types.
        ctx.getSource().getServer().getEntities().add(new Entity(type, 1.8f, 1.53f, position));
        ctx.getSource().sendSuccess(() -> Component.literal("Summoned new " + type), true);
        return 1;
    }

    private static int setScore(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        var scoreboard = ctx.getSource().getServer().getScoreboard();
        var objective = scoreboard.getObjective(StringArgumentType.getString(ctx, "objective"));
        if (objective == null) throw new CommandSyntaxException("Unknown scoreboard objective");
        int score = IntegerArgumentType.getInteger(ctx, "score");
        for (Entity entity : EntityArgument.getEntities(ctx, "targets")) {
            scoreboard.getOrCreatePlayerScore(entity::getScoreboardName, objective).set(score);
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Set [" + objective.getName() + "] to " + score), true);
        return score;
    }
}
