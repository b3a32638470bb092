/*
 * Opens the entity-limit GUI for members of a Feudal kingdom: each showGUI resolves a player to a
 * Feudal user, then to that user's kingdom, and hands the kingdom's member count to the plugin's
 * limitGUIForTown. The one-argument form checks the caller and reports a missing kingdom; the
 * named form inspects another player and shows the result to the caller, stopping without a
 * message on any failed lookup.
 */
package io.github.prisavik.townyentitylimits;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import us.forseth11.feudal.core.Feudal;
import us.forseth11.feudal.kingdoms.Kingdom;
import us.forseth11.feudal.user.User;

public class FeudalCommandHandler
{
    private TownyEntityLimits main;

    public FeudalCommandHandler(TownyEntityLimits mn)
    {
        main=mn;
    }

    @SuppressWarnings({ "deprecation" })
    public void showGUI(Player p)
    {
        //check if player is in feudal town
        User user = Feudal.getUser(p.getUniqueId().toString());
        if(user == null)
        {
            return;
        }
        Kingdom king = Feudal.getKingdom(user.getKingdomUUID());
        if(king == null)
        {
            String message = ChatColor.translateAlternateColorCodes('&',TownyEntityLimits.config.getString("msg_err_dont_belong_area"));
            p.sendMessage(ChatColor.GOLD + "[TOWNY]"+ ChatColor.RED +" " + message);
            return;
        }
        main.limitGUIForTown(p, king.getMembers().size());
    }

    @SuppressWarnings({ "deprecation" })
    public void showGUI(Player p, String playerName)
    {
        // Name lookup matches only online players, so an offline name ends here silently.
        Player player = Bukkit.getPlayer(playerName);

        if(player == null)
        {
            return;
        }

        //check if player is a member in a feudal town
        User user = Feudal.getUser(player.getUniqueId().toString());
        if(user == null)
        {
            return;
        }

        Kingdom king = Feudal.getKingdom(user.getKingdomUUID());
        if(king == null)
        {
            return;
        }
        main.limitGUIForTown(p, king.getMembers().size());
    }
}
