// Stand-in for Feudal's Land: one chunk, by its chunk coordinates.
package us.forseth11.feudal.kingdoms;

import org.bukkit.Location;

public class Land {
    private final int x, z;

    public Land(Location location) {
        this(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public Land(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
