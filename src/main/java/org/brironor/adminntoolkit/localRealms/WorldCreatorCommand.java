/*
 * Handles /worldcreator, where 'join' teleports a player to a loaded world and 'admin create'
 * validates its arguments, generates a world and records it under worlds.<name> in worlds.yml.
 * That file is the state shared by every path: handleCreate writes entries, handleJoin reads
 * permlev from it, loadSavedWorlds rebuilds worlds from it, and registerUnknownWorlds adds entries
 * for loaded worlds it lacks. LocalRealms calls the two static methods at enable, restore first.
 * VOID worlds get the nested generator, which places no blocks.
 */
package org.brironor.adminntoolkit.localRealms;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements /worldcreator with two subcommands:
 *
 *   /worldcreator admin create {name} {style} {dimension} {permlev} {gamemode} [seed]
 *   /worldcreator join {world}
 *
 * Worlds created here are persisted to {@code worlds.yml} in the plugin data
 * folder so they load again on the next startup. Generation and reload runs
 * synchronously on the main thread; expect a brief lag spike while the initial
 * chunks are generated.
 */
public final class WorldCreatorCommand implements CommandExecutor, TabCompleter {

    // --- persistence file ----------------------------------------------------
    static final String WORLDS_FILE = "worlds.yml";

    // --- usage strings -------------------------------------------------------
    private static final String CREATE_USAGE =
            "§cUsage: /worldcreator admin create {name} {style} {dimension} {permlev} {gamemode} [seed]";
    private static final String JOIN_USAGE =
            "§cUsage: /worldcreator join {world}";

    // --- tab-completion suggestions -----------------------------------------
    private static final List<String> STYLES =
            List.of("NORMAL", "FLAT", "VOID");
    private static final List<String> DIMENSIONS =
            List.of("NORMAL", "NETHER", "END");
    /**
     * Text forms of PERM_PLAYER and PERM_OP offered for the sixth argument; handleCreate accepts
     * no other value.
     */
    private static final List<String> PERM_LEVELS =
            List.of("1", "4");
    /**
     * Also the validation list in handleCreate, so suggestions and accepted gamemodes stay in step
     * only through this list.
     */
    private static final List<String> GAMEMODES =
            List.of("SURVIVAL", "CREATIVE", "ADVENTURE");

    // --- permission levels -------------------------------------------------
    private static final int PERM_OP     = 4;
    /**
     * handleJoin gates only PERM_OP; a world with level 1, or with no stored level, is open to
     * every player.
     */
    private static final int PERM_PLAYER = 1;

    /**
     * Source of the data folder that holds worlds.yml and of the logger used for persistence
     * warnings.
     */
    private final Plugin plugin;

    public WorldCreatorCommand(Plugin plugin) {
        this.plugin = plugin;
    }

    // --- dispatch -----------------------------------------------------------

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {
        // 'join' is matched first and case-insensitively; everything else, including no arguments
        // at all, falls through to 'admin create' or the usage lines.
        if (args.length >= 1 && args[0].equalsIgnoreCase("join")) {
            return handleJoin(sender, args);
        }
        if (args.length >= 2 && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("create")) {
            return handleCreate(sender, args);
        }
        // Returning true even here keeps Bukkit from also printing the plugin.yml usage text,
        // which it does on false.
        sender.sendMessage(CREATE_USAGE);
        sender.sendMessage(JOIN_USAGE);
        return true;
    }

    // --- /worldcreator admin create -----------------------------------------

    private boolean handleCreate(CommandSender sender, String[] args) {
        // The permission check comes before the argument count, so a sender without
        // localrealms.admin never sees the usage text.
        if (!sender.hasPermission("localrealms.admin")) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return true;
        }

        // args[0] and args[1] hold "admin create", so seven elements are needed to reach the
        // gamemode at args[6]; the seed, if any, is args[7].
        if (args.length < 7) {
            sender.sendMessage(CREATE_USAGE);
            return true;
        }

        String name         = args[2];
        // Upper-casing with Locale.ROOT lets "flat" match, and this upper form is what gets saved
        // to worlds.yml.
        String styleArg     = args[3].toUpperCase(Locale.ROOT);
        String dimArg       = args[4].toUpperCase(Locale.ROOT);
        String permArg      = args[5];
        String gameModeArg  = args[6].toUpperCase(Locale.ROOT);

        // The name also becomes a YAML path segment under "worlds.", so rejecting '.' keeps it
        // from splitting into nested keys; "my_world-2" passes, "my world" fails.
        if (!name.matches("[A-Za-z0-9_\\-]+")) {
            sender.sendMessage("§cInvalid world name. Allowed: letters, digits, '_' and '-'.");
            return true;
        }

