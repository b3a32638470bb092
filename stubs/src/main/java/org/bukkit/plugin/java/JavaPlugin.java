// Stand-in for Bukkit's JavaPlugin: a plugin with its name, commands, config.yml in plugins/<name>, and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private String name;
    private URLClassLoader loader;
    private Map<String, Map<String, Object>> commands;
    private boolean enabled;
    private FileConfiguration config;
    private Logger logger;

    public void init(String name, URLClassLoader loader, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.loader = loader;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** The name that plugin.yml gives the command typed as label (its name or an alias), or null. */
    public String commandFor(String label) {
        for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
            Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
            // Aliases are matched case-sensitively and only as a YAML list, while Bukkit also
            // accepts a single alias string and ignores case.
            if (command.getKey().equalsIgnoreCase(label) || (aliases instanceof List && ((List<?>) aliases).contains(label))) {
                return command.getKey();
            }
        }
        return null;
    }

    private File configFile() {
        return new File(new File("plugins", name), "config.yml");
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, the jar's config.yml is not set as defaults, so keys missing from the
        // file read as null or zero.
        if (config == null) {
            config = new FileConfiguration();
            try {
                if (configFile().exists()) {
                    config.load(configFile());
                }
            } catch (Exception e) {
                getLogger().severe("Cannot load " + configFile() + ": " + e);
            }
        }
        return config;
    }

    /** Copies config.yml out of the plugin's jar when the data folder has none. */
    public void saveDefaultConfig() {
        if (!configFile().exists()) {
            configFile().getParentFile().mkdirs();
            // A jar without config.yml only logs an error here, where Bukkit's saveDefaultConfig
            // throws IllegalArgumentException.
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                Files.copy(in, configFile().toPath());
            } catch (Exception e) {
                getLogger().severe("Cannot save config.yml: " + e);
            }
        }
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = Logger.getAnonymousLogger();
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    Bukkit.getServer().print("[" + record.getLevel() + "] [" + name + "] " + ChatColor.stripColor(record.getMessage()));
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        return logger;
    }
}
