// Stand-in for Towny's NotRegisteredException: no such town or resident, or a resident of no town.
package com.palmergames.bukkit.towny.exceptions;

public class NotRegisteredException extends TownyException {
    public NotRegisteredException(String message) {
        super(message);
    }
}
