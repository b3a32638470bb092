// Stand-in for Bukkit's Animals: an animal.
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends LivingEntity {
    public Animals(EntityType type, Location location) {
        super(type, location);
    }
}
