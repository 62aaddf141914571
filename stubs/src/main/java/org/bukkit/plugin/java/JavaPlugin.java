// Stand-in for the Bukkit API: the base of a plug-in, set up by Server.loadPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    public final void init(File dataFolder, Map<String, PluginCommand> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() { }
    public void onDisable() { }

    public PluginCommand getCommand(String name) { return commands.get(name); }
    public Server getServer() { return Bukkit.getServer(); }
    @Override public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }
    @Override public File getDataFolder() { return dataFolder; }
}
