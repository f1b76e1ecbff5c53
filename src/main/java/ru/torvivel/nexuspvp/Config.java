/*
 * Loads config.yml into static state: per-command cooldown seconds keyed by group, the commands
 * whose cooldown applies only when an argument names a player, and the cooldown message. load must
 * run before any getter, since config stays null until then.
 */
package ru.torvivel.nexuspvp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {

    private static final Set<String> PLAYER_REQUIRED_COMMANDS = new HashSet<>();
    /**
     * Command name as written in YAML to group name to cooldown seconds; listeners look it up with
     * lowercased names, so only lowercase command keys match.
     */
    private static final Map<String, HashMap<String, Integer>> COOLDOWNS = new HashMap<>();
    private static YamlConfiguration config;
    private static File configFile;

    public static void load(Plugin plugin) {
        COOLDOWNS.clear();
        // Конфиг
        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Copies the bundled default only on first run and does not overwrite an existing
            // file.
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
        ConfigurationSection cs = config.getConfigurationSection("cooldown");
        for (String command : cs.getKeys(false)) {
            if (!COOLDOWNS.containsKey(command)) {
                COOLDOWNS.put(command, new HashMap<>());
            }
            ConfigurationSection commandSection = cs.getConfigurationSection(command);
            for (String key : commandSection.getKeys(false)) {
                if (commandSection.getBoolean("playerRequired", false)) {
                    PLAYER_REQUIRED_COMMANDS.add(command);
                }
                COOLDOWNS.get(command).put(key, commandSection.getInt(key));
            }
        }

    }

    public static boolean isPlayerRequired(String cmd) {
        return PLAYER_REQUIRED_COMMANDS.contains(cmd);
    }

    public static void saveConfig() {
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Map<String, HashMap<String, Integer>> getCooldowns() {
        // Returns the field itself, so callers see later reloads.
        return COOLDOWNS;
    }

    public static String getCDMessage() {
        // Converts & color codes before the message is sent.
        return ChatColor.translateAlternateColorCodes('&', config.getString("msg_cooldown"));
    }

    public static YamlConfiguration getConfig() {
        return config;
    }
}
