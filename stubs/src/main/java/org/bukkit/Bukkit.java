// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    /**
     * Each new Server overwrites this; Bukkit's setServer refuses a second server.
     */
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }
}
