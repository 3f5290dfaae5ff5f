/*
 * Builds the operator-only /windowx command tree, in which each branch starts with a player
 * selector and ends in a handler that reads the parsed arguments and sends a network payload to
 * each selected player's connection. Coordinate, size and base-size arguments arrive as strings
 * and go through RelativeCoord, so most payloads carry both a number and relative or
 * mouse-relative flags. register() must run first to put the class on the NeoForge event bus,
 * which is what makes onCommands build and register the tree. Handlers catch every exception and
 * report its message to the command source; most return 1, while get and score return the value
 * they read.
 */
package com.talvevo.windowx.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.talvevo.windowx.network.WindowBorderlessPayload;
import com.talvevo.windowx.network.WindowButtonPayload;
import com.talvevo.windowx.network.WindowEncirclePayload;
import com.talvevo.windowx.network.WindowFollowCoordinatePayload;
import com.talvevo.windowx.network.WindowFollowPayload;
import com.talvevo.windowx.network.WindowFullscreenPayload;
import com.talvevo.windowx.network.WindowHideHudPayload;
import com.talvevo.windowx.network.WindowMaximizePayload;
import com.talvevo.windowx.network.WindowMinimizePayload;
import com.talvevo.windowx.network.WindowMouseMovePayload;
import com.talvevo.windowx.network.WindowMouseTransmitPayload;
import com.talvevo.windowx.network.WindowMovePayload;
import com.talvevo.windowx.network.WindowPhysicsPayload;
import com.talvevo.windowx.network.WindowShakePayload;
import com.talvevo.windowx.network.WindowSizePayload;
import com.talvevo.windowx.network.WindowStopPayload;
import com.talvevo.windowx.network.WindowTestPayload;
import com.talvevo.windowx.network.WindowTransmitPayload;
import com.talvevo.windowx.network.WindowWobblePayload;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /windowx 命令注册
 * 坐标类参数以字符串形式接收，由 RelativeCoord 解析
 */
public class WindowXCommand {
    /**
     * Names offered as tab completions for every ease argument. They are hints only: ease is a
     * plain word argument, so any word is accepted and forwarded unchanged in the payload.
     */
    private static final List<String> EASES = Arrays.asList(
            "linear",
            "quad", "quadout", "quadinout", "cubic", "cubicout", "cubicinout",
            "quart", "quartout", "quartinout", "quint", "quintout", "quintinout",
            "sine", "sineout", "sineinout", "expo", "expoout", "expoinout",
            "circ", "circout", "circinout",
            "bounce", "bounceout", "bounceinout",
            "elastic", "elasticout", "elasticinout",
            "back", "backout", "backinout",
            "spring", "wave", "jump", "delay", "rush", "slowmo", "faststart",
            "stutter", "glitch", "packetloss", "freeze", "overshoot", "snap",
            "jitter", "step3", "step5", "step8"
    );
    /**
     * Completions for the zoom anchor argument only. As with EASES, nothing checks the typed word
     * against this list.
     */
    private static final List<String> ANCHORS = Arrays.asList(
            "center", "topleft", "topright", "bottomleft", "bottomright",
            "left", "right", "top", "bottom"
    );

    /**
     * SharedSuggestionProvider.suggest filters the list against the text typed so far, so typing
     * "quad" narrows the list to the quad variants.
     */
    private static final SuggestionProvider<CommandSourceStack> EASE_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(EASES, builder);
    private static final SuggestionProvider<CommandSourceStack> ANCHOR_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(ANCHORS, builder);
    /**
     * Sample tokens with an r prefix, offered for the size value and the zoom height and width.
     * They do not limit what can be typed.
     */
    private static final SuggestionProvider<CommandSourceStack> RELATIVE_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(Arrays.asList("r100", "r-50", "r"), builder);

    public static void register() {
        NeoForge.EVENT_BUS.register(WindowXCommand.class);
    }

    /**
     * All subcommands hang off the single targetsArg node, so each path reads as /windowx
     * <targets> <subcommand> .... Brigadier builds a child node when it is passed to then(), so
     * each builder must be complete before it is attached. That is why the size and follow
     * builders are filled first and attached afterwards, and why the root is registered last.
     */
    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // players() lets the selector match several players, and getPlayers reads it back under
        // the name "targets". get and score resolve it differently, as noted at those handlers.
        RequiredArgumentBuilder<CommandSourceStack, EntitySelector> targetsArg =
                Commands.argument("targets", EntityArgument.players());

