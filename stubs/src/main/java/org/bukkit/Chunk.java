// Stand-in for Bukkit's Chunk: the blocks placed and the entities spawned in one 16 x 16 column.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

public class Chunk {
    final List<Block> blocks = new ArrayList<>();
    final List<Entity> entities = new ArrayList<>();

    public BlockState[] getTileEntities() {
        List<BlockState> tiles = new ArrayList<>();
        for (Block block : blocks) {
            if (block.getType().isTileEntity()) {
                tiles.add(block.getState());
            }
        }
        return tiles.toArray(new BlockState[0]);
    }

    public Entity[] getEntities() {
        return entities.toArray(new Entity[0]);
    }
}
