// Stand-in for Bukkit's JavaPlugin: a plugin's main class, with its plugin.yml, commands, jar resources and enabled state.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.Server;

public abstract class JavaPlugin implements Plugin {

    private Map<String, Object> description;
    private PluginClassLoader loader;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    /** Called by the server once it has created the plugin from its jar. */
    public final void init(Map<String, Object> description, PluginClassLoader loader) {
        this.description = description;
        this.loader = loader;
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) declared).entrySet()) {
                List<String> aliases = new ArrayList<>();
                Object info = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("aliases") : null;
                if (info instanceof List)
                    for (Object a : (List<?>) info)
                        aliases.add(String.valueOf(a).toLowerCase());
                else if (info != null)
                    aliases.add(String.valueOf(info).toLowerCase());
                String name = String.valueOf(e.getKey()).toLowerCase();
                commands.put(name, new PluginCommand(name, aliases, this));
            }
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (JavaPlugin p : Server.current.pluginManager.plugins)
            if (p.getClass() == clazz)
                return clazz.cast(p);
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plugin's main class");
    }

    public PluginCommand getCommand(String name) {
        // Only the declared name is looked up, while Bukkit's also finds a command by its alias.
        return commands.get(name.toLowerCase());
    }

    public Collection<PluginCommand> getCommands() {
        return commands.values();
    }

    /** A file from the plugin's jar, or null when the jar has none. */
    public InputStream getResource(String filename) {
        URL url = loader.ownResource(filename);
        if (url == null)
            return null;
        try {
            URLConnection con = url.openConnection();
            con.setUseCaches(false);
            return con.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    public String getName() {
        return String.valueOf(description.get("name"));
    }

    /**
     * Gives the raw plugin.yml map, where Bukkit returns a PluginDescriptionFile.
     */
    public Map<String, Object> getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            Server.current.disabled(this);
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
