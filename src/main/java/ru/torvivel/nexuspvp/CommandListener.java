/*
 * Enforces per-command cooldowns, with durations set per permission group in Config. Each command
 * is reduced to its registered name and looked up for the sender's Essentials group. It is
 * cancelled with a message while the stored expiry is still in the future. isCommandCooldown both
 * tests and starts a cooldown, so the first allowed use is what arms it, and getTimeInMaxUnit
 * spells out the time left in Russian units.
 */
package ru.torvivel.nexuspvp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {

    /**
     * Player UUID to lowercased command name to the epoch millisecond when that cooldown ends;
     * entries are only added or overwritten here, never removed.
     */
    public HashMap<UUID, HashMap<String, Long>> commandCooldowns = new HashMap<>();

    /**
     * Picks the Russian plural form from the last two digits, e.g. 3 with "s" gives "3 секунды" and 7
     * gives "7 секунд". Any unit other than s, m, h or d falls back to "мсек.".
     */
    private static String translateByLastDigit(int number, String unit) {
        // The middle test excludes last-two-digit values 10 to 20, so 12 takes the many-form while
        // 22 takes the few-form, and 21 takes the singular because 21 % 100 is not 11.
        String unitcode;
        switch (unit.toLowerCase()) {
            case "s":
                if (number % 10 == 1 && number % 100 != 11) {
                    unitcode = "секунда";
                } else if ((number % 10 > 1 && number % 10 < 5) && !(number % 100 >= 10 && number % 100 <= 20)) {
                    unitcode = "секунды";
                } else {
                    unitcode = "секунд";
                }
                break;
            case "m":
                if (number % 10 == 1 && number % 100 != 11) {
                    unitcode = "минута";
                } else if ((number % 10 > 1 && number % 10 < 5) && !(number % 100 >= 10 && number % 100 <= 20)) {
                    unitcode = "минуты";
                } else {
                    unitcode = "минут";
                }
                break;
            case "d":
                if (number % 10 == 1 && number % 100 != 11) {
                    unitcode = "день";
                } else if ((number % 10 > 1 && number % 10 < 5) && !(number % 100 >= 10 && number % 100 <= 20)) {
                    unitcode = "дня";
                } else {
                    unitcode = "дней";
                }
                break;
            case "h":
                if (number % 10 == 1 && number % 100 != 11) {
                    unitcode = "час";
                } else if ((number % 10 > 1 && number % 10 < 5) && !(number % 100 >= 10 && number % 100 <= 20)) {
                    unitcode = "часа";
                } else {
                    unitcode = "часов";
                }
                break;
            default:
                unitcode = "мсек.";
                break;
        }
        return number + " " + unitcode;
    }

    /**
     * Each pass takes the largest unit with a nonzero count, appends it and subtracts it. For
     * 90500 ms: 1 minute, then 30 seconds, then the 500 ms remainder is consumed silently, giving
     * "1 минута 30 секунд". Zero or negative input gives an empty string.
     */
    private static String getTimeInMaxUnit(long millis) {
        long time = millis;
        String t = "";
        while (time > 0) {
            int count;
            TimeUnit timeCur;
            if (TimeUnit.MILLISECONDS.toDays(time) > 0) {
                count = (int) TimeUnit.MILLISECONDS.toDays(time);
                timeCur = TimeUnit.DAYS;
                t = t + translateByLastDigit(count, "d");
            } else if (TimeUnit.MILLISECONDS.toHours(time) > 0) {
                count = (int) TimeUnit.MILLISECONDS.toHours(time);
                timeCur = TimeUnit.HOURS;
                t = t + translateByLastDigit(count, "h");
            } else if (TimeUnit.MILLISECONDS.toMinutes(time) > 0) {
                count = (int) TimeUnit.MILLISECONDS.toMinutes(time);
                timeCur = TimeUnit.MINUTES;
                t = t + translateByLastDigit(count, "m");
            } else if (TimeUnit.MILLISECONDS.toSeconds(time) > 0) {
                count = (int) TimeUnit.MILLISECONDS.toSeconds(time);
                timeCur = TimeUnit.SECONDS;
                t = t + translateByLastDigit(count, "s");
            } else {
                count = (int) time;
                timeCur = TimeUnit.MILLISECONDS;
            }
            t = t + " ";
            time -= timeCur.toMillis(count);
        }
        return t.trim();
    }

    /**
     * Runs at MONITOR and skips events already cancelled, so cooldowns are charged only for
     * commands still uncancelled at this point.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerCommandPreprocessCooldown(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("nexuspvp.cooldown.bypass")) {
            return;
        }
        // Every slash is stripped, e.g. "/tp Bob" becomes "tp Bob", and the first token is mapped
        // to its registered name so aliases share one cooldown.
        String cmd = getOriginalCommand(e.getMessage().replace("/", ""));
        if (Config.getCooldowns().containsKey(cmd.toLowerCase())) {
            String group = NexusPvPPlugin.getGroup(player);
            // No entry for the sender's group means that group has no cooldown for this command.
            if (!Config.getCooldowns().get(cmd.toLowerCase()).containsKey(group)) {
                return;
            }
            // Only the first argument that resolves to a player triggers the check; if none does,
            // the command runs without starting a cooldown.
            if (Config.isPlayerRequired(cmd.toLowerCase())) {
                ArrayList<String> args = new ArrayList<>(Arrays.asList(e.getMessage().split(" ")));
                args.remove(0);
                for (String arg : args) {
                    if (isPlayer(arg)) {
                        if (isCommandCooldown(player, cmd.toLowerCase())) {
                            e.setCancelled(true);
                            long t = commandCooldowns.get(player.getUniqueId()).get(cmd.toLowerCase()) - System.currentTimeMillis();
                            player.sendMessage(Config.getCDMessage().replace("%time%", getTimeInMaxUnit(t)));
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            if (isCommandCooldown(player, cmd.toLowerCase())) {
                e.setCancelled(true);
                long t = commandCooldowns.get(player.getUniqueId()).get(cmd.toLowerCase()) - System.currentTimeMillis();
                player.sendMessage(Config.getCDMessage().replace("%time%", getTimeInMaxUnit(t)));
            }
        }
    }

    private boolean isPlayer(String name) {
        // These words are never treated as players, since matchPlayer also accepts partial names
        // and a word like "on" could otherwise match.
        List<String> keywords = Arrays.asList("on", "off", "0", "1", "2", "3", "survival", "creative", "adventure", "spectator");
        if (keywords.contains(name.toLowerCase())) {
            return false;
        }
        if (Bukkit.getPlayerExact(name) != null) {
            return true;
        }
        return !Bukkit.getServer().matchPlayer(name).isEmpty();
    }

    /**
     * Returns the first space-separated token, replaced by the registered name when Bukkit knows
     * it as a plugin command. A string of only spaces splits to nothing and is returned unchanged.
     */
    private String getOriginalCommand(String command) {
        String[] parts = command.split(" ");
        if (parts.length == 0) {
            return command;
        }
        String first = parts[0];
        PluginCommand pc = Bukkit.getPluginCommand(first);
        if (pc != null) {
            first = pc.getName();
        }
        return first;
    }

    /**
     * Returns true while the stored expiry is in the future; otherwise stores now plus the group's
     * configured seconds and returns false. With 30 seconds, a use at T sets T + 30000, and uses
     * before then are refused without resetting it. Config must hold an entry for com and the
     * player's group, which the caller checks first.
     */
    private boolean isCommandCooldown(Player who, String com) {
        if (commandCooldowns.containsKey(who.getUniqueId())) {
            if (commandCooldowns.get(who.getUniqueId()).containsKey(com)) {
                long lastTime = commandCooldowns.get(who.getUniqueId()).get(com);
                if (lastTime > System.currentTimeMillis()) {
                    return true;
                }
            }
            commandCooldowns.get(who.getUniqueId()).put(com, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Config.getCooldowns().get(com).get(NexusPvPPlugin.getGroup(who))));
        } else {
            commandCooldowns.put(who.getUniqueId(), new HashMap<>());
            commandCooldowns.get(who.getUniqueId()).put(com, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Config.getCooldowns().get(com).get(NexusPvPPlugin.getGroup(who))));
        }
        return false;
    }
}
