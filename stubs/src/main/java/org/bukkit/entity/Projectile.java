// Stand-in for the Bukkit API.
package org.bukkit.entity;

public class Projectile extends Entity {

    private final Object shooter;

    /** The shooter may be no entity, such as a dispenser. */
    public Projectile(Object shooter) {
        super(EntityType.ARROW);
        this.shooter = shooter;
    }

    public Object getShooter() {
        return shooter;
    }
}
