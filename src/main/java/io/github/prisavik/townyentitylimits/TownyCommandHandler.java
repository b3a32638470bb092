/*
 * Opens the limit menu for a Towny town, either the player's own or one named by the player. It
 * does this by passing the town's resident count to the main plugin's limitGUIForTown, and it
 * reports failed lookups to the player as configured error messages.
 */
package io.github.prisavik.townyentitylimits;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class TownyCommandHandler
{
    private TownyEntityLimits main;

    public TownyCommandHandler(TownyEntityLimits mn)
    {
        main=mn;
    }

    @SuppressWarnings({ "deprecation" })
    public void showGUITowny(Player p)
    {
        //check if player is in towny town
        Town t;
        try
        {
            // A NotRegisteredException from this lookup tells the player, behind a gold [TOWNY]
            // prefix, that they don't belong to an area.
            t = TownyUniverse.getDataSource().getResident(p.getName()).getTown();
        } catch (NotRegisteredException e)
        {
            String message = ChatColor.translateAlternateColorCodes('&',TownyEntityLimits.config.getString("msg_err_dont_belong_area"));
            p.sendMessage(ChatColor.GOLD + "[TOWNY]"+ ChatColor.RED +" " + message);
            return;
        }

        // A null town ends the command without any message.
        if(t == null)
        {
            return;
        }
        main.limitGUIForTown(p, t.getNumResidents());
    }

    @SuppressWarnings({ "deprecation" })
    public void showGUITowny(Player p, String townName)
    {
        try
        {
            // A missing town, whether it comes back as null or throws NotRegisteredException, gets
            // the same message with %town% replaced by the requested name.
            Town t = TownyUniverse.getDataSource().getTown(townName);

            if(t == null)
            {
                String errMessage = TownyEntityLimits.config.getString("msg_err_town_kingdom_does_not_exists").replaceAll("%town%", townName);
                TownyEntityLimits.sendErrColoredMessage(p, errMessage);
                return;
            }
            main.limitGUIForTown(p, t.getNumResidents());
        } catch (NotRegisteredException e)
        {
            String errMessage = TownyEntityLimits.config.getString("msg_err_town_kingdom_does_not_exists").replaceAll("%town%", townName);
            TownyEntityLimits.sendErrColoredMessage(p, errMessage);
        }
    }
}
