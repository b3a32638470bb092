// Stand-in for the Feudal plugin: every online player is a user; the kingdoms, their members and lands, in memory.
package us.forseth11.feudal.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import us.forseth11.feudal.kingdoms.Kingdom;
import us.forseth11.feudal.kingdoms.Land;
import us.forseth11.feudal.user.User;

public class Feudal {
    private static final Map<String, Kingdom> kingdoms = new LinkedHashMap<>();

    /** Starts Feudal with no kingdoms. */
    public static void start() {
        kingdoms.clear();
    }

    public static User getUser(String uuid) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getUniqueId().toString().equals(uuid)) {
                for (Kingdom kingdom : kingdoms.values()) {
                    if (kingdom.getMembers().contains(player.getName())) {
                        return new User(kingdom.getUUID());
                    }
                }
                return new User("");
            }
        }
        return null;
    }

    public static Kingdom getKingdom(String uuid) {
        return kingdoms.get(uuid);
    }

    public static Kingdom getLandKingdom(Land land) {
        for (Kingdom kingdom : kingdoms.values()) {
            for (Land claimed : kingdom.getLand()) {
                if (claimed.getX() == land.getX() && claimed.getZ() == land.getZ()) {
                    return kingdom;
                }
            }
        }
        return null;
    }

    /** The kingdom (made if new) claims the chunk and takes the members, who leave any other kingdom. */
    public static void claim(String name, int chunkX, int chunkZ, List<String> members) {
        Kingdom kingdom = null;
        for (Kingdom k : kingdoms.values()) {
            k.getMembers().removeAll(members);
            kingdom = k.getName().equals(name) ? k : kingdom;
        }
        if (kingdom == null) {
            kingdom = new Kingdom(name, UUID.randomUUID().toString());
            kingdoms.put(kingdom.getUUID(), kingdom);
        }
        kingdom.getLand().add(new Land(chunkX, chunkZ));
        kingdom.getMembers().addAll(members);
    }
}
