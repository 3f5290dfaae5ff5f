// Stand-in for the game's start: NeoForge's loading of the mod, the client with its window, the integrated
// server with one player, and the connection between the two. Typed lines on standard input run as the player.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Main game;

    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final ServerPlayer player;

    public static void main(String[] args) {
        Main game = start();
        Thread console = new Thread(game::readConsole, "Console");
        console.setDaemon(true);
        console.start();
        while (!GLFW.glfwWindowShouldClose(game.minecraft.getWindow().getWindow())) {
            game.minecraft.runTick();
            pause();
        }
        System.exit(0);
    }

    /** Starts the game once; later calls give the running one. */
    public static synchronized Main start() {
        if (game == null) game = new Main();
        return game;
    }

    private Main() {
        minecraft = new Minecraft();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        loadMod(modBus);
        // Only these two loading events are posted; NeoForge's loader posts others as well, among
        // them FMLCommonSetupEvent.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());

        server = new MinecraftServer();
        player = new ServerPlayer("Player", new Vec3(0, 64, 0));
        server.getEntities().add(player);
        minecraft.player = new LocalPlayer("Player", player.position(), new ClientPacketListener(player, server));
        player.connection = new ServerGamePacketListenerImpl(minecraft.player, minecraft);
        server.submit(() -> NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()))).join();
    }

    /**
     * Runs one typed line as the player on the server's thread and gives back what it printed, a line each. The
     * player owns this world, with cheats on, so it holds every permission level.
     */
    public List<String> command(String line) {
        List<String> output = Collections.synchronizedList(new ArrayList<>());
        CommandSourceStack source = new CommandSourceStack(server, player, text -> output.add(text.replaceAll("§.", "")), 4);
        String input = line.startsWith("/") ? line.substring(1) : line;
        server.submit(() -> {
            try {
                server.getCommands().execute(input, source);
            } catch (CommandSyntaxException e) {
                output.add(e.getMessage());
            }
        }).join();
        return output;
    }

    /** The completions for the last word of a typed line. */
    public List<String> complete(String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        CommandSourceStack source = new CommandSourceStack(server, player, text -> { }, 4);
        return CompletableFuture.supplyAsync(() -> server.getCommands().getCompletions(input, source), server).join();
    }

    /** Runs client frames on the calling thread for about the given time. */
    public void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            minecraft.runTick();
            pause();
        } while (System.currentTimeMillis() < end);
    }

    private void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.endsWith("\t")) {
                    System.out.println(String.join(" ", complete(line.substring(0, line.length() - 1))));
                } else if (!line.isBlank()) {
                    command(line.strip()).forEach(System.out::println);
                }
                System.out.flush();
            }
        } catch (Exception e) {
            LOGGER.error("Console stopped", e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ── The mod loader's part ──

    /** Constructs the @Mod class that neoforge.mods.toml names, then registers its @EventBusSubscriber classes. */
    private static void loadMod(IEventBus modBus) {
        try {
            URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!id.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
            // Only the first modId found is loaded, whereas FML loads every mod the file declares.
            String modId = id.group(1);
            List<Class<?>> classes = classesBeside(toml);
            LOGGER.info("Loading mod {}", modId);
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // getConstructor finds only a constructor taking exactly one IEventBus; FML also
                // accepts ones that take a ModContainer or Dist too, or nothing.
                if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // The annotation's value, the sides it applies to, is never read, so every
                // matching subscriber is registered; FML skips one whose sides leave out the
                // running one.
                if (subscriber == null || !subscriber.modid().equals(modId)) continue;
                for (Method method : type.getDeclaredMethods()) {
                    // A non-static @SubscribeEvent method is passed over silently; NeoForge's bus
                    // throws when a class holding one is registered.
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        Class<? extends Event> event = method.getParameterTypes()[0].asSubclass(Event.class);
                        addListener(IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS, event, method);
                    }
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("The mod could not be loaded", e);
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, Class<T> event, Method method) {
        SubscribeEvent options = method.getAnnotation(SubscribeEvent.class);
        bus.addListener(options.priority(), options.receiveCanceled(), event, posted -> {
            try {
                method.invoke(null, posted);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Every class in the folder or jar that holds the given resource of META-INF. */
    private static List<Class<?>> classesBeside(URL resource) throws java.io.IOException, ClassNotFoundException {
        // Each class is loaded, without initialising it, only to read its annotations; FML instead
        // scans the class bytes for annotations without loading them.
        List<String> names = new ArrayList<>();
        if ("jar".equals(resource.getProtocol())) {
            try (var jar = ((JarURLConnection) resource.openConnection()).getJarFile()) {
                jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = new File(resource.getPath()).toPath().getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(file -> root.relativize(file).toString().replace(File.separatorChar, '/'))
                        .filter(name -> name.endsWith(".class")).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info.class")) continue;
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
        }
        return classes;
    }
}
