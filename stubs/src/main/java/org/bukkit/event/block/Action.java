// Stand-in for Bukkit's Action: how a player used an item.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has left-click and physical actions.
     */
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
