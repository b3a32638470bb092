// Stand-in for Towny's TownBlock: one claimed chunk, by its chunk coordinates.
package com.palmergames.bukkit.towny.object;

public class TownBlock {
    private final int x, z;

    public TownBlock(int x, int z) {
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
