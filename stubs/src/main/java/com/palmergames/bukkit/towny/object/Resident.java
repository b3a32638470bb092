// Stand-in for Towny's Resident: a player registered with Towny, and the town it belongs to.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class Resident {
    final Town town;

    public Resident(Town town) {
        this.town = town;
    }

    public Town getTown() throws NotRegisteredException {
        if (town == null) {
            throw new NotRegisteredException("The resident does not belong to a town.");
        }
        return town;
    }
}
