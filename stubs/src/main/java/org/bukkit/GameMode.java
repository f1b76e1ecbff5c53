// Stand-in for the Bukkit API.
package org.bukkit;

/** Declared in the order of their numbers 0 to 3. */
public enum GameMode {
    /**
     * Bukkit declares CREATIVE first and numbers the modes by getValue, not by ordinal.
     */
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
