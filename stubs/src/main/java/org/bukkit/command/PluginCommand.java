// Stand-in for Bukkit's PluginCommand: a plugin.yml command and the executor its plugin sets on it.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, Plugin owner) {
        super(name, aliases);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public Plugin getPlugin() {
        return owner;
    }
}
