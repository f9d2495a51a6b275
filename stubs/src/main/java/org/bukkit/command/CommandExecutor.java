// Stand-in for Bukkit's CommandExecutor: runs a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
