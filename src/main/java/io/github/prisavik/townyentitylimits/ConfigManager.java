/*
 * Wraps the plugin's Bukkit configuration: the constructor makes sure plugins/<plugin
 * name>/config.yml exists, writing the bundled default when it is absent, and loads it into the
 * plugin's config object. The typed getters then read keys from that object, returning null and
 * usually logging when a key is missing, and the write methods change it only in memory.
 */
package io.github.prisavik.townyentitylimits;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class ConfigManager
{
    TownyEntityLimits main;

    public ConfigManager(TownyEntityLimits mn)
    {
        this.main = mn;
        // An IOException from setup is printed and construction still continues; load errors are
        // already logged inside the called method.
        try {
            createConfigIfNotExists();
        }catch (IOException e){
            e.printStackTrace();
        }
        loadConfig();
    }

    /**
     * Returns null rather than a default when the key is absent, so callers must check; passing
     * isLog false lets optional keys be probed without log noise.
     */
    public Integer getInt(String key, boolean isLog)
    {
        if(main.getConfig().contains(key)) {
            return main.getConfig().getInt(key);
        }
        if(isLog) {
            main.getLogger()
                    .info("Could not locate " + key + " in the config.yml inside of the " + main.getName() + " folder! (Try generating a new one by deleting the current)");
        }
        return null;
    }

    /**
     * Unlike getInt, a missing key is always logged here.
     */
    public Boolean getBoolean(String key)
    {
        if(main.getConfig().contains(key)) {
            return main.getConfig().getBoolean(key);
        }
        main.getLogger().info("Could not locate " + key + " in the config.yml inside of the " + main.getName() + " folder! (Try generating a new one by deleting the current)");
        return null;
    }

    /**
     * Replaces '&' colour codes with Minecraft's section-sign form, so "&cLimit" comes back as red
     * text.
     */
    public String getString(String key)
    {
        if(main.getConfig().contains(key))
            return ChatColor.translateAlternateColorCodes('&',main.getConfig().getString(key));

        main.getLogger().info("Could not locate " + key + " in the config.yml inside of the " + main.getName() + " folder! (Try generating a new one by deleting the current)");
        return null;
    }

    public List<String> getStringList(String key, Boolean isLog)
    {
        if(main.getConfig().contains(key)) {
            return main.getConfig().getStringList(key);
        }
        if(isLog) {
            main.getLogger()
                    .info("Could not locate " + key + " in the config.yml inside of the " + main.getName() + " folder! (Try generating a new one by deleting the current)");
        }
        return null;
    }

    public void createSection(String section)
    {
        main.getConfig().createSection(section);
    }

    /**
     * Changes the in-memory configuration only; this method does not save the file.
     */
    public void writeLineInt(String key, int value)
    {
        main.getConfig().set(key, value);
    }

    public void writeLineString(String key, String value)
    {
        main.getConfig().set(key, value);
    }

    public void createConfigIfNotExists() throws IOException
    {
        // Creates the directories
        File pluginFolder = new File("plugins" + System.getProperty("file.separator") + main.getName());
        if (!pluginFolder.exists()) {
            pluginFolder.mkdir();
        }

        //Creates the config file
        File configFile = new File("plugins" + System.getProperty("file.separator") + main.getName() + System.getProperty("file.separator") + "config.yml");
        if (!configFile.exists()) {
            main.getLogger().info("No config file found! Creating new one...");
            // Copies the config.yml bundled in the plugin jar; Bukkit does not overwrite an
            // existing file.
            main.saveDefaultConfig();
        }

        try {
            main.getLogger().info("Loading the config file...");
            // Loading comes after the default copy so a fresh install reads the new file; any
            // failure is logged as severe and swallowed, leaving the previous in-memory values.
            main.getConfig().load(configFile);
        } catch (Exception e) {
            main.getLogger().severe("Could not load the config file! You need to regenerate the config! Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void loadConfig()
    {
    }

    public void exampleConfig()
    {
        writeLineInt("permGroups.groups-exampleGroup1", 90);
        writeLineInt("permGroups.groups-exampleGroup2", 45);
        writeLineString("lore.bat.name", "bat");
        writeLineString("lore.chicken.name", "chicken");
        writeLineString("lore.cow.name", "cow");
        writeLineString("lore.mooshroom.name", "mooshroom");
        writeLineString("lore.pig.name", "pig");
        writeLineString("lore.rabbit.name", "rabbit");
        writeLineString("lore.sheep.name", "sheep");
        writeLineString("lore.skeletonhorse.name", "skeleton horse");
        writeLineString("lore.squid.name", "squid");
        writeLineString("lore.villager.name", "villager");
        writeLineString("lore.cavespider.name","cave spider");
        writeLineString("lore.Enderman.name","Enderman");
        writeLineString("lore.Polarbear.name","polar bear");
    }
}
