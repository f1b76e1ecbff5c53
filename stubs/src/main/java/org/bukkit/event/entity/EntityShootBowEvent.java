// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event implements Cancellable {

    private final Entity entity;

    /**
     * Bukkit also passes the bow, projectile and force.
     */
    public EntityShootBowEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
