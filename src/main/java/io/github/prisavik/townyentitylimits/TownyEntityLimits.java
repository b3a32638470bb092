/*
 * Bukkit plugin entry point that limits entities per town or kingdom, backed by either the Towny
 * or the Feudal plugin as the config chooses. load() runs on enable and again on reload. It
 * rebuilds the shared static config, log and mcVersion, resolves the dependency, registers default
 * permissions, and wires a TownyGuard listener with the matching entity counter. The
 * /townyentitylimits and /tl commands route on their first argument: none opens the sender's own
 * GUI, "reload" re-runs load, "town"/"t" and "kingdom"/"k" show another area's limits, and
 * anything else prints help.
 */
package io.github.prisavik.townyentitylimits;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

public class TownyEntityLimits extends JavaPlugin {

	/**
	 * Replaced with a fresh ConfigManager on every load, so static readers always see the latest
	 * reload.
	 */
	public static ConfigManager config;

	private TownyGuard townGuard;


	private LimitGUI GUI;

	public static Logger log;
	
	public static int mcVersion;
	
	private Dependency dependency;

	/**
	 * load creates only the handler that matches the configured dependency; the other one is not
	 * created by that load.
	 */
	private TownyCommandHandler tcmdHandler = null;
	
	private FeudalCommandHandler fcmdHandler = null;
   
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Returning false for any other command name lets Bukkit print the command's usage text.
    	if (!cmd.getName().equalsIgnoreCase("townyentitylimits") && !cmd.getName().equalsIgnoreCase("tl") ) {
    		return false;
        }
    	
