// Stand-in for the Bukkit server, doing the host's part and no more: it enables Essentials and the
// plug-in that the plugin.yml on the class path names, then reads console lines that act for the
// players and prints what comes of each.
package org.bukkit;

import com.earth2me.essentials.Essentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface the host implements; here it is a class that also enables
 * plug-ins and acts out console lines.
 */
public class Server {

    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager;
    private final PrintStream console;
    private final Essentials essentials = new Essentials();

    public Server(File pluginsFolder, PrintStream console) {
        this.pluginManager = new PluginManager(pluginsFolder);
        this.console = console;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** Enables Essentials, then each plug-in by the name and main class in its plugin.yml. */
    public void start() throws Exception {
        // Essentials goes first and without a plugin.yml, whatever the depend lists say; Bukkit
        // orders plug-ins by those lists.
        pluginManager.enablePlugin("Essentials", essentials);
        Enumeration<URL> descriptions = getClass().getClassLoader().getResources("plugin.yml");
        while (descriptions.hasMoreElements()) {
            try (InputStream in = descriptions.nextElement().openStream()) {
                Map<String, Object> description = new Yaml().load(in);
                String name = (String) description.get("name");
                // Only name and main are read, so the commands a plugin.yml lists are not
                // registered, as Bukkit would register them.
                pluginManager.enablePlugin(name, (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance());
                console.println(name + " enabled");
            }
        }
    }

    /** Carries out one console line, as the README lists them. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            Event event;
            if (words.length > 1 && words[1].startsWith("/")) {
                event = new PlayerCommandPreprocessEvent(player(words[0]), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
            } else {
                switch (words[0]) {
                    case "":
                        return;
                    case "join":
                        // Joining calls no event here, where Bukkit would call PlayerJoinEvent.
                        Player player = new Player(words[1], console);
                        players.put(words[1].toLowerCase(), player);
                        essentials.getUser(player).setGroup(words.length > 2 ? words[2] : "default");
                        return;
                    case "perm":
                        player(words[1]).addPermission(words[2]);
                        return;
                    case "hit":
                        event = new EntityDamageByEntityEvent(player(words[1]), player(words[2]));
                        break;
                    case "arrow":
                        // "-" stands for a shooter that is no entity, such as a dispenser.
                        event = new EntityDamageByEntityEvent(new Projectile(words[1].equals("-") ? new Object() : player(words[1])), player(words[2]));
                        break;
                    case "shoot":
                        event = new EntityShootBowEvent(player(words[1]));
                        break;
                    case "use":
                        event = new PlayerInteractEvent(player(words[1]), words.length > 2 ? new ItemStack(Material.valueOf(words[2].toUpperCase())) : null);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown word: " + words[0]);
                }
            }
            pluginManager.callEvent(event);
            if (event instanceof PlayerCommandPreprocessEvent && !event.isCancelled()) {
                dispatch((PlayerCommandPreprocessEvent) event);
            }
            console.println(event.isCancelled() ? "cancelled" : "allowed");
        } catch (IllegalArgumentException e) {
            console.println(e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            console.println("a word is missing: " + line);
        }
    }

    private void dispatch(PlayerCommandPreprocessEvent event) {
        String[] words = event.getMessage().substring(1).split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            event.getPlayer().sendMessage("Unknown command");
        } else {
            // The result of onCommand is dropped; Bukkit sends the command's usage text when it is
            // false and a usage is set.
            command.getPlugin().onCommand(event.getPlayer(), command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Player player(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player: " + name);
        }
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** An exact name gives that player alone, else the players whose names start with it. */
    public List<Player> matchPlayer(String name) {
        Player exact = getPlayerExact(name);
        // Only names starting with the text match here; CraftBukkit also matches names that
        // contain it anywhere.
        return exact != null ? Collections.singletonList(exact)
                : players.values().stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase())).collect(Collectors.toList());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Registers a command under each of its labels: its name and aliases. */
    public void registerCommand(PluginCommand command, String... labels) {
        for (String label : labels) {
            commands.put(label, command);
        }
    }
}
