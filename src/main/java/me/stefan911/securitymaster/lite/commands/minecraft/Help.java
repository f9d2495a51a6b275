/*
 * Answers the help subcommand by sending a fixed, colour-coded list of the plugin's subcommands.
 * Players need the securitymaster.help permission. Any other sender, such as the console, gets the
 * list without a permission check.
 */
package me.stefan911.securitymaster.lite.commands.minecraft;

import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommandExecutor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import static me.stefan911.securitymaster.lite.Main.messages;
import static org.bukkit.ChatColor.translateAlternateColorCodes;

public class Help implements SCommandExecutor {
    /**
     * The '&' codes are turned into chat colours only when the text is sent, so any edit here must
     * keep the '&' prefix on each colour or format code.
     */
    public static final String helpCommand =
            "\n" +
            "&7&m--------------|-&r &9&lSECURITY MASTER HELP &7&m-|--------------\n" +
            "&9/SM Help &8(&7Shows this message&8)\n" +
            "&9/SM Test &8(&7Checks the Bot / MySQL connection&8)\n" +
            "&9/SM Reload &8(&7Reloads the configuration&8)\n" +
            "&9/SM See <Player> &8(&7Shows the linked account of a player&8)\n" +
            "&9/SM Unregister <Player> &8(&7Unregisters an account&8)\n" +
            "&7&m------------------------------------------------------\n";

    @Override
    public void onCommand(CommandSender snd, String[] args) {
        if (snd instanceof Player) {
            Player p = (Player) snd;
            if (!p.hasPermission("securitymaster.help")) {
                p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                return;
            }
        }

        snd.sendMessage(translateAlternateColorCodes('&', helpCommand));
    }
}