        // With no arguments, the sender's own GUI opens through the handler for the active
        // dependency.
        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                log.info("This command can only be used ingame");
                return true;
            }

            Player p = (Player)sender;
            
            if (!hasPermission(sender, "gui")) {
            	String message = config.getString("no_permission_message");
                sendErrColoredMessage(p, message);
                return true;
            }

            if (this.dependency.equals(Dependency.TOWNY)) {
            	this.tcmdHandler.showGUITowny(p);
            	return true;
            } else if(this.dependency.equals(Dependency.FEUDAL)) {
            	this.fcmdHandler.showGUI(p);
            	return true;
            }
        } else {
        	if (args[0].equalsIgnoreCase("reload")) {
                if (!hasPermission(sender, "reload")) {
                    // hasPermission always passes for non-players, so only players can reach this
                    // message.
                    if (sender instanceof Player) {
                    	String message = config.getString("no_permission_message");
                        sendErrColoredMessage((Player)sender, message);
                    }
                    return true;
                }
                
                handleReload(sender);
                
                return true;
            } else if (args[0].equalsIgnoreCase("town") || args[0].equalsIgnoreCase("t")) {
            	if (args.length > 1) {
	            	if (!(sender instanceof Player)) {
	                    log.info("This command can only be used ingame");
	                    return true;
	                }
	            	
	            	if(!this.dependency.equals(Dependency.TOWNY)) {
	            		NotCorrectDependency((Player)sender);
	                    return true;
	            	}
	            	
	                if (!hasPermission(sender, "others")) {
	                	String message = config.getString("no_permission_message");
	                    sendErrColoredMessage((Player)sender, message);
	                    return true;
	                }
	
	                if (this.dependency.equals(Dependency.TOWNY) && args[0].startsWith("t")) {
	                    this.tcmdHandler.showGUITowny((Player)sender, args[1]);
	                }
            	} else {
            		sendHelp(sender);
                    return true;
            	}
            } else if (args[0].equalsIgnoreCase("kingdom") || args[0].equalsIgnoreCase("k")) {
            	if (args.length > 1) {
            		if (!(sender instanceof Player)) {
                        log.info("This command can only be used ingame");
                        return true;
                    }
            		
                	if(!this.dependency.equals(Dependency.FEUDAL)) {
                		NotCorrectDependency((Player)sender);
                        return true;
                	}
                	
                	this.fcmdHandler.showGUI((Player)sender, args[1]);
            	} else {
            		sendHelp(sender);
                    return true;
            	}
            } else {
            	sendHelp(sender);
            	return true;
            }
        }
        
        // Reached when no branch above returned, for example a no-argument call while the
        // dependency is neither TOWNY nor FEUDAL.
        sendHelp(sender);
        return true;
	}
    

    /**
     * An empty msg_err_cmd_wrong_dependency turns the message off. Otherwise %dependency% becomes
     * the enum name in title case, e.g. FEUDAL gives "Feudal".
     */
    private void NotCorrectDependency(Player p) {
    	String errMessage = config.getString("msg_err_cmd_wrong_dependency");

    	if(errMessage.isEmpty())
    		return;
    	
		errMessage = errMessage.replaceAll("%dependency%", FirstLetterCapitalized(this.dependency.toString()));
		
		sendErrColoredMessage(p, errMessage);
	}
    
    /**
     * Expects a non-empty string, which enum names always are: "TOWNY" gives "T" + "owny" =
     * "Towny".
     */
    private String FirstLetterCapitalized(String fullString) {
    	String firstLetter = fullString.substring(0, 1).toUpperCase();
		String theRest = fullString.substring(1).toLowerCase();
    	
    	return firstLetter + theRest;
    }
    
    
    /**
     * Parses the server version text after "MC: ", drops its trailing character, and joins the
     * first three dot-separated parts without padding. For example "(MC: 1.12.2)" becomes
     * "1.12.2", which gives 1122. A two-part version such as 1.12 fails the length check and falls
     * back to 1900.
     */
    private int getVersion() {
        final String VERSION = this.getServer().getVersion();
        final String[] mcSplit = VERSION.split("MC: ");
        if (mcSplit.length > 1) {
            final String VER = mcSplit[1].substring(0, mcSplit[1].length() - 1);
            final String[] verSplit = VER.split("\\.");
            if (verSplit.length > 2) {
                return Integer.valueOf(verSplit[0] + verSplit[1] + verSplit[2]);
            }
        }
        this.getLogger().info("MC version cant be detected, setting it to 1.9.0");
        return 1900;
    }

	/**
	 * Builds one GUI item per entry in the limits map that townGuard selects for townCount, then
	 * opens the GUI for the sender.
	 */
	public void limitGUIForTown(Player sender, Integer townCount) {
		List<GUIItem> guiItems = new ArrayList<GUIItem>();

		
		String entityType = "";
		int index = this.townGuard.findIndex(townCount);
		
		// The numResidents key is skipped, so it never appears as an item. The two category keys
		// and any key containing FLOWER_POT are mapped to item names; every other key is used as
		// the item name directly.
		for(Object key: this.townGuard.MaxLimitEntitys.get(index).keySet()) {
			String realKey = key.toString();
			
			if(realKey.equalsIgnoreCase("numResidents")) {
				continue;
			}
			
			if(realKey.equalsIgnoreCase("hostileMonsters")) {
				entityType = "SKULL_ITEM";
			} else if(realKey.equalsIgnoreCase("neutralMonsters")) {
				entityType = "MONSTER_EGG";
			} else if(realKey.contains("FLOWER_POT")) {
				entityType = "FLOWER_POT_ITEM";
			} else {
				entityType = realKey;
			}
			
			// Each value must be an Integer, or this cast throws ClassCastException.
			Integer value = (Integer) this.townGuard.MaxLimitEntitys.get(index).get(key);
			
			guiItems.add(GUI.createGUIItem(entityType, realKey, value));
		}
		

		GUI.createGUI(sender, guiItems);

	}
    
    
    /**
     * Removes all of this plugin's listeners first, so load can register new TownyGuard and
     * LimitGUI listeners without old ones still receiving events.
     */
    private void handleReload(CommandSender p) {
    	HandlerList.unregisterAll(this);
    	
        this.load();
        String reloadMessage = config.getString("reload_message");
		// An empty reload_message turns off the confirmation; otherwise players get it in chat and
		// the console gets it in the log.
		if(reloadMessage.isEmpty())
			return;
			
		
		if(p instanceof Player)
				p.sendMessage(reloadMessage);
		else
			log.info(reloadMessage);
        		
    }
    
    /**
     * Passes if a player holds townyentitylimits.<path> for any one of the given paths; with no
     * paths, a player fails. Every non-player sender passes.
     */
    public static boolean hasPermission(CommandSender sender, String... extend) {
        if (sender instanceof Player) {
            final Player p = (Player)sender;
            for (final String path : extend) {
                if (p.hasPermission("townyentitylimits." + path)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
	@Override
	public void onEnable() {
		load();
	}
	
	@Override
	public void onDisable() {
	}
	
	/**
	 * config must be created first, because the dependency, the permission list and the later
	 * messages all read from it.
	 */
	private void load() {
		config = new ConfigManager(this);
		log = this.getLogger();
		GUI = new LimitGUI();
		mcVersion = getVersion();
		
		try {
			// The value is matched case-insensitively against the Dependency names. An unknown
			// value is only logged, and this.dependency keeps whatever it held before.
			this.dependency = Dependency.valueOf(config.getString("plugin_soft_dependency").toUpperCase());
		} catch (IllegalArgumentException e) {
			log.info("plugin_soft_dependency:'" +  config.getString("plugin_soft_dependency") + "' not found");
		}
		
		List<String> permissionStringList = config.getStringList("default_permissions", true);
		
		if(!permissionStringList.isEmpty()) {
			for(String permString: permissionStringList) {
				// Only nodes Bukkit does not already know are added, each with default TRUE, so a
				// reload does not register the same node twice.
				if(Bukkit.getPluginManager().getPermission(permString) == null) {
					Permission perm = new Permission(permString, PermissionDefault.TRUE);
					Bukkit.getPluginManager().addPermission(perm);
				}
			}
		}
		
		CountEntities entityHandler = null;
		
		if(this.dependency.equals(Dependency.TOWNY)) {
			// If the chosen plugin is missing, this plugin is disabled and load returns before any
			// listener is registered.
			if (this.getServer().getPluginManager().getPlugin("Towny") == null) {
				log.log(Level.SEVERE, "Towny plugin not found, disabling " + getName());
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			entityHandler = new TownyCountEntities();
			this.tcmdHandler = new TownyCommandHandler(this);
			
		} else if(this.dependency.equals(Dependency.FEUDAL)) {
			if (this.getServer().getPluginManager().getPlugin("Feudal") == null) {
				log.log(Level.SEVERE, "Feudal plugin not found, disabling " + getName());
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			entityHandler = new FeudalCountEntities();
			
			this.fcmdHandler = new FeudalCommandHandler(this);
		}
		
		
		
		// entityHandler stays null when the dependency matched neither branch.
		townGuard = new TownyGuard(this, entityHandler);
		Bukkit.getPluginManager().registerEvents(townGuard, this);

		Bukkit.getPluginManager().registerEvents(GUI, this);
	}
	
	/**
	 * The console is shown only the reload line. A player holding neither reload nor others gets
	 * the no-permission message; anyone else gets the title plus one line per command they are
	 * allowed to use.
	 */
	private void sendHelp(CommandSender sender) {
        if (!(sender instanceof Player)) {
            this.getLogger().info("/townylimits reload");
            return;
        }
        final Player p = (Player)sender;
        if (!hasPermission(p, "reload", "others")) {
        	String message = config.getString("no_permission_message");
            sendErrColoredMessage(p, message);
            return;
        }
        p.sendMessage(formatTitle("TownyEntitylimits"));
        if (hasPermission(p, "gui")) {
            p.sendMessage(formatCommand("", "/TownyEntitylimits", "", "Shows a GUI of limits"));
        }
        if (hasPermission(p, "reload")) {
            p.sendMessage(formatCommand("Admin", "/TownyEntitylimits", "[Reload]", "Reloads the plugin"));
        }
        
        if (hasPermission(p, "others")) {
	        if (this.dependency.equals(Dependency.TOWNY)) {
	        	p.sendMessage(formatCommand("Admin", "/TownyEntitylimits", "[town/t] <town name>", "Shows the limit for a specific town"));
	        } else if(this.dependency.equals(Dependency.FEUDAL)) {
	        	p.sendMessage(formatCommand("Admin", "/TownyEntitylimits", "[kingdom/k] <kingdom name>", "Shows the limit for a specific kingdom"));
	        }
        }
    }
	

    public static void sendErrColoredMessage(Player p, String message) {
        if (!message.isEmpty()) {
        	p.sendMessage(ChatColor.RED + message);
        }
    }
    
    public static String formatTitle(final String title) {
        // pivot is half the bar's length. The center text also counts its two color codes, each
        // two characters long, so the bar pieces cut on either side of it account for those codes
        // too.
        final String line = ".oOo.__________________________________________________.oOo.";
        final int pivot = line.length() / 2;
        final String center = ".[ " + ChatColor.YELLOW + title + ChatColor.GOLD + " ].";
        String out = "";
        out += ChatColor.GOLD;
        // Math.max keeps the left cut at zero or more when the center text is wide.
        out += line.substring(0, Math.max(0, pivot - center.length() / 2));
        out += center;
        out += line.substring(pivot + center.length() / 2);
        return out;
    }
    
    /**
     * Empty parts are left out. ("Admin", "/TownyEntitylimits", "[Reload]", "Reloads the plugin")
     * gives, with colors, "  Admin: /TownyEntitylimits [Reload]  : Reloads the plugin", with two
     * spaces before the colon.
     */
    public static String formatCommand(final String requirement, final String command, final String subCommand, final String help) {
        String out = "  ";
        if (requirement.length() > 0) {
            out = out + ChatColor.RED + requirement + ": ";
        }
        out += ChatColor.BLUE + command;
        if (subCommand.length() > 0) {
            out = out + " " + ChatColor.BLUE + subCommand;
        }
        if (help.length() > 0) {
            out = out + " " + ChatColor.GRAY + " : " + help;
        }
        return out;
    }
}
