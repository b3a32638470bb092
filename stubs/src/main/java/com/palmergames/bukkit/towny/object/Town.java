// Stand-in for Towny's Town: its name, spawn and claimed chunks; its residents are those whose town it is.
package com.palmergames.bukkit.towny.object;

import java.util.ArrayList;
import java.util.List;

import com.palmergames.bukkit.towny.exceptions.TownyException;

import org.bukkit.Location;

public class Town {
    private final String name;
    private final Location spawn;
    private final List<TownBlock> townBlocks = new ArrayList<>();

    public Town(String name, Location spawn) {
        this.name = name;
        this.spawn = spawn;
    }

    public String getName() {
        return name;
    }

    public List<TownBlock> getTownBlocks() {
        return townBlocks;
    }

    public Location getSpawn() throws TownyException {
        if (spawn == null) {
            throw new TownyException("Town has not set a spawn location.");
        }
        return spawn;
    }

    /**
     * Towny keeps residents on the town itself; this stub counts the data source's residents that
     * point here.
     */
    public int getNumResidents() {
        int count = 0;
        for (Resident resident : TownyUniverse.getDataSource().residents.values()) {
            count += resident.town == this ? 1 : 0;
        }
        return count;
    }
}