        // Parent literal for the height, width and zoom branches. It is attached to targetsArg
        // only after all three branches have been added.
        LiteralArgumentBuilder<CommandSourceStack> sizeCmd = Commands.literal("size");
        LiteralArgumentBuilder<CommandSourceStack> heightCmd = Commands.literal("height");
        // Each of the six height and width leaves passes its mode and dimension as fixed strings,
        // so one handler, sizeCmd, serves all six. string() also accepts a quoted value.
        heightCmd.then(Commands.literal("add").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "add", "height"))));
        heightCmd.then(Commands.literal("remove").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "remove", "height"))));
        heightCmd.then(Commands.literal("set").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "set", "height"))));
        // Attached only after its three mode leaves exist, because then() builds the height node
        // at this point.
        sizeCmd.then(heightCmd);

        // Mirrors the height branch exactly, with "width" as the dimension passed to sizeCmd.
        LiteralArgumentBuilder<CommandSourceStack> widthCmd = Commands.literal("width");
        widthCmd.then(Commands.literal("add").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "add", "width"))));
        widthCmd.then(Commands.literal("remove").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "remove", "width"))));
        widthCmd.then(Commands.literal("set").then(Commands.argument("value", StringArgumentType.string()).suggests(RELATIVE_SUGGESTIONS)
                .executes(ctx -> sizeCmd(ctx, "set", "width"))));
        sizeCmd.then(widthCmd);

        // All five arguments are required, and only the anchor node executes. The user types
        // height before width, but zoomCmd puts width first in the payload.
        var zoomCmd = Commands.literal("zoom")
                .then(Commands.argument("height", StringArgumentType.word()).suggests(RELATIVE_SUGGESTIONS)
                        .then(Commands.argument("width", StringArgumentType.word()).suggests(RELATIVE_SUGGESTIONS)
                                .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.1))
                                        .then(Commands.argument("ease", StringArgumentType.word()).suggests(EASE_SUGGESTIONS)
                                                .then(Commands.argument("anchor", StringArgumentType.word()).suggests(ANCHOR_SUGGESTIONS)
                                                        .executes(ctx -> zoomCmd(ctx)))))));
        sizeCmd.then(zoomCmd);
        targetsArg.then(sizeCmd);

        // Instant placement: only x and y, no speed or ease, both read as words so transmitCmd can
        // detect relative forms.
        targetsArg.then(Commands.literal("transmit")
                .then(Commands.argument("x", StringArgumentType.word())
                        .then(Commands.argument("y", StringArgumentType.word())
                                .executes(ctx -> transmitCmd(ctx)))));

        // Same x and y handling as transmit, plus speed (at least 0.1) and ease. All four
        // arguments are required, and only the ease node executes.
        targetsArg.then(Commands.literal("move")
                .then(Commands.argument("x", StringArgumentType.word())
                        .then(Commands.argument("y", StringArgumentType.word())
                                .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.1))
                                        .then(Commands.argument("ease", StringArgumentType.word()).suggests(EASE_SUGGESTIONS)
                                                .executes(ctx -> moveCmd(ctx)))))));

        // A single intensity argument; the parser rejects values below 0.1 before shakeCmd runs.
        targetsArg.then(Commands.literal("shake")
                .then(Commands.argument("intensity", DoubleArgumentType.doubleArg(0.1))
                        .executes(ctx -> shakeCmd(ctx))));

        // Two executable nodes. Stopping at ease calls encircleCmd with cycles 0, and adding a
        // cycles value (0 or more) passes it through. Radius must be at least 10 and speed at
        // least 0.5.
        var encircleCmd = Commands.literal("encircle")
                .then(Commands.argument("x", StringArgumentType.word())
                        .then(Commands.argument("y", StringArgumentType.word())
                                .then(Commands.argument("radius", DoubleArgumentType.doubleArg(10))
                                        .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.5))
                                                .then(Commands.argument("ease", StringArgumentType.word()).suggests(EASE_SUGGESTIONS)
                                                        .executes(ctx -> encircleCmd(ctx, 0))
                                                        .then(Commands.argument("cycles", IntegerArgumentType.integer(0))
                                                                .executes(ctx -> encircleCmd(ctx, IntegerArgumentType.getInteger(ctx, "cycles")))))))));
        targetsArg.then(encircleCmd);

        // A strict nine-argument chain in which only the last node executes. Gravity, friction,
        // elasticity and forceStrength must be 0 or more, forceX and forceY are unbounded, and
        // startX and startY stay strings for RelativeCoord.
        var physicsCmd = Commands.literal("physics")
                .then(Commands.argument("gravity", DoubleArgumentType.doubleArg(0))
                        .then(Commands.argument("friction", DoubleArgumentType.doubleArg(0))
                                .then(Commands.argument("elasticity", DoubleArgumentType.doubleArg(0))
                                        .then(Commands.argument("startX", StringArgumentType.word())
                                                .then(Commands.argument("startY", StringArgumentType.word())
                                                        .then(Commands.argument("forceX", DoubleArgumentType.doubleArg())
                                                                .then(Commands.argument("forceY", DoubleArgumentType.doubleArg())
                                                                        .then(Commands.argument("forceStrength", DoubleArgumentType.doubleArg(0))
                                                                                .executes(ctx -> physicsCmd(ctx))))))))));
        targetsArg.then(physicsCmd);

        // Takes no arguments beyond the selector.
        targetsArg.then(Commands.literal("stop").executes(ctx -> stopCmd(ctx)));

        // enable is a free word. Only "true" and "false" are suggested, and testCmd treats
        // anything that parseBoolean does not read as true as false.
        targetsArg.then(Commands.literal("test")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.asList("true", "false"), b))
                        .executes(ctx -> testCmd(ctx))));

        // The button name is a free word forwarded as typed, so names outside the three
        // suggestions still reach the payload.
        targetsArg.then(Commands.literal("button")
                .then(Commands.argument("button", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.asList("minimize", "maximize", "close"), b))
                        .then(Commands.argument("enabled", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.asList("true", "false"), b))
                                .executes(ctx -> buttonCmd(ctx)))));

        // Minimize, maximize, fullscreen, borderless and hidehud share one shape: a single enable
        // word, each routed to its own handler.
        targetsArg.then(Commands.literal("minimize")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx,b)->SharedSuggestionProvider.suggest(Arrays.asList("true","false"),b))
                        .executes(ctx -> minimizeCmd(ctx))));
        targetsArg.then(Commands.literal("maximize")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx,b)->SharedSuggestionProvider.suggest(Arrays.asList("true","false"),b))
                        .executes(ctx -> maximizeCmd(ctx))));
        targetsArg.then(Commands.literal("fullscreen")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx,b)->SharedSuggestionProvider.suggest(Arrays.asList("true","false"),b))
                        .executes(ctx -> fullscreenCmd(ctx))));
        targetsArg.then(Commands.literal("borderless")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx,b)->SharedSuggestionProvider.suggest(Arrays.asList("true","false"),b))
                        .executes(ctx -> borderlessCmd(ctx))));
        targetsArg.then(Commands.literal("hidehud")
                .then(Commands.argument("enable", StringArgumentType.word())
                        .suggests((ctx,b)->SharedSuggestionProvider.suggest(Arrays.asList("true","false"),b))
                        .executes(ctx -> hideHudCmd(ctx))));

        // Same x and y string handling as transmit, but the handler sends a mouse payload instead
        // of a window one.
        targetsArg.then(Commands.literal("mousetransmit")
                .then(Commands.argument("x", StringArgumentType.word())
                        .then(Commands.argument("y", StringArgumentType.word())
                                .executes(ctx -> mouseTransmitCmd(ctx)))));

        // Same shape as move: x, y, speed of at least 0.1 and ease, all required.
        targetsArg.then(Commands.literal("mousemove")
                .then(Commands.argument("x", StringArgumentType.word())
                        .then(Commands.argument("y", StringArgumentType.word())
                                .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.1))
                                        .then(Commands.argument("ease", StringArgumentType.word()).suggests(EASE_SUGGESTIONS)
                                                .executes(ctx -> mouseMoveCmd(ctx)))))));

        // greedyString takes the rest of the line, spaces included, so the title needs no quotes.
        // reset takes no argument.
        targetsArg.then(Commands.literal("windowtitle")
                .then(Commands.literal("set")
                        .then(Commands.argument("content", StringArgumentType.greedyString())
                                .executes(ctx -> titleSetCmd(ctx))))
                .then(Commands.literal("reset").executes(ctx -> titleResetCmd(ctx))));

        // ===== breath =====
        var breathCmd = Commands.literal("breath")
                .then(Commands.argument("intensity", DoubleArgumentType.doubleArg(0.01))
                        .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.1))
                                .then(Commands.argument("ease", StringArgumentType.word()).suggests(EASE_SUGGESTIONS)
                                        .executes(ctx -> breathCmd(ctx, 0))
                                        .then(Commands.argument("cycles", IntegerArgumentType.integer(0))
                                                .executes(ctx -> breathCmd(ctx, IntegerArgumentType.getInteger(ctx, "cycles")))))));
        // ===== wobble =====
        var wobbleCmd = Commands.literal("wobble")
                .then(Commands.argument("intensity", DoubleArgumentType.doubleArg(0.01))
                        .then(Commands.argument("speed", DoubleArgumentType.doubleArg(0.1))
                                .then(Commands.argument("direction", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.asList("horizontal", "vertical", "diagonal"), b))
                                        .executes(ctx -> wobbleCmd(ctx, 0))
                                        .then(Commands.argument("cycles", IntegerArgumentType.integer(0))
                                                .executes(ctx -> wobbleCmd(ctx, IntegerArgumentType.getInteger(ctx, "cycles")))))));
        // breath and wobble are both built above and attached here. Each executes with cycles 0
        // when cycles is omitted. Both require intensity of at least 0.01 and speed of at least
        // 0.1. The wobble direction is a free word with three suggestions.
        targetsArg.then(wobbleCmd);
        targetsArg.then(breathCmd);

        // ===== follow =====
        var followCmd = Commands.literal("follow");
        // The full form, with an explicit intensity of at least 0.5.
        followCmd.then(Commands.literal("direction")
                .then(Commands.argument("target", EntityArgument.entities())
                        .then(Commands.argument("intensity", DoubleArgumentType.doubleArg(0.5))
                                .executes(ctx -> followDirectionCmd(ctx, DoubleArgumentType.getDouble(ctx, "intensity"))))));
        // A second "direction" literal with the same name. Brigadier merges it into the existing
        // node, so the target node gains its own command and the intensity becomes optional,
        // defaulting to 0.5.
        followCmd.then(Commands.literal("direction")
                .then(Commands.argument("target", EntityArgument.entities())
                        .executes(ctx -> followDirectionCmd(ctx, 0.5))));
        // baseWidth and baseHeight must be integers of at least 100. The executes on the
        // baseHeight node makes intensity optional, with a default of 0.5, while the deeper
        // executes uses the typed value.
        followCmd.then(Commands.literal("distance")
                .then(Commands.argument("target", EntityArgument.entities())
                        .then(Commands.argument("baseWidth", IntegerArgumentType.integer(100))
                                .then(Commands.argument("baseHeight", IntegerArgumentType.integer(100))
                                        .then(Commands.argument("intensity", DoubleArgumentType.doubleArg(0.5))
                                                .executes(ctx -> followDistanceCmd(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "baseWidth"),
                                                        IntegerArgumentType.getInteger(ctx, "baseHeight"),
                                                        DoubleArgumentType.getDouble(ctx, "intensity"))))
                                        .executes(ctx -> followDistanceCmd(ctx,
                                                IntegerArgumentType.getInteger(ctx, "baseWidth"),
                                                IntegerArgumentType.getInteger(ctx, "baseHeight"), 0.5))))));
        // x, y and z use string(), whose unquoted form allows only letters, digits and _ - . +. A
        // tilde value such as ~5 therefore has to be typed in quotes to reach parseCoord.
        // baseHeight comes before baseWidth here, the reverse of their order in the payload.
        followCmd.then(Commands.literal("coordinate")
                .then(Commands.argument("x", StringArgumentType.string())
                        .then(Commands.argument("y", StringArgumentType.string())
                                .then(Commands.argument("z", StringArgumentType.string())
                                        .then(Commands.argument("moveIntensity", DoubleArgumentType.doubleArg(0))
                                                .then(Commands.argument("scaleIntensity", DoubleArgumentType.doubleArg(0))
                                                        .then(Commands.argument("baseHeight", StringArgumentType.word())
                                                                .then(Commands.argument("baseWidth", StringArgumentType.word())
                                                                        .executes(ctx -> followCoordinateCmd(ctx))))))))));
        // Attached after its three branches are in place, for the same reason as sizeCmd.
        targetsArg.then(followCmd);

        // ===== displayvalue =====
        targetsArg.then(Commands.literal("displayvalue")
                .then(Commands.argument("scale", DoubleArgumentType.doubleArg(-100, 100))
                        .executes(ctx -> displayvalueCmd(ctx))));

        // The property is a free word. The nine suggestions include display_width and
        // display_height, which the score branch does not offer.
        targetsArg.then(Commands.literal("get")
                .then(Commands.argument("property", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                Arrays.asList("windows_x", "windows_y", "windows_width", "windows_height",
                                        "mouse_x", "mouse_y", "display_width", "display_height", "display_value"), b))
                        .executes(ctx -> getCmd(ctx))));

        // objective is a word looked up by name in scoreCmd. target is a single player whose score
        // is read, separate from the targets selector that receives the payload.
        targetsArg.then(Commands.literal("score")
                .then(Commands.argument("objective", StringArgumentType.word())
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("property", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.asList("windows_x", "windows_y", "windows_width", "windows_height", "mouse_x", "mouse_y", "display_value"), b))
                                        .executes(ctx -> scoreCmd(ctx))))));

        // The permission-level-2 requirement sits on the root literal, so the whole subtree is
        // hidden from and refused to sources below that level. Registering here builds targetsArg
        // with everything attached above.
        event.getDispatcher().register(Commands.literal("windowx").requires(source -> source.hasPermission(2)).then(targetsArg));
    }

    /**
     * Resolves the selector again on each call. EntityArgument.getPlayers throws when no player
     * matches, and callers turn that into a failure message through their catch blocks.
     */
    private static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx) throws Exception {
        return EntityArgument.getPlayers(ctx, "targets");
    }

    /**
     * Parses both strings once, before the loop, so every selected player gets an identical
     * payload. The values do not depend on the receiving player. The command returns 1 whether or
     * not it succeeded.
     */
    private static int transmitCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String xStr = ctx.getArgument("x", String.class);
            String yStr = ctx.getArgument("y", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            // The mouse-relative flags are worked out inside the loop, but they depend only on the
            // strings, so they come out the same for each player.
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowTransmitPayload(x, y, relX, relY, RelativeCoord.isMouseRelative(xStr), RelativeCoord.isMouseRelative(yStr)));
            }
            // Reached only if the loop finished without throwing. Passing true also broadcasts the
            // message to other operators and the log.
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Window transmitted"), true);
        } catch (Exception e) {
            // Any failure from parsing, the selector or sending lands here as red text, and
            // execution continues to return 1.
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * Same parsing as transmitCmd. Speed and ease are taken as the parser left them, already
     * checked against the 0.1 minimum, and placed between the coordinates and the flags in the
     * payload.
     */
    private static int moveCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String xStr = ctx.getArgument("x", String.class);
            String yStr = ctx.getArgument("y", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String e = StringArgumentType.getString(ctx, "ease");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowMovePayload(x, y, s, e, relX, relY, RelativeCoord.isMouseRelative(xStr), RelativeCoord.isMouseRelative(yStr)));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Moving"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * cycles comes from the tree: 0 when the optional argument is left out, otherwise the typed
     * value. Radius and speed were already bounded by their parsers.
     */
    private static int encircleCmd(CommandContext<CommandSourceStack> ctx, int cycles) {
        try {
            String xStr = ctx.getArgument("x", String.class);
            String yStr = ctx.getArgument("y", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            double r = DoubleArgumentType.getDouble(ctx, "radius");
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String e = StringArgumentType.getString(ctx, "ease");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowEncirclePayload(x, y, r, s, e, cycles, relX, relY, RelativeCoord.isMouseRelative(xStr), RelativeCoord.isMouseRelative(yStr)));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Encircle"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Arguments are read by name, so the order of reading does not matter. The payload order is
     * fixed, though: gravity, friction, elasticity, start x and y, force x and y, force strength,
     * then the four flags.
     */
    private static int physicsCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            double g = DoubleArgumentType.getDouble(ctx, "gravity");
            double f = DoubleArgumentType.getDouble(ctx, "friction");
            double e = DoubleArgumentType.getDouble(ctx, "elasticity");
            double fs = DoubleArgumentType.getDouble(ctx, "forceStrength");
            String xStr = ctx.getArgument("startX", String.class);
            String yStr = ctx.getArgument("startY", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            double fx = DoubleArgumentType.getDouble(ctx, "forceX");
            double fy = DoubleArgumentType.getDouble(ctx, "forceY");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowPhysicsPayload(g, f, e, x, y, fx, fy, fs, relX, relY, RelativeCoord.isMouseRelative(xStr), RelativeCoord.isMouseRelative(yStr)));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Physics enabled"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Serves all six height and width leaves. The value is parsed once and cast to int, which
     * truncates toward zero, so a parse result of 120.9 sends 120 and -3.9 sends -3.
     */
    private static int sizeCmd(CommandContext<CommandSourceStack> ctx, String mode, String dim) {
        try {
            String valueStr = ctx.getArgument("value", String.class);
            int parsedValue = (int) RelativeCoord.parse(valueStr);
            boolean rel = RelativeCoord.isRelative(valueStr);
            // The fields after the value, which zoomCmd fills, get fixed values here. The two
            // relative flags are always false, because a relative set is expressed by switching
            // the mode to "add" instead.
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                // A relative set ("r-50") counts from the current size, as add does.
                p.connection.send(new WindowSizePayload(rel && "set".equals(mode) ? "add" : mode, dim, parsedValue, 0, 0, 0.0, "linear", "center", false, false));
            }
            // Echoes the mode as typed. A relative set still reports "set" even though the payload
            // was sent as "add".
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] " + dim + " " + mode + " " + parsedValue + "px"), true);
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * Both mode and dimension are "zoom" and the single value is 0. Width and height follow as
     * truncated ints, so a width of 640.7 becomes 640. Note that width precedes height in the
     * payload even though height is typed first.
     */
    private static int zoomCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String hStr = ctx.getArgument("height", String.class);
            String wStr = ctx.getArgument("width", String.class);
            double h = RelativeCoord.parse(hStr);
            double w = RelativeCoord.parse(wStr);
            boolean relH = RelativeCoord.isRelative(hStr);
            boolean relW = RelativeCoord.isRelative(wStr);
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String e = StringArgumentType.getString(ctx, "ease");
            String a = StringArgumentType.getString(ctx, "anchor");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowSizePayload("zoom", "zoom", 0, (int) w, (int) h, s, e, a, relW, relH));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Zoom"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Forwards the intensity unchanged, since the parser has already enforced the 0.1 minimum.
     */
    private static int shakeCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            double i = DoubleArgumentType.getDouble(ctx, "intensity");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowShakePayload(i));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Shake " + i), true);
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * Sends a payload with no fields. The message reports "All stopped" as soon as the sends
     * succeed.
     */
    private static int stopCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowStopPayload());
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] All stopped"), true);
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * Boolean.parseBoolean ignores case, so "TRUE" enables, while any other word, such as "yes" or
     * a typo, disables without raising an error.
     */
    private static int minimizeCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean e = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowMinimizePayload(e));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Minimize " + e), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Same boolean handling as minimizeCmd, sent as a maximize payload.
     */
    private static int maximizeCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean e = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowMaximizePayload(e));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Maximize " + e), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Same boolean handling as minimizeCmd, sent as a fullscreen payload.
     */
    private static int fullscreenCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean e = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowFullscreenPayload(e));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Fullscreen " + e), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Same boolean handling as minimizeCmd, sent as a borderless payload.
     */
    private static int borderlessCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean e = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowBorderlessPayload(e));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Borderless " + e), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Same boolean handling as minimizeCmd, sent as a hide-HUD payload.
     */
    private static int hideHudCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean e = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowHideHudPayload(e));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] HideHUD " + e), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * The argument parser already limits scale to between -100 and 100, so the value is sent
     * without further checks.
     */
    private static int displayvalueCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            double scale = DoubleArgumentType.getDouble(ctx, "scale");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new com.talvevo.windowx.network.WindowDisplayValuePayload(scale));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Display scale set to " + scale), true);
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * The same parse as transmitCmd, but with the mouse-relative flags worked out once before the
     * loop and sent in a mouse payload.
     */
    private static int mouseTransmitCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String xStr = ctx.getArgument("x", String.class);
            String yStr = ctx.getArgument("y", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            boolean mRelX = RelativeCoord.isMouseRelative(xStr);
            boolean mRelY = RelativeCoord.isMouseRelative(yStr);
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowMouseTransmitPayload(x, y, relX, relY, mRelX, mRelY));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Mouse transmitted"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Mirrors moveCmd's arguments and payload order for the mouse payload, with all flags worked
     * out before the loop.
     */
    private static int mouseMoveCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String xStr = ctx.getArgument("x", String.class);
            String yStr = ctx.getArgument("y", String.class);
            double x = RelativeCoord.parse(xStr);
            double y = RelativeCoord.parse(yStr);
            boolean relX = RelativeCoord.isRelative(xStr);
            boolean relY = RelativeCoord.isRelative(yStr);
            boolean mRelX = RelativeCoord.isMouseRelative(xStr);
            boolean mRelY = RelativeCoord.isMouseRelative(yStr);
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String e = StringArgumentType.getString(ctx, "ease");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowMouseMovePayload(x, y, s, e, relX, relY, mRelX, mRelY));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Mouse moving"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * content is the greedy remainder of the command line, spaces included, and is echoed back in
     * the success message.
     */
    private static int titleSetCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String content = StringArgumentType.getString(ctx, "content");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new com.talvevo.windowx.network.WindowTitlePayload(content));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Title set to: " + content), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Reset reuses the title payload with an empty string, not a separate payload type.
     */
    private static int titleResetCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new com.talvevo.windowx.network.WindowTitlePayload(""));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Title reset"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * cycles 0 is reported as "infinite" and any other value as a count, so 3 prints "Breath 3x".
     */
    private static int breathCmd(CommandContext<CommandSourceStack> ctx, int cycles) {
        try {
            double i = DoubleArgumentType.getDouble(ctx, "intensity");
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String e = StringArgumentType.getString(ctx, "ease");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new com.talvevo.windowx.network.WindowBreathPayload(i, s, e, cycles));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Breath " + (cycles > 0 ? cycles + "x" : "infinite")), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * The target selector is resolved once; getEntities throws when it matches nothing. Each
     * receiving player is paired with the target nearest to them, and
     * WindowXServerHandler.getEntityScreenInfo is computed for that pair. The first two results
     * are scaled by intensity, the third is sent unchanged, scale is fixed at 1.0 and both base
     * sizes are 0. The payload is a single snapshot taken when the command runs.
     */
    private static int followDirectionCmd(CommandContext<CommandSourceStack> ctx, double intensity) {
        try {
            var targetEntities = EntityArgument.getEntities(ctx, "target");
            for (net.minecraft.server.level.ServerPlayer player : getPlayers(ctx)) {
                var closest = findClosest(player, targetEntities);
                // A player with no closest entity gets no payload, but the success message is
                // still sent after the loop.
                if (closest != null) {
                    double[] info = com.talvevo.windowx.network.WindowXServerHandler.getEntityScreenInfo(player, closest);
                    player.connection.send(new WindowFollowPayload(info[0] * intensity, info[1] * intensity, 1.0, info[2], 0, 0));
                }
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Following direction"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * Uses only the third value from getEntityScreenInfo, which is treated as the distance. Each
     * player gets a scale worked out from their own nearest target, and direction values of 0.
     */
    private static int followDistanceCmd(CommandContext<CommandSourceStack> ctx, int baseWidth, int baseHeight, double intensity) {
        try {
            var targetEntities = EntityArgument.getEntities(ctx, "target");
            for (net.minecraft.server.level.ServerPlayer player : getPlayers(ctx)) {
                var closest = findClosest(player, targetEntities);
                if (closest != null) {
                    double[] info = com.talvevo.windowx.network.WindowXServerHandler.getEntityScreenInfo(player, closest);
                    double distance = info[2];
                    // Math.max(1.0, distance) keeps the divisor at 1 or more, so the raw scale
                    // never exceeds 20. Example: a distance of 10 gives 2.0, the clamp leaves 2.0,
                    // and an intensity of 0.5 gives 1 + 1.0 × 0.5 = 1.5. A distance of 100 gives
                    // 0.2, clamped to 0.3, which then becomes 1 - 0.7 × 0.5 = 0.65.
                    double scale = 20.0 / Math.max(1.0, distance);
                    // 限制范围
                    scale = Math.max(0.3, Math.min(3.0, scale));
                    // 应用强度
                    scale = 1.0 + (scale - 1.0) * intensity;
                    // The second clamp is needed because an intensity above 1 pushes the scale
                    // past the first clamp. A distance of 0.5 gives 20, clamped to 3.0, and an
                    // intensity of 2 would then give 5.0, which this clamp brings back to 3.0.
                    scale = Math.max(0.3, Math.min(3.0, scale));
                    // Direction fields are 0, and the base width and height come straight from the
                    // command arguments.
                    player.connection.send(new WindowFollowPayload(0, 0, scale, distance, baseWidth, baseHeight));
                }
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Following distance"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * A linear scan using straight-line distance to the player. It returns null for an empty
     * collection, and because the comparison is strict, the first of several equally distant
     * entities wins.
     */
    private static net.minecraft.world.entity.Entity findClosest(net.minecraft.server.level.ServerPlayer player,
                                                                  Collection<? extends net.minecraft.world.entity.Entity> entities) {
        net.minecraft.world.entity.Entity closest = null;
        // Starting at the largest double lets the first finite distance always replace it.
        double minDist = Double.MAX_VALUE;
        for (net.minecraft.world.entity.Entity e : entities) {
            double dist = e.distanceTo(player);
            if (dist < minDist) {
                minDist = dist;
                closest = e;
            }
        }
        return closest;
    }

    /**
     * 解析坐标参数，支持绝对值、~、~offset
     */
    private static double parseCoord(String input, double playerPos) {
        // Null or empty input counts as the player's own coordinate, the same as a lone "~". A
        // whitespace-only string is not empty, so it is trimmed to "" and passed on to
        // RelativeCoord.parse.
        if (input == null || input.isEmpty()) return playerPos;
        String trimmed = input.trim();
        if (trimmed.startsWith("~")) {
            String rest = trimmed.substring(1);
            // A bare "~" gives the player's position unchanged.
            if (rest.isEmpty()) return playerPos;
            try {
                // The offset is added to the player's own axis value: with pos 64, "~5" gives 69
                // and "~-2.5" gives 61.5.
                return playerPos + Double.parseDouble(rest);
            } catch (NumberFormatException e) {
                // An unparsable offset such as "~abc" quietly falls back to the player's position
                // instead of failing the command.
                return playerPos;
            }
        }
        // 委托给 RelativeCoord 解析
        return RelativeCoord.parse(trimmed);
    }

    /**
     * The coordinates are resolved inside the loop against each player's own position, so one
     * command with "~" gives each player a different target. moveIntensity and scaleIntensity were
     * checked to be 0 or more by the parser.
     */
    private static int followCoordinateCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String xStr = StringArgumentType.getString(ctx, "x");
            String yStr = StringArgumentType.getString(ctx, "y");
            String zStr = StringArgumentType.getString(ctx, "z");
            double moveInt = DoubleArgumentType.getDouble(ctx, "moveIntensity");
            double scaleInt = DoubleArgumentType.getDouble(ctx, "scaleIntensity");
            String hStr = StringArgumentType.getString(ctx, "baseHeight");
            String wStr = StringArgumentType.getString(ctx, "baseWidth");

            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                net.minecraft.world.phys.Vec3 pos = p.position();
                // Each axis is paired with the matching position component, so the tilde offsets
                // for x, y and z never mix axes.
                double tx = parseCoord(xStr, pos.x);
                double ty = parseCoord(yStr, pos.y);
                double tz = parseCoord(zStr, pos.z);
                // 基准宽/高由 RelativeCoord 解析
                int bw = (int) RelativeCoord.parse(wStr);
                int bh = (int) RelativeCoord.parse(hStr);
                // The relative flags travel beside the truncated ints. The payload takes width and
                // its flag before height and its flag, the reverse of the typed order.
                boolean rw = RelativeCoord.isRelative(wStr);
                boolean rh = RelativeCoord.isRelative(hStr);
                p.connection.send(new WindowFollowCoordinatePayload(tx, ty, tz, moveInt, scaleInt, bw, rw, bh, rh));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Following coordinate"), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * The direction word is forwarded as typed. The message combines it with the cycle count, so
     * "horizontal" with cycles 0 prints "Wobble horizontal infinite".
     */
    private static int wobbleCmd(CommandContext<CommandSourceStack> ctx, int cycles) {
        try {
            double i = DoubleArgumentType.getDouble(ctx, "intensity");
            double s = DoubleArgumentType.getDouble(ctx, "speed");
            String d = StringArgumentType.getString(ctx, "direction");
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowWobblePayload(i, s, d, cycles));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Wobble " + d + " " + (cycles > 0 ? cycles + "x" : "infinite")), true);
        } catch (Exception ex) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + ex.getMessage()));
        }
        return 1;
    }

    /**
     * EntityArgument.getPlayer needs the targets selector to resolve to exactly one player, and
     * throws otherwise. The int it reads becomes the command's result, so it can be captured with
     * execute store. Any failure returns 0.
     */
    private static int getCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            net.minecraft.server.level.ServerPlayer player = EntityArgument.getPlayer(ctx, "targets");
            String property = StringArgumentType.getString(ctx, "property");
            // The request payload carries 0 and the property with a "get_" prefix, so "mouse_x" is
            // sent as "get_mouse_x".
            player.connection.send(new com.talvevo.windowx.network.WindowScorePayload(0, "get_" + property));
            // Reads the value held by WindowXServerHandler for this player's UUID string and
            // property name, right after the request is sent within the same call.
            int value = com.talvevo.windowx.network.WindowXServerHandler.getPlayerData(
                    player.getUUID().toString(), property);
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal(
                    "§a[WindowX] " + property + " = " + value), true);
            return value;
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
            return 0;
        }
    }

    /**
     * 计分板 + 属性命令：/windowx <玩家> score <计分板> <属性>
     * 读取目标玩家某计分板分数（-10000~10000），并将属性设为该值
     */
    private static int scoreCmd(CommandContext<CommandSourceStack> ctx) {
        // The score is read from the single target player, while the payload goes to every player
        // matched by targets.
        try {
            String objective = StringArgumentType.getString(ctx, "objective");
            net.minecraft.server.level.ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
            String property = StringArgumentType.getString(ctx, "property");

            net.minecraft.server.ServerScoreboard scoreboard = ctx.getSource().getServer().getScoreboard();
            // The objective is looked up by name. An unknown name ends the command with a failure
            // message and a result of 0, before any payload is sent.
            net.minecraft.world.scores.Objective objectiveObj = scoreboard.getObjective(objective);
            if (objectiveObj == null) {
                ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c[WindowX] Scoreboard not found"));
                return 0;
            }
            // The holder is built from the target's scoreboard name. getOrCreatePlayerScore
            // creates an entry when the player has none for this objective.
            net.minecraft.world.scores.ScoreHolder holder = net.minecraft.world.scores.ScoreHolder.forNameOnly(target.getScoreboardName());
            net.minecraft.world.scores.ScoreAccess score = scoreboard.getOrCreatePlayerScore(holder, objectiveObj);
            // Examples of the clamp: 25000 becomes 10000, -12345 becomes -10000, and 42 stays 42.
            int value = Math.max(-10000, Math.min(10000, score.get()));

            // 通知所有目标玩家
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                // The same clamped value goes to every selected player, so /windowx @a score obj
                // Alice x applies Alice's score to everyone.
                p.connection.send(new com.talvevo.windowx.network.WindowScorePayload(value, property));
            }
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal(
                    "§a[WindowX] " + property + " = " + value), true);
            // The clamped score is returned as the command result, so a negative score yields a
            // negative result.
            return value;
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
            return 0;
        }
    }

    /**
     * Boolean.parseBoolean means only a case-insensitive "true" turns test mode on. The "on"
     * payload carries fixed numbers, and the "off" payload sets all four numbers to 0.
     */
    private static int testCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            boolean enable = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enable"));
            if (enable) {
                for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                    p.connection.send(new WindowTestPayload(true, 0, 0, 400, 300));
                }
                ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§e[WindowX] Test mode ON — 所有操作仅影响预览窗口，/windowx <player> test false 退出"), true);
            } else {
                for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                    p.connection.send(new WindowTestPayload(false, 0, 0, 0, 0));
                }
                ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("§a[WindowX] Test mode OFF — 恢复正常窗口控制"), true);
            }
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }

    /**
     * The button name goes out exactly as typed. The status text is picked only for the message
     * and is not part of the payload.
     */
    private static int buttonCmd(CommandContext<CommandSourceStack> ctx) {
        try {
            String button = StringArgumentType.getString(ctx, "button");
            boolean enabled = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enabled"));
            for (net.minecraft.server.level.ServerPlayer p : getPlayers(ctx)) {
                p.connection.send(new WindowButtonPayload(button, enabled));
            }
            String status = enabled ? "§a启用" : "§c禁用";
            ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal(
                    "§e[WindowX] " + button + " 按钮已" + status), true);
        } catch (Exception e) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.literal("§c" + e.getMessage()));
        }
        return 1;
    }
}
