/*
 * Blocks combat and some item use for players in god mode, vanished, in creative, flying or
 * allowed to fly, and tells them which state to turn off. Damage and bow events also pass through
 * 500 ms per-player throttles that cancel repeat attacks. The damage and interaction handlers skip
 * the state checks for nexuspvp.pvp.bypass, while bow shots never check it.
 */
package ru.torvivel.nexuspvp;

import com.earth2me.essentials.User;
import com.google.common.collect.MapMaker;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PVPListener implements Listener {

    /**
     * Bow throttle keyed by lowercased player name, holding the time until which further shots are
     * cancelled.
     */
    private PlayerHashMap<Long> lastShots = new PlayerHashMap<>();
    /**
     * Hit throttle keyed by the Player object with weak keys, so players no longer referenced
     * elsewhere can be collected.
     */
    private Map<Player, Long> lastHits = new MapMaker().weakKeys().makeMap();

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent e) {
        if (e.getEntityType() == EntityType.PLAYER) {
            Entity edamager = getDamager(e);
            if (edamager instanceof Player) {
                Player damager = (Player) edamager;
                // A hit within 500 ms of the last allowed one is cancelled without extending the
                // window. The time is stored before the bypass check, so bypass holders are
                // throttled too.
                if (lastHits.containsKey(damager) && lastHits.get(damager) > System.currentTimeMillis()) {
                    e.setCancelled(true);
                    return;
                } else {
                    lastHits.put(damager, System.currentTimeMillis() + 500L);
                }
                if (damager.hasPermission("nexuspvp.pvp.bypass")) {
                    return;
                }
                checkEvent(damager, e, "&4&lPvP");
            }
        }
    }

    @EventHandler
    public void onBowShoot(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player) {
            // Uses >= where the hit throttle uses >, so a shot exactly on the expiry millisecond
            // is still cancelled.
            if (lastShots.containsKey((Player) e.getEntity()) && lastShots.get((Player) e.getEntity()) >= System.currentTimeMillis()) {
                e.setCancelled(true);
                return;
            }
            lastShots.put((Player) e.getEntity(), System.currentTimeMillis() + 500L);
            checkEvent((Player) e.getEntity(), e, "&a&lстрелять из лука");
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("nexuspvp.pvp.bypass")) {
            return;
        }
        if (e.hasItem()) {
            Material clicked = e.getItem().getType();
            if (clicked == Material.MONSTER_EGG) {
                checkEvent(player, e, "&a&lспавнить мобов");
            }
            if (clicked == Material.POTION || clicked.name().equals("SPLASH_POTION") || clicked.name().equals("LINGERING_POTION") || clicked == Material.LAVA_BUCKET || clicked == Material.WATER_BUCKET || clicked == Material.EXP_BOTTLE) {
                checkEvent(player, e, "&a&lиспользовать это");
            }
        }
    }

    /**
     * Checks run in the order god mode, vanish, creative, flight, so only the first matching state
     * is reported. Flight counts when the player is flying or merely allowed to fly.
     */
    private void checkEvent(Player who, Cancellable e, String action) {
        User user = NexusPvPPlugin.getEssentials().getUser(who);
        if (user.isGodModeEnabled()) {
            e.setCancelled(true);
            sm(who, "&cВы не можете " + action + ", &cнаходя\u0063ь в бессмертии! Для отключения напиши /god");
        } else if (user.isVanished()) {
            e.setCancelled(true);
            sm(who, "&cВы не можете " + action + ", &cнаходя\u0063ь в невидимке! Для отключения напиши /vanish");
        } else if (who.getGameMode() == GameMode.CREATIVE) {
            e.setCancelled(true);
            sm(who, "&cВы не можете " + action + ", &cнаходя\u0063ь в креативе! Для отключения напиши /gm 0");
        } else if (who.isFlying() || who.getAllowFlight()) {
            e.setCancelled(true);
            sm(who, "&cВы не можете " + action + ", &cнаходя\u0063ь в флае! Для отключения пиши /fly");
        }
    }

    /**
     * For a projectile, returns the shooter when it is an entity and null otherwise, such as an
     * arrow fired from a block. The caller's instanceof test then rejects that null.
     */
    private Entity getDamager(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Projectile) {
            Projectile projectile = (Projectile) e.getDamager();
            return projectile.getShooter() instanceof Entity ? (Entity) projectile.getShooter() : null;
        }
        return e.getDamager();
    }

    public void sm(CommandSender cs, String message) {
        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
