// Stand-in for the Bukkit API: a world's custom generator; the stand-in server generates no terrain.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {
    public interface ChunkData { }
    public interface BiomeGrid { }

    protected final ChunkData createChunkData(World world) {
        return new ChunkData() { };
    }

    public abstract ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome);

    public boolean shouldGenerateNoise() { return true; }
    public boolean shouldGenerateSurface() { return true; }
    public boolean shouldGenerateCaves() { return true; }
    public boolean shouldGenerateDecorations() { return true; }
    public boolean shouldGenerateMobs() { return true; }
    public boolean shouldGenerateStructures() { return true; }
}
