// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand {

    private final String name;
    private final JavaPlugin plugin;

    /**
     * Public here; Bukkit's constructor is protected.
     */
    public PluginCommand(String name, JavaPlugin plugin) {
        this.name = name;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
