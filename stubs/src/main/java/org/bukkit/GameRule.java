// Stand-in for the Bukkit API: a world's rule, valued by World.setGameRule.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_MOB_SPAWNING = new GameRule<>();
}
