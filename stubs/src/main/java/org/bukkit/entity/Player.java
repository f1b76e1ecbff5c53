// Stand-in for the Bukkit API. Messages go to the stand-in server's console.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final PrintStream console;
    private final Set<String> permissions = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;

    public Player(String name, PrintStream console) {
        super(EntityType.PLAYER);
        this.name = name;
        this.console = console;
    }

    public String getName() {
        return name;
    }

    /** The same name always gives the same id, as on a server in offline mode. */
    public UUID getUniqueId() {
        // Offline-mode servers hash "OfflinePlayer:" followed by the name, so their ids differ
        // from these.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPermission(String permission) {
        // Only added permissions count; Bukkit also grants permissions whose default applies, such
        // as to operators.
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        console.println("[" + name + "] " + message);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** Nobody moves on the stand-in server, so nobody is in the air. */
    public boolean isFlying() {
        return false;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }
}
