// Stand-in for Bukkit's LivingEntity: a living entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }
}
