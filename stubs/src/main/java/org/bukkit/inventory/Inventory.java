// Stand-in for Bukkit's Inventory: a titled row of item slots, such as a chest.
package org.bukkit.inventory;

/**
 * Unlike Bukkit's Inventory interface, this stub is a concrete class with an array of slots.
 */
public class Inventory {
    private final String name;
    private final ItemStack[] items;
    private int maxStackSize = 64;

    public Inventory(int size, String name) {
        this.name = name;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return items.length;
    }

    public void setMaxStackSize(int size) {
        maxStackSize = size;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        if (item != null && item.getAmount() > maxStackSize) {
            item.setAmount(maxStackSize);
        }
        items[slot] = item;
    }
}
