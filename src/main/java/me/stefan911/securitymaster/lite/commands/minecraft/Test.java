/*
 * Reports the status of either the Discord bot or the MySQL connection, chosen by the first
 * argument. The connection type and a coloured status are filled into the Server.Test.Message
 * template. Players need securitymaster.test, and a missing or unknown argument gets the usage
 * message. getConnection turns a connection name into its status text and is called only with the
 * two names that onCommand accepts.
 */
package me.stefan911.securitymaster.lite.commands.minecraft;

import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommandExecutor;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import static me.stefan911.securitymaster.lite.Main.databaseEnabled;
import static me.stefan911.securitymaster.lite.Main.jda;
import static me.stefan911.securitymaster.lite.Main.messages;
import static me.stefan911.securitymaster.lite.storage.Database.db;

public class Test implements SCommandExecutor {

    @NotNull
    private String getConnection(String connection) {
        if(connection.equalsIgnoreCase("bot")) {
            if (jda != null) {
                return ChatColor.translateAlternateColorCodes('&', "&aConnected&r");
            } else {
                return ChatColor.translateAlternateColorCodes('&', "&cDisconnected&r");
            }
        }

        if(connection.equalsIgnoreCase("mysql")) {
            if(!databaseEnabled) {
                return ChatColor.translateAlternateColorCodes('&', "&7Disabled&r");
            }

            if(db.isConnected()) {
                return ChatColor.translateAlternateColorCodes('&', "&aConnected&r");
            } else {
                return ChatColor.translateAlternateColorCodes('&', "&cDisconnected&r");
            }
        }

        return ChatColor.translateAlternateColorCodes('&', "&7Unknown&r");
    }

    @Override
    public void onCommand(CommandSender snd, String[] args) {
        if (snd instanceof Player) {
            Player p = (Player) snd;
            if (!p.hasPermission("securitymaster.test")) {
                p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                return;
            }
        }

        // For example, "/sm test MySQL" takes the second branch. It sends the template with MySQL
        // as the type and Disabled, Connected or Disconnected as the status.
        if(args.length > 0) {
            if(args[0].equalsIgnoreCase("bot")) {
                snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Test.Message")
                        .replace("{connection_type}", "Bot")
                        .replace("{connection_status}", getConnection("bot"))
                );
            } else if(args[0].equalsIgnoreCase("mysql")) {
                snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Test.Message")
                        .replace("{connection_type}", "MySQL")
                        .replace("{connection_status}", getConnection("mysql"))
                );
            } else {
                snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Test.Usage"));
            }
        } else {
            snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Test.Usage"));
        }
    }
}
