/*
 * Builds and opens a chest menu that shows entity limits, and stops players from moving its items.
 * createGUIItem turns one config key and limit value into a named item with lore and a slot.
 * createGUI places a list of such items into a new inventory of the configured size and opens it
 * for the player. The two listeners cancel clicks and drags in any inventory whose title equals
 * the configured GUI name.
 */
package io.github.prisavik.townyentitylimits;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class LimitGUI implements Listener {

	public Inventory inventory;
	/**
	 * A limit above this is shown as a stack of one, while the name and lore still carry the real
	 * value; for example, a limit of 100 shows amount 1, and a limit of 20 shows a stack of 20.
	 */
	private int maxStackSize = 64;
	/**
	 * Title read from GUI_name with & colour codes translated; the listeners recompute the same
	 * title to recognise the menu.
	 */
	String invName;

	public LimitGUI() {
		inventory = null;
		invName = ChatColor.translateAlternateColorCodes('&', TownyEntityLimits.config.getString("GUI_name"));
	}

	public void createGUI(Player p, List<GUIItem> GUIItemList) {
		
		//taking the config line from limit_GUI with size and setting it as a new inventory with that size
		Integer chestSize = TownyEntityLimits.config.getInt("limit_GUI.GUIsize", true);

		// Without a size, nothing is built or opened, and the problem is only logged.
		if (chestSize == null) {
			TownyEntityLimits.log.log(Level.SEVERE, "GUIsize isn't defined for limit_GUI");
			return;
		}
		
		inventory = Bukkit.createInventory(null, chestSize, invName);
		inventory.setMaxStackSize(maxStackSize);
		
		for (GUIItem guiItem : GUIItemList) {
			// Items whose slot lies past the end of the chest are logged and skipped; a slot of -1
			// is skipped silently and leaves the item off the menu.
			if (guiItem.slot >= chestSize) {
				TownyEntityLimits.log.log(Level.SEVERE, "Slot number: " + guiItem.slot + " for " + guiItem.item.getType().toString() + " is larger than chest size");
				continue;
			}
			if(guiItem.slot != -1)
			{
				inventory.setItem(guiItem.slot, guiItem.item);
			}
		}
		//creating the menu and showing it to the player
		p.openInventory(inventory);
	}
	
	public GUIItem createGUIItem(String entityType, String key, Integer value) {
		GUIItem returnItem = new GUIItem();
		ItemStack item;
		Integer amountValue = value;
		if (value > maxStackSize) {
			amountValue = 1;
		}
		item = new ItemStack(Material.matchMaterial(entityType), amountValue);
		
		String itemName = TownyEntityLimits.config.getString("limit_GUI." + key + ".name").replaceAll("%limit%", "" + value);
		// The lore has colour codes translated and %limit% replaced, then is split on newlines so
		// that each line becomes one lore entry.
		List<String> lore = Arrays.asList(ChatColor.translateAlternateColorCodes('&',
				TownyEntityLimits.config.getString("limit_GUI." + key + ".lore").replaceAll("%limit%", value + ""))
				.split("\n"));
		Integer slot = TownyEntityLimits.config.getInt("limit_GUI." + key + ".slot", true);

		// Missing settings are only logged; the item is still built from whatever values were
		// read.
		if (slot == null || lore == null || itemName == null) {
			TownyEntityLimits.log.info("lore, itemname or slot isn't defined in the limit_GUI config for: " + key);
		}

		ItemMeta itemMeta = item.getItemMeta();

		// With no meta, the item can't carry a name or lore, so the caller gets null instead of an
		// item.
		if (itemMeta == null) {
			return null;
		}
		// The SKULL and hostileMonsters keys swap the item for a skull with data value 3 or a
		// spawn egg with data value 50, keeping the amount. The name and lore are then set on the
		// new item's meta.
		if (key.equalsIgnoreCase("SKULL")) {
			item = new ItemStack(Material.SKULL_ITEM, amountValue);
			SkullMeta skull = (SkullMeta) item.getItemMeta();
			item.setDurability((short) 3);
			item.setItemMeta(skull);
			itemMeta = skull;
		}
		if (key.equalsIgnoreCase("hostileMonsters"))
		{
			item = new ItemStack(Material.MONSTER_EGG, amountValue);
			item.setDurability((short) 50);
			itemMeta = item.getItemMeta(); 
		}

		itemMeta.setLore(lore);
		itemMeta.setDisplayName(itemName);
		item.setItemMeta(itemMeta);
		
		returnItem.item = item;
		returnItem.slot = slot;
		
		return returnItem;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onInventoryClick(InventoryClickEvent event) {
		
		// If to check if the clicked inventory was the entity limit GUI or not
		String invName = ChatColor.translateAlternateColorCodes('&', TownyEntityLimits.config.getString("GUI_name"));

		// Both the result and the cancel flag are set, so a click never moves an item in the limit
		// menu; other inventories are left as they are.
		if (event.getInventory().getName().equals(invName)) {
			event.setResult(Event.Result.DENY);
			event.setCancelled(true);
			return;
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onInventoryDrag(InventoryDragEvent event) {
		String invName = ChatColor.translateAlternateColorCodes('&', TownyEntityLimits.config.getString("GUI_name"));
		// Drags raise their own event, so they are cancelled separately with the same title check.
		if (event.getInventory().getName().equals(invName)) {
			event.setResult(Event.Result.DENY);
			event.setCancelled(true);
			return;
		}
	}
}
