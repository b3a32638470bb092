/*
 * Pairs an inventory item with the slot it occupies in a GUI.
 */
package io.github.prisavik.townyentitylimits;

import org.bukkit.inventory.ItemStack;

public class GUIItem
{
    public ItemStack item;
    public Integer slot;
}
