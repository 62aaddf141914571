// Stand-in for the Bukkit API: static access to the one server and its loaded worlds.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Bukkit {
    private static final Server SERVER = new Server();
    private static final Map<String, World> WORLDS = new LinkedHashMap<>();

    public static Server getServer() { return SERVER; }
    public static World getWorld(String name) { return WORLDS.get(name); }
    public static List<World> getWorlds() { return new ArrayList<>(WORLDS.values()); }

    public static World createWorld(WorldCreator creator) {
        return WORLDS.computeIfAbsent(creator.name, name -> {
            System.out.println("[Server] Preparing level \"" + name + "\"");
            return new World(creator);
        });
    }
}
