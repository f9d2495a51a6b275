// Stand-in for Bukkit's static facade: every call goes to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return Server.current.console;
    }

    public static PluginManager getPluginManager() {
        return Server.current.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return Server.current.scheduler;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return Server.current.getOnlinePlayers();
    }

    public static Player getPlayer(UUID uuid) {
        for (Player p : getOnlinePlayers())
            if (p.getUniqueId().equals(uuid))
                return p;
        return null;
    }

    /** The online player whose name starts with the given one, the shortest such name first: an exact name wins. */
    public static Player getPlayer(String name) {
        Player found = null;
        for (Player p : getOnlinePlayers())
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length()))
                found = p;
        return found;
    }

    public static Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers())
            if (p.getName().equalsIgnoreCase(name))
                return p;
        return null;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return Server.current.getOfflinePlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return Server.current.getOfflinePlayer(uuid);
    }

    /**
     * Only that one world can be found, by exact name, unlike Bukkit, which looks among all loaded
     * worlds.
     */
    public static World getWorld(String name) {
        return Server.current.world.getName().equals(name) ? Server.current.world : null;
    }
}
