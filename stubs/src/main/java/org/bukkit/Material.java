// Stand-in for the Bukkit API: what NexusPvP names, and STONE, an ordinary item.
package org.bukkit;

public enum Material {
    MONSTER_EGG, POTION, SPLASH_POTION, LINGERING_POTION, LAVA_BUCKET, WATER_BUCKET, EXP_BOTTLE, STONE
}