        // Only loaded worlds are checked, so a name present in worlds.yml but not loaded passes
        // and its entry is replaced on success.
        if (Bukkit.getWorld(name) != null) {
            sender.sendMessage("§cA world named '" + name + "' is already loaded.");
            return true;
        }

        int permLevel;
        try {
            // "abc" fails parsing here while "2" parses and is rejected just below; both give the
            // same message.
            permLevel = Integer.parseInt(permArg);
        } catch (NumberFormatException ex) {
            sender.sendMessage("§cInvalid permlev. Use " + PERM_OP + " (op) or " + PERM_PLAYER + " (player).");
            return true;
        }
        if (permLevel != PERM_OP && permLevel != PERM_PLAYER) {
            sender.sendMessage("§cInvalid permlev. Use " + PERM_OP + " (op) or " + PERM_PLAYER + " (player).");
            return true;
        }

        World.Environment environment;
        // dimArg is saved as typed ("END"), while the environment is THE_END; loadSavedWorlds maps
        // "END" back.
        switch (dimArg) {
            case "NORMAL" -> environment = World.Environment.NORMAL;
            case "NETHER" -> environment = World.Environment.NETHER;
            case "END"    -> environment = World.Environment.THE_END;
            default -> {
                sender.sendMessage("§cInvalid dimension. Use NORMAL, NETHER, or END.");
                return true;
            }
        }

        if (!GAMEMODES.contains(gameModeArg)) {
            sender.sendMessage("§cInvalid gamemode. Use SURVIVAL, CREATIVE, or ADVENTURE.");
            return true;
        }

        long seed;
        // A bad seed is not an error: "12abc" draws a random seed and only warns.
        if (args.length >= 8) {
            try {
                seed = Long.parseLong(args[7]);
            } catch (NumberFormatException ex) {
                seed = new Random().nextLong();
                sender.sendMessage("§eSeed '" + args[7] + "' was not a valid long. Random seed assigned.");
            }
        } else {
            // The random seed is saved with the world, so a restart regenerates the same terrain.
            seed = new Random().nextLong();
        }

        WorldCreator creator = new WorldCreator(name)
                .environment(environment)
                .seed(seed);

        // Style is checked last but still before createWorld, so a bad style generates nothing.
        switch (styleArg) {
            case "NORMAL" -> creator.type(WorldType.NORMAL);
            case "FLAT"   -> creator.type(WorldType.FLAT);
            case "VOID"   -> {
                // VOID keeps the NORMAL type but swaps in the empty generator and turns off
                // structures.
                creator.type(WorldType.NORMAL);
                creator.generator(new VoidChunkGenerator());
                creator.generateStructures(false);
            }
            default -> {
                sender.sendMessage("§cInvalid style. Use NORMAL, FLAT, or VOID.");
                return true;
            }
        }

        sender.sendMessage("§aGenerating world... Expect a brief lag spike.");
        // createWorld can return null; nothing is saved then, so a failed world is not retried at
        // the next startup.
        World world = Bukkit.createWorld(creator);
        if (world == null) {
            sender.sendMessage("§cWorld creation failed. Check the server log for details.");
            return true;
        }

        // Written only after a successful creation; the same upper-cased style picks the
        // gamerules.
        saveWorldDefinition(name, styleArg, dimArg, seed, permLevel, gameModeArg);
        PerWorldStateListener.applyWorldDefaultGamerules(world, styleArg);

