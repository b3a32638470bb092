// Stand-in for Towny's TownyUniverse and its data source: the towns, their residents and claimed chunks, in memory.
package com.palmergames.bukkit.towny.object;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

import org.bukkit.Location;
import org.bukkit.World;

public class TownyUniverse {
    private static TownyUniverse dataSource;
    private final Map<String, Town> towns = new LinkedHashMap<>();
    final Map<String, Resident> residents = new HashMap<>();

    /** Starts Towny with no towns. */
    public static void start() {
        dataSource = new TownyUniverse();
    }

    public static TownyUniverse getDataSource() {
        return dataSource;
    }

    /** The name of the town that claimed the location's chunk, or null. */
    public static String getTownName(Location l) {
        for (Town town : dataSource.towns.values()) {
            for (TownBlock block : town.getTownBlocks()) {
                if (block.getX() == l.getBlockX() >> 4 && block.getZ() == l.getBlockZ() >> 4) {
                    return town.getName();
                }
            }
        }
        return null;
    }

    public Resident getResident(String name) throws NotRegisteredException {
        Resident resident = residents.get(name);
        if (resident == null) {
            throw new NotRegisteredException(name + " is not registered");
        }
        return resident;
    }

    public Town getTown(String name) throws NotRegisteredException {
        Town town = towns.get(name);
        if (town == null) {
            throw new NotRegisteredException(name + " is not registered");
        }
        return town;
    }

    /** The town (made if new) claims the chunk, its spawn in its first chunk, and takes the residents. */
    public static void claim(String name, int chunkX, int chunkZ, List<String> residentNames, World world) {
        Town town = dataSource.towns.get(name);
        if (town == null) {
            dataSource.towns.put(name, town = new Town(name, new Location(world, chunkX * 16 + 8, 64, chunkZ * 16 + 8)));
        }
        town.getTownBlocks().add(new TownBlock(chunkX, chunkZ));
        for (String resident : residentNames) {
            dataSource.residents.put(resident, new Resident(town));
        }
    }
}
