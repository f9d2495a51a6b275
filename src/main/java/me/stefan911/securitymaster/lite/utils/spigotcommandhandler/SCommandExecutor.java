/*
 * Callback an SCommand runs with the sender and arguments.
 */
package me.stefan911.securitymaster.lite.utils.spigotcommandhandler;

import org.bukkit.command.CommandSender;

public interface SCommandExecutor {

    public void onCommand(CommandSender snd, String[] args);

}
