// Stand-in for the Minecraft server's main: starts the stand-in server with the land plugins its words name
// (Towny, Feudal), loads and enables plugins/*.jar, then reads console lines from standard input until it ends.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import com.palmergames.bukkit.towny.object.TownyUniverse;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import us.forseth11.feudal.core.Feudal;

public class Main {
    public final Server server = new Server();
    private final World world = server.world;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print(ChatColor.stripColor(message));
        }
    };

    /**
     * CraftBukkit's Main takes server options, but here the arguments are land plugin names, each
     * registered as a bare, unnamed, never-enabled JavaPlugin.
     */
    public Main(String... landPlugins) {
        TownyUniverse.start();
        Feudal.start();
        for (String landPlugin : landPlugins) {
            server.getPluginManager().plugins.put(landPlugin, new JavaPlugin());
        }
        server.print("Stand-in server " + server.getVersion() + ", land plugins: " + Arrays.toString(landPlugins));
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(args);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            main.server.getPluginManager().loadPlugin(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            main.line(line);
        }
    }

    /** Carries out one console line. */
    public void line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join":
                    Player joined = new Player(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 0, 64, 0));
                    server.players.put(w[1], joined);
                    world.addEntity(joined);
                    server.print(w[1] + " joined");
                    break;
                case "town":
                    TownyUniverse.claim(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), rest(w, 4), world);
                    server.print("town " + w[1] + " claims chunk " + w[2] + " " + w[3]);
                    break;
                case "kingdom":
                    Feudal.claim(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), rest(w, 4));
                    server.print("kingdom " + w[1] + " claims chunk " + w[2] + " " + w[3]);
                    break;
                case "cmd":
                    server.dispatchCommand(w[1].equals("console") ? console : player(w[1]), String.join(" ", rest(w, 2)));
                    break;
                case "place":
                    Block block = new Block(location(w, 3), Material.valueOf(w[2]));
                    // Bukkit fires BlockPlaceEvent with the block already in the world and undoes
                    // it on cancel, but here the world changes only after the event goes through,
                    // so getBlockAt still shows the old block to listeners.
                    if (call(new BlockPlaceEvent(block, player(w[1])))) {
                        world.setBlock(block);
                    }
                    break;
                case "hang":
                    Entity hanging = create(EntityType.valueOf(w[2]), location(w, 3));
                    if (call(new HangingPlaceEvent(hanging, player(w[1]), world.getBlockAt(location(w, 3))))) {
                        world.addEntity(hanging);
                    }
                    break;
                case "spawn":
                    LivingEntity mob = (LivingEntity) create(EntityType.valueOf(w[1]), location(w, 2));
                    if (call(new CreatureSpawnEvent(mob, w.length > 5 ? SpawnReason.valueOf(w[5]) : SpawnReason.NATURAL))) {
                        world.addEntity(mob);
                    }
                    break;
                case "use":
                    ItemStack item = new ItemStack(Material.valueOf(w[2]), 1);
                    player(w[1]).getInventory().setItemInMainHand(item);
                    call(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, item, world.getBlockAt(location(w, 3))));
                    break;
                case "click":
                    call(new InventoryClickEvent(player(w[1]).getOpenInventory()));
                    break;
                case "drag":
                    call(new InventoryDragEvent(player(w[1]).getOpenInventory()));
                    break;
                default:
                    server.print("Unknown console line: " + line);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            server.print("Bad console line '" + line + "': " + e);
        }
    }

    private Player player(String name) {
        Player player = server.players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private Location location(String[] w, int from) {
        return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    private static List<String> rest(String[] w, int from) {
        return Arrays.asList(w).subList(Math.min(from, w.length), w.length);
    }

    private static Entity create(EntityType type, Location location) throws ReflectiveOperationException {
        return type.getEntityClass().getConstructor(EntityType.class, Location.class).newInstance(type, location);
    }

    /** Fires the event, prints whether it was cancelled, and tells whether it went through. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        server.print(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " went through"));
        return !event.isCancelled();
    }
}
