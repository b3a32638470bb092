// Stand-in for Bukkit's BlockMultiPlaceEvent: a player places a block that takes more than one.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockMultiPlaceEvent extends BlockPlaceEvent {
    public BlockMultiPlaceEvent(Block block, Player player) {
        super(block, player);
    }
}
