/*
 * Plugin entry point that hands one WorldCreatorCommand to /worldcreator as both executor and tab
 * completer. It then restores worlds saved in worlds.yml, records loaded worlds the file lacks,
 * and registers PerWorldStateListener.
 */
package org.brironor.adminntoolkit.localRealms;

import org.bukkit.plugin.java.JavaPlugin;

public final class LocalRealms extends JavaPlugin {

    @Override
    public void onEnable() {
        // Register command
        WorldCreatorCommand commandInstance = new WorldCreatorCommand(this);

        // getCommand returns null when plugin.yml declares no such command; startup still goes on,
        // with the command left unusable.
        if (getCommand("worldcreator") != null) {
            getCommand("worldcreator").setExecutor(commandInstance);
            getCommand("worldcreator").setTabCompleter(commandInstance);
        } else {
            getLogger().severe("Could not register /worldcreator! Did you forget to add it to plugin.yml?");
        }

        WorldCreatorCommand.loadSavedWorlds(this);
        WorldCreatorCommand.registerUnknownWorlds(this);

        getServer().getPluginManager().registerEvents(new PerWorldStateListener(this), this);
        getLogger().info("LocalRealms module has successfully booted up!");
    }

    @Override
    public void onDisable() {
        getLogger().info("LocalRealms module disabled safely.");
    }
}
