// Stand-in for Bukkit's InventoryClickEvent: a player clicks in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
    public InventoryClickEvent(Inventory inventory) {
        super(inventory);
    }
}
