// Stand-in for Minecraft's EntitySelector: @s, @p, @a, @e, @e[type=<type>] or a player's name.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class EntitySelector {
    private final String kind;
    private final String type;
    private final String playerName;

    private EntitySelector(String kind, String type, String playerName) {
        this.kind = kind;
        this.type = type;
        this.playerName = playerName;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readToken();
        if (token.isEmpty()) throw new CommandSyntaxException("Expected a player name or a selector");
        if (!token.startsWith("@")) return new EntitySelector(null, null, token);
        String kind = token.length() > 1 ? token.substring(1, 2) : "";
        // Only s, p, a and e are known, with at most a type= option, while Minecraft also has @r
        // and options such as limit, sort and distance.
        if (!"spae".contains(kind) || kind.isEmpty()) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '" + token + "'");
        }
        String options = token.substring(2);
        String type = null;
        if (!options.isEmpty()) {
            if (!options.startsWith("[type=") || !options.endsWith("]")) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector options '" + options + "'");
            }
            type = stripNamespace(options.substring(6, options.length() - 1));
        }
        return new EntitySelector(kind, type, null);
    }

    private static String stripNamespace(String type) {
        return type.startsWith("minecraft:") ? type.substring(10) : type;
    }

    public boolean canFindMany() {
        return "a".equals(kind) || "e".equals(kind);
    }

    public List<Entity> findEntities(CommandSourceStack source) {
        List<Entity> all = source.getServer().getEntities();
        Stream<Entity> found;
        if (playerName != null) {
            found = all.stream().filter(e -> e instanceof ServerPlayer && e.getScoreboardName().equals(playerName));
        } else if ("s".equals(kind)) {
            found = Stream.ofNullable(source.getEntity());
        } else if ("p".equals(kind)) {
            Entity self = source.getEntity();
            // Distance is taken from the source entity, or as 0 with none, so the first player
            // wins; Minecraft measures from the source's position.
            found = all.stream().filter(ServerPlayer.class::isInstance)
                    .min(Comparator.comparingDouble(e -> self == null ? 0 : e.distanceTo(self))).stream();
        } else if ("a".equals(kind)) {
            found = all.stream().filter(ServerPlayer.class::isInstance);
        } else {
            found = all.stream();
        }
        return found.filter(e -> type == null || type.equals(e.getTypeName())).toList();
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        return findEntities(source).stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}
