// Stand-in for Bukkit's HandlerList: drops a plugin's listeners from the stand-in server.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
    public static void unregisterAll(JavaPlugin plugin) {
        Bukkit.getPluginManager().listeners.values().removeIf(owner -> owner == plugin);
    }
}
