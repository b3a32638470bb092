// Stand-in for Bukkit's Block: a block of some material at a place in the stand-in server's world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private final Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return type;
    }

    /** A block with a tile entity has a state of its own kind; any other block a plain CraftBlockState. */
    public BlockState getState() {
        return type.isTileEntity() ? new BlockState(type) : new CraftBlockState(type);
    }
}

/** Stand-in for the server's plain block state, whose class name the plugin tells apart. */
class CraftBlockState extends BlockState {
    CraftBlockState(Material type) {
        super(type);
    }
}
