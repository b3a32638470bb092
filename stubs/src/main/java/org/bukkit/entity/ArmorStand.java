// Stand-in for Bukkit's ArmorStand: an armor stand.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType type, Location location) {
        super(type, location);
    }
}
