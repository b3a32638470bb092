// Stand-in for Bukkit's World: the stand-in server's one world, made of chunks of 16 x 16 blocks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    private final Map<String, Chunk> chunks = new HashMap<>();

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = chunks.get(x + "," + z);
        if (chunk == null) {
            chunks.put(x + "," + z, chunk = new Chunk());
        }
        return chunk;
    }

    public Chunk getChunkAt(Location l) {
        return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4);
    }

    public Block getBlockAt(Location l) {
        for (Block block : getChunkAt(l).blocks) {
            if (block.getLocation().equals(l)) {
                return block;
            }
        }
        return new Block(l, Material.AIR);
    }

    /** Puts the block in its chunk, in place of the one that stood there. */
    public void setBlock(Block block) {
        List<Block> blocks = getChunkAt(block.getLocation()).blocks;
        blocks.remove(getBlockAt(block.getLocation()));
        blocks.add(block);
    }

    public void addEntity(Entity entity) {
        getChunkAt(entity.getLocation()).entities.add(entity);
    }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>();
        for (Chunk chunk : chunks.values()) {
            all.addAll(chunk.entities);
        }
        return all;
    }
}
