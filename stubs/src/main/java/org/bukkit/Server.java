// Stand-in for the Minecraft server: one world, the online players, the plugins, and what it prints.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Every line printed so far, for the tests to read. */
    public final List<String> printed = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.server = this;
    }

    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public synchronized void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /** A typed command goes to the enabled plugin whose plugin.yml declares it or its alias. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            String name = plugin.isEnabled() ? plugin.commandFor(words[0]) : null;
            if (name != null) {
                return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        print("Unknown command: " + words[0]);
        return false;
    }
}
