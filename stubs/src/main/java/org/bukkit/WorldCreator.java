// Stand-in for the Bukkit API: the description of a world to load.
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    final String name;
    World.Environment environment = World.Environment.NORMAL;
    long seed = new Random().nextLong();
    WorldType type = WorldType.NORMAL;
    ChunkGenerator generator;

    public WorldCreator(String name) { this.name = name; }

    public WorldCreator environment(World.Environment environment) { this.environment = environment; return this; }
    public WorldCreator seed(long seed) { this.seed = seed; return this; }
    public WorldCreator type(WorldType type) { this.type = type; return this; }
    public WorldCreator generator(ChunkGenerator generator) { this.generator = generator; return this; }
    public WorldCreator generateStructures(boolean generateStructures) { return this; }
}
