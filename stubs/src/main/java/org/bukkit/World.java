// Stand-in for the Bukkit API: a loaded world keeps what its WorldCreator said; no terrain is generated.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.generator.ChunkGenerator;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final WorldCreator creator;
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();

    World(WorldCreator creator) {
        this.creator = creator;
    }

    public String getName() { return creator.name; }
    public Environment getEnvironment() { return creator.environment; }
    public long getSeed() { return creator.seed; }
    public WorldType getWorldType() { return creator.type; }
    public ChunkGenerator getGenerator() { return creator.generator; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) gameRules.get(rule); }
}