        sender.sendMessage("§aWorld '" + name + "' created successfully (permlev " + permLevel
                + ", default gamemode " + gameModeArg + ").");
        return true;
    }

    // --- /worldcreator join {world} -----------------------------------------

    private boolean handleJoin(CommandSender sender, String[] args) {
        // The pattern variable binds the sender as a Player for the teleport below.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can join a world.");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(JOIN_USAGE);
            return true;
        }

        String worldName = args[1];
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            sender.sendMessage("§cNo world named '" + worldName + "' is loaded.");
            return true;
        }

        // Worlds without an entry in worlds.yml read as level 1, so anyone can join them.
        int permLevel = readPermLevel(worldName);
        if (permLevel == PERM_OP && !player.isOp()) {
            sender.sendMessage("§cThat world is op-only.");
            return true;
        }

        // If we have a saved position for this player+world, use it;
        // otherwise fall back to the world's spawn point.
        Location saved = PerWorldStateListener.getSavedLocation(plugin, player.getUniqueId(), world);
        // teleport returns false when the move is refused, and then no confirmation is sent.
        if (player.teleport(saved != null ? saved : world.getSpawnLocation())) {
            player.sendMessage("§aTeleported to '" + worldName + "'.");
        }
        return true;
    }

    // --- worlds.yml helpers -------------------------------------------------

    private int readPermLevel(String worldName) {
        // worlds.yml is re-read on each join, so edits to the file take effect without a restart.
        File file = new File(plugin.getDataFolder(), WORLDS_FILE);
        if (!file.exists()) return PERM_PLAYER;
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A missing file or key yields PERM_PLAYER; e.g. a world created with permlev 4 returns 4.
        return config.getInt("worlds." + worldName + ".permlev", PERM_PLAYER);
    }

    private void saveWorldDefinition(String name,
                                     String style,
                                     String dim,
                                     long seed,
                                     int permLevel,
                                     String gameMode) {
        File dir = plugin.getDataFolder();
        // If the folder cannot be made, the world stays loaded for this session but is not
        // persisted.
        if (!dir.exists() && !dir.mkdirs()) {
            plugin.getLogger().warning("Could not create data folder for world persistence.");
            return;
        }
        File file = new File(dir, WORLDS_FILE);
        // Reading the existing file before setting keys keeps every other world's entry; a missing
        // file reads as empty, so the first save creates it.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        String path = "worlds." + name;
        config.set(path + ".style",     style);
        config.set(path + ".dimension", dim);
        config.set(path + ".seed",      seed);
        config.set(path + ".permlev",   permLevel);
        config.set(path + ".gamemode",  gameMode);
        try {
            // A save failure is only logged; the world already exists and the command still
            // reports success.
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save '" + WORLDS_FILE + "': " + e.getMessage());
        }
    }

    /** Reloads every world recorded in {@code worlds.yml} on server startup. */
    public static void loadSavedWorlds(Plugin plugin) {
        File file = new File(plugin.getDataFolder(), WORLDS_FILE);
        // Without a file or a "worlds" section there is nothing to restore.
        if (!file.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection root = config.getConfigurationSection("worlds");
        if (root == null) return;

        for (String name : root.getKeys(false)) {
            // Already-loaded worlds, such as the server's default ones, are skipped rather than
            // created twice.
            if (Bukkit.getWorld(name) != null) continue;

            String style = root.getString(name + ".style", "NORMAL").toUpperCase(Locale.ROOT);
            String dim   = root.getString(name + ".dimension", "NORMAL").toUpperCase(Locale.ROOT);
            // An entry without a seed gets a fresh random one on every startup, so its terrain is
            // not fixed.
            long  seed   = root.getLong(name + ".seed", new Random().nextLong());

            // Only NETHER and END pick another environment; any other string gives NORMAL, unlike
            // handleCreate, which rejects unknown values.
            World.Environment env = switch (dim) {
                case "NETHER" -> World.Environment.NETHER;
                case "END"    -> World.Environment.THE_END;
                default       -> World.Environment.NORMAL;
            };

            WorldCreator creator = new WorldCreator(name).environment(env).seed(seed);
            // Same style mapping as handleCreate, except that an unknown style falls back to
            // NORMAL instead of being refused.
            switch (style) {
                case "FLAT" -> creator.type(WorldType.FLAT);
                case "VOID" -> {
                    creator.type(WorldType.NORMAL);
                    creator.generator(new VoidChunkGenerator());
                    creator.generateStructures(false);
                }
                default -> creator.type(WorldType.NORMAL);
            }

            plugin.getLogger().info("Restoring saved world: " + name);
            World loaded = Bukkit.createWorld(creator);
            if (loaded == null) {
                plugin.getLogger().warning("Failed to restore world: " + name);
            } else {
                // Gamerules are applied only to worlds that actually loaded.
                PerWorldStateListener.applyWorldDefaultGamerules(loaded, style);
            }
        }
    }

    /**
     * Records every world the server already has loaded but
     * {@code worlds.yml} does not know about (such as the default worlds
     * {@code world}, {@code world_nether}, {@code world_the_end}). Each such
     * world is recorded with:
     *   <ul>
     *     <li>style NORMAL, with dimension and seed taken from the world,</li>
     *     <li>permlev 4 for nether/end, 1 for everything else,</li>
     *   </ul>
     * and the per-style default gamerules are applied to every loaded world.
     */
    public static void registerUnknownWorlds(Plugin plugin) {
        File dir = plugin.getDataFolder();
        // If the data folder cannot be made, this returns silently: nothing is recorded and no
        // gamerules are applied.
        if (!dir.exists() && !dir.mkdirs()) return;
        File file = new File(dir, WORLDS_FILE);
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        boolean dirty = false;

        for (World world : Bukkit.getWorlds()) {
            String path = "worlds." + world.getName();
            // Only worlds with no section are added; an existing entry keeps its stored values.
            if (!config.isConfigurationSection(path)) {
                // E.g. world_nether (NETHER) gets 4 and world (NORMAL) gets 1.
                int defaultPerm = switch (world.getEnvironment()) {
                    case NETHER, THE_END -> PERM_OP;
                    default              -> PERM_PLAYER;
                };
                config.set(path + ".style",     "NORMAL");
                // Stored as the enum name, e.g. THE_END, whereas handleCreate stores END.
                config.set(path + ".dimension", world.getEnvironment().name());
                config.set(path + ".seed",      world.getSeed());
                config.set(path + ".permlev",   defaultPerm);
                dirty = true;
                plugin.getLogger().info("Registered untracked world '" + world.getName()
                        + "' as NORMAL (permlev " + defaultPerm + ").");
            }
            // Apply gamerules to already-tracked worlds as well.
            String style = config.getString(path + ".style", "NORMAL").toUpperCase(Locale.ROOT);
            PerWorldStateListener.applyWorldDefaultGamerules(world, style);
        }

        // The dirty flag limits writes to runs that added at least one entry.
        if (dirty) {
            try {
                config.save(file);
            } catch (IOException e) {
                plugin.getLogger().warning("Failed to save '" + WORLDS_FILE + "': " + e.getMessage());
            }
        }
    }

    // --- tab-completion -----------------------------------------------------

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender,
                                      @NotNull Command command,
                                      @NotNull String alias,
                                      @NotNull String[] args) {
        // An empty list means no suggestions; Bukkit treats a null return as a request for its
        // default player-name completions.
        List<String> out = new ArrayList<>();

        if (args.length >= 1 && args[0].equalsIgnoreCase("join")) {
            // Only the second word is completed, with loaded world names matched by
            // case-insensitive prefix; e.g. "wo" offers world and world_nether.
            if (args.length == 2) {
                String p = args[1].toLowerCase(Locale.ROOT);
                for (World w : Bukkit.getWorlds()) {
                    if (w.getName().toLowerCase(Locale.ROOT).startsWith(p)) {
                        out.add(w.getName());
                    }
                }
            }
            return out;
        }

        // args.length is the position of the word being typed, so its text is args[length - 1].
        switch (args.length) {
            case 1 -> {
                String p = args[0].toLowerCase(Locale.ROOT);
                if ("admin".startsWith(p)) out.add("admin");
                if ("join".startsWith(p))  out.add("join");
            }
            case 2 -> {
                if (args[0].equalsIgnoreCase("admin")
                        && "create".startsWith(args[1].toLowerCase(Locale.ROOT))) {
                    out.add("create");
                }
            }
            // Free-form names get a placeholder instead of matches.
            case 3 -> out.add("<name>");
            case 4 -> {
                String p = args[3].toUpperCase(Locale.ROOT);
                for (String s : STYLES) if (s.startsWith(p)) out.add(s);
            }
            case 5 -> {
                String p = args[4].toUpperCase(Locale.ROOT);
                for (String s : DIMENSIONS) if (s.startsWith(p)) out.add(s);
            }
            case 6 -> {
                // Digits need no case folding, so the raw text is used as the prefix.
                for (String s : PERM_LEVELS) if (s.startsWith(args[5])) out.add(s);
            }
            case 7 -> {
                String p = args[6].toUpperCase(Locale.ROOT);
                for (String s : GAMEMODES) if (s.startsWith(p)) out.add(s);
            }
            // The optional seed also gets only a placeholder.
            case 8 -> out.add("<seed>");
            default -> { /* no suggestions */ }
        }
        return out;
    }

    // --- void world generator ----------------------------------------------

    /**
     * Generates an empty world: no terrain, caves, decorations, mobs or
     * structures.
     */
    public static final class VoidChunkGenerator extends ChunkGenerator {
        @Override
        public @NotNull ChunkData generateChunkData(@NotNull World world,
                                                    @NotNull Random random,
                                                    int chunkX,
                                                    int chunkZ,
                                                    @NotNull BiomeGrid biome) {
            // createChunkData gives a chunk filled with air, so every chunk of the world stays
            // empty.
            return createChunkData(world);
        }

        /**
         * With every vanilla stage off, nothing the server would add fills in the air chunks from
         * generateChunkData.
         */
        @Override public boolean shouldGenerateNoise()         { return false; }
        @Override public boolean shouldGenerateSurface()       { return false; }
        @Override public boolean shouldGenerateCaves()         { return false; }
        @Override public boolean shouldGenerateDecorations()   { return false; }
        @Override public boolean shouldGenerateMobs()          { return false; }
        @Override public boolean shouldGenerateStructures()    { return false; }
    }
}
