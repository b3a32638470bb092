// Stand-in for Bukkit's HangingPlaceEvent: a player hangs an item frame or a painting on a block.
package org.bukkit.event.hanging;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HangingPlaceEvent extends Event {
    private final Entity entity;
    private final Player player;
    private final Block block;

    public HangingPlaceEvent(Entity entity, Player player, Block block) {
        this.entity = entity;
        this.player = player;
        this.block = block;
    }

    public Entity getEntity() {
        return entity;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }
}
