// Stand-in for Bukkit's Player: an online player, an op or not, with the items in its hands and the inventory it has open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory = new Inventory(5, "container.crafting");

    public Player(String name, boolean op, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** As on a server with no permissions plugin: a registered node by its default, any other for ops only. */
    public boolean hasPermission(String node) {
        Permission permission = Bukkit.getPluginManager().getPermission(node);
        return permission == null ? op : permission.getDefault().getValue(op);
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the server log with the name in front and colours stripped, unlike Bukkit,
        // which sends it to the player.
        Bukkit.getServer().print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Deprecated
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Opens the inventory and prints what the player sees in it. */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        sendMessage("opened '" + inventory.getName() + "'");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                sendMessage("  slot " + slot + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount() + " '"
                        + item.getItemMeta().getDisplayName() + "' " + item.getItemMeta().getLore());
            }
        }
    }
}
