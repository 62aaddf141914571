// Stand-in for a Minecraft server: loads the plug-in as a server would and runs a console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() { return pluginManager; }

    public static JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        Bukkit.createWorld(new WorldCreator("world"));
        Bukkit.createWorld(new WorldCreator("world_nether").environment(World.Environment.NETHER));
        Bukkit.createWorld(new WorldCreator("world_the_end").environment(World.Environment.THE_END));

        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> commands = new HashMap<>();
        for (Object name : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        plugin.init(new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        JavaPlugin plugin = loadPlugin(new File("plugins"));
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) { System.out.println("[Console] " + message.replaceAll("§.", "")); }
            public boolean hasPermission(String permission) { return true; }
            public boolean isOp() { return true; }
        };
        Map<String, Player> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            CommandSender sender = console;
            int colon = line.indexOf(':');
            if (colon > 0) {
                sender = players.computeIfAbsent(line.substring(0, colon).trim(), Player::new);
                line = line.substring(colon + 1);
            }
            String[] words = line.stripLeading().split(" ", -1);
            switch (words[0]) {
                case "op" -> players.computeIfAbsent(words[1], Player::new).setOp(true);
                case "tp" -> {
                    Player player = players.computeIfAbsent(words[1], Player::new);
                    player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                            Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                }
                case "tab" -> System.out.println(plugin.getCommand(words[1])
                        .tabComplete(sender, words[1], Arrays.copyOfRange(words, 2, words.length)));
                default -> {
                    PluginCommand command = plugin.getCommand(words[0]);
                    if (command == null) System.out.println("Unknown command");
                    else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        plugin.onDisable();
    }
}
