package org.brironor.adminntoolkit.localRealms;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Stream;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LocalRealms on the stand-in server, enabled once with one saved VOID world to restore. */
class LocalRealmsTest {
    static final String JOIN_USAGE = "§cUsage: /worldcreator join {world}";

    @TempDir
    static File plugins;
    static File data;
    static PluginCommand worldcreator;

    static final class Console implements CommandSender {
        final List<String> told = new ArrayList<>();
        public void sendMessage(String message) { told.add(message); }
        public boolean hasPermission(String permission) { return true; }
        public boolean isOp() { return true; }
    }

    static final class Tester extends Player {
        final List<String> told = new ArrayList<>();
        Tester(String name) { super(name); }
        @Override public void sendMessage(String message) { told.add(message); }
    }

    @BeforeAll
    static void enable() throws Exception {
        data = new File(plugins, "LocalRealms");
        assertTrue(data.mkdirs());
        Files.writeString(new File(data, "worlds.yml").toPath(),
                "worlds:\n  saved:\n    style: VOID\n    dimension: NORMAL\n    seed: 7\n    permlev: 1\n    gamemode: SURVIVAL\n");
        worldcreator = Server.loadPlugin(plugins).getCommand("worldcreator");
    }

    static void run(CommandSender sender, String line) {
        worldcreator.execute(sender, "worldcreator", line.split(" "));
    }

    static List<String> tab(String line) {
        return worldcreator.tabComplete(new Console(), "worldcreator", line.split(" ", -1));
    }

    static List<String> recorded(String world, String... keys) {
        ConfigurationSection record = YamlConfiguration.loadConfiguration(new File(data, "worlds.yml"))
                .getConfigurationSection("worlds." + world);
        return Stream.of(keys).map(record::getString).toList();
    }

    @Test
    void enableRestoresSavedWorldsAndRecordsServerWorlds() {
        World saved = Bukkit.getWorld("saved");
        assertEquals(7, saved.getSeed());
        assertInstanceOf(WorldCreatorCommand.VoidChunkGenerator.class, saved.getGenerator());
        assertFalse(saved.getGameRuleValue(GameRule.DO_MOB_SPAWNING));
        for (String[] world : new String[][] {{"world", "NORMAL", "1"}, {"world_nether", "NETHER", "4"},
                {"world_the_end", "THE_END", "4"}}) {
            assertEquals(List.of("NORMAL", world[1], world[2], "" + Bukkit.getWorld(world[0]).getSeed()),
                    recorded(world[0], "style", "dimension", "permlev", "seed"));
        }
    }

    @Test
    void createLoadsAndRecordsWorld() {
        Console console = new Console();
        run(console, "admin create made FLAT nether 4 adventure 99");
        World made = Bukkit.getWorld("made");
        assertEquals(World.Environment.NETHER, made.getEnvironment());
        assertEquals(99, made.getSeed());
        assertEquals(WorldType.FLAT, made.getWorldType());
        assertTrue(made.getGameRuleValue(GameRule.DO_MOB_SPAWNING));
        assertEquals(List.of("FLAT", "NETHER", "99", "4", "ADVENTURE"),
                recorded("made", "style", "dimension", "seed", "permlev", "gamemode"));
        assertTrue(console.told.get(1).contains("created successfully"));
    }

    @Test
    void joinUsesSpawnDefaultGameModeThenSavedPosition() {
        run(new Console(), "admin create hop NORMAL NORMAL 1 CREATIVE 1");
        Tester bob = new Tester("bob");
        run(bob, "join hop");
        assertEquals(64, bob.getLocation().getY());
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        bob.teleport(new Location(bob.getWorld(), 5, 70, 6, 90, 10));
        run(bob, "join world");
        run(bob, "join hop");
        Location back = bob.getLocation();
        assertEquals("hop", back.getWorld().getName());
        assertEquals(List.of(5.0, 70.0, 6.0, 90f, 10f),
                List.of(back.getX(), back.getY(), back.getZ(), back.getYaw(), back.getPitch()));

        Bukkit.getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler public void wall(PlayerTeleportEvent event) {
                if (event.getTo().getWorld().getName().equals("saved")) event.setCancelled(true);
            }
        }, null);
        bob.told.clear();
        run(bob, "join saved");
        assertEquals(List.of(GameMode.CREATIVE, List.of()), List.of(bob.getGameMode(), bob.told));
    }

    @Test
    void tabCompletesByPositionAndPrefix() {
        assertEquals(List.of("admin", "join"), tab(""));
        assertEquals(List.of("create"), tab("admin c"));
        assertEquals(List.of("VOID"), tab("admin create x v"));
        assertEquals(List.of("NORMAL", "NETHER"), tab("admin create x FLAT n"));
        assertEquals(List.of("4"), tab("admin create x FLAT END 4"));
        assertEquals(List.of("SURVIVAL"), tab("admin create x FLAT END 4 s"));
        assertEquals(List.of("world", "world_nether", "world_the_end"), tab("join WOR"));
    }

    @Test
    void createRejectsBadArgumentsWithoutCreatingAWorld() {
        Tester carol = new Tester("carol");
        run(carol, "admin create bad NORMAL NORMAL 1 SURVIVAL");
        assertEquals(List.of("§cYou do not have permission to use this command."), carol.told);
        Map.of("bad", "Usage: /worldcreator admin create",
                "bad! NORMAL NORMAL 1 SURVIVAL", "Invalid world name",
                "world NORMAL NORMAL 1 SURVIVAL", "'world' is already loaded",
                "bad NORMAL NORMAL x SURVIVAL", "Invalid permlev",
                "bad NORMAL NORMAL 2 SURVIVAL", "Invalid permlev",
                "bad NORMAL MOON 1 SURVIVAL", "Invalid dimension",
                "bad NORMAL NORMAL 1 SPECTATOR", "Invalid gamemode",
                "bad HILLY NORMAL 1 SURVIVAL", "Invalid style").forEach((args, message) -> {
            Console console = new Console();
            run(console, "admin create " + args);
            assertTrue(console.told.get(0).contains(message), args);
        });
        assertNull(Bukkit.getWorld("bad"));

        Console console = new Console();
        run(console, "admin create rand NORMAL NORMAL 1 SURVIVAL abc");
        assertTrue(console.told.get(0).contains("Random seed assigned"));
        assertNotNull(Bukkit.getWorld("rand"));
    }

    @Test
    void joinRefusesConsoleAndMissingUnknownOrOpOnlyWorlds() {
        Console console = new Console();
        run(console, "join world");
        assertEquals(List.of("§cOnly players can join a world."), console.told);
        Tester dave = new Tester("dave");
        run(dave, "join");
        run(dave, "join atlantis");
        run(dave, "join world_nether");
        assertEquals(List.of(JOIN_USAGE, "§cNo world named 'atlantis' is loaded.", "§cThat world is op-only."),
                dave.told);
    }

    @Test
    void bareOrUnknownSubcommandPrintsBothUsages() {
        Console console = new Console();
        worldcreator.execute(console, "worldcreator", new String[0]);
        run(console, "admin delete");
        assertTrue(console.told.get(0).startsWith("§cUsage: /worldcreator admin create"));
        assertEquals(List.of(console.told.get(0), JOIN_USAGE, console.told.get(0), JOIN_USAGE), console.told);
    }
}
