// Stand-in for the Essentials plug-in: what NexusPvP calls, and the god, vanish, fly and gamemode
// commands carried out for the console's players.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {

    private final Map<UUID, User> users = new HashMap<>();

    /** Registers each command under its name and aliases. */
    @Override
    public void onEnable() {
        for (String labels : new String[] {"god", "vanish", "fly", "gamemode gm", "tp tele"}) {
            String[] names = labels.split(" ");
            getServer().registerCommand(new PluginCommand(names[0], this), names);
        }
    }

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new User());
    }

    public PermissionsHandler getPermissionsHandler() {
        return new PermissionsHandler();
    }

    public class PermissionsHandler {

        public String getGroup(Player player) {
            return getUser(player).group;
        }
    }

    /** God, vanish and fly toggle; gamemode sets 0-3 or a mode's name; tp has no world to act on. */
    @Override
    public boolean onCommand(CommandSender sender, PluginCommand command, String label, String[] args) {
        Player player = (Player) sender;
        User user = getUser(player);
        boolean on;
        switch (command.getName()) {
            case "god":
                on = user.godMode = !user.godMode;
                break;
            case "vanish":
                on = user.vanished = !user.vanished;
                break;
            case "fly":
                on = !player.getAllowFlight();
                player.setAllowFlight(on);
                break;
            case "gamemode":
                for (GameMode mode : GameMode.values()) {
                    if (args.length > 0 && (args[0].equals(String.valueOf(mode.ordinal())) || args[0].equalsIgnoreCase(mode.name()))) {
                        player.setGameMode(mode);
                    }
                }
                sender.sendMessage("gamemode " + player.getGameMode());
                return true;
            // tp and every other command do nothing and send nothing here, where Essentials would
            // teleport or act.
            default:
                return true;
        }
        sender.sendMessage(command.getName() + (on ? " on" : " off"));
        return true;
    }
}
