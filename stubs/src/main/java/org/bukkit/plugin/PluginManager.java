// Stand-in for Bukkit's plugin manager: loads plugins from their plugin.yml, holds their listeners and the
// registered permissions, and calls listeners with events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    public final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();

    /** Loads the plugin in a jar or classes folder by its plugin.yml, and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), loader, (Map<String, Map<String, Object>>) description.get("commands"));
        plugins.put(plugin.getName(), plugin);
        plugin.getLogger().info("Enabling " + plugin.getName());
        // Bukkit's loadPlugin only loads, but here the plugin is also enabled as soon as it is
        // loaded.
        plugin.setEnabled(true);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.setEnabled(false);
        HandlerList.unregisterAll(plugin);
    }

    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls each @EventHandler method whose parameter type accepts the event. */
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are found, while Bukkit also registers the listener class's own
            // non-public handlers.
            for (Method method : listener.getClass().getMethods()) {
                // Priority and ignoreCancelled are not honoured: every matching handler runs in
                // registration order, even on an already cancelled event.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to "
                                + listeners.get(listener).getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                    }
                }
            }
        }
    }
}
