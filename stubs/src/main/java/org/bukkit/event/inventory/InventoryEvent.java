// Stand-in for Bukkit's inventory events: something done in an open inventory; denying it cancels it.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryEvent extends Event {
    private final Inventory inventory;

    public InventoryEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setResult(Event.Result result) {
        setCancelled(result == Event.Result.DENY);
    }
}
