/*
 * Looks up Essentials, loads Config and registers the PvP and command-cooldown listeners, in that
 * order.
 */
package ru.torvivel.nexuspvp;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NexusPvPPlugin extends JavaPlugin {

    private static Essentials ess;

    @Override
    public void onEnable() {
        // Плагины
        ess = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");

        // Конфиг
        Config.load(this);

        // Ивенты
        getServer().getPluginManager().registerEvents(new PVPListener(), this);
        getServer().getPluginManager().registerEvents(new CommandListener(), this);
    }

    /**
     * Needs ess to have been set in onEnable; the returned group name is the key used in Config
     * cooldowns.
     */
    public static String getGroup(Player p) {
        return ess.getPermissionsHandler().getGroup(p);
    }

    public static Essentials getEssentials() {
        return ess;
    }
}
