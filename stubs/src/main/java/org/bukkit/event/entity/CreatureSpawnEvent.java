// Stand-in for Bukkit's CreatureSpawnEvent: a living entity is about to spawn, for some reason.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
    private final LivingEntity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    /**
     * Bukkit has many more spawn reasons; this stub has only these five.
     */
    public enum SpawnReason {
        NATURAL, BREEDING, EGG, SPAWNER_EGG, DISPENSE_EGG
    }
}
