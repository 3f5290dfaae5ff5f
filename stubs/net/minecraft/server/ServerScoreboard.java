// Stand-in for Minecraft's ServerScoreboard: objectives and the scores kept under them.
package net.minecraft.server;

import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerScoreboard {
    private final Map<String, Objective> objectives = new ConcurrentHashMap<>();
    private final Map<String, Integer> scores = new ConcurrentHashMap<>();

    public Objective addObjective(String name) {
        // An existing objective of that name is returned in this stub, unlike Minecraft, where
        // adding a duplicate name throws IllegalArgumentException.
        return objectives.computeIfAbsent(name, Objective::new);
    }

    public Objective getObjective(String name) {
        return name == null ? null : objectives.get(name);
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        String key = objective.getName() + "\n" + holder.getScoreboardName();
        scores.putIfAbsent(key, 0);
        return new ScoreAccess() {
            public int get() { return scores.get(key); }
            public void set(int score) { scores.put(key, score); }
        };
    }
}
