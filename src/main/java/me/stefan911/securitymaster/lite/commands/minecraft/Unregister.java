/*
 * Removes the Discord link of an account, either the sender's own or a named player's. With no
 * argument, a player unregisters themself, is kicked, and a PlayerUnregisterEvent with cause SELF
 * is fired; the console is refused. With a name, players also need
 * securitymaster.unregister.others. The account is taken from the cache or loaded fresh, then
 * unlinked; the player is kicked if online, a FORCED event is fired and the sender is told. In
 * both paths the unlink happens before the kick and the event.
 */
package me.stefan911.securitymaster.lite.commands.minecraft;

import me.stefan911.securitymaster.lite.api.events.player.PlayerUnregisterEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.PlayerUnregisterCause;
import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommandExecutor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import static me.stefan911.securitymaster.lite.Main.messages;
import static org.bukkit.ChatColor.translateAlternateColorCodes;

public class Unregister implements SCommandExecutor {

    @Override
    public void onCommand(CommandSender snd, String[] args) {
        if (snd instanceof Player) {
            Player p = (Player) snd;
            if (!p.hasPermission("securitymaster.unregister")) {
                p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                return;
            }
        }

        if(args.length == 0) {
            if(snd instanceof Player) {
                Player p = (Player) snd;
                AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());

                // A null Discord ID means the account has no link, so there is nothing to remove.
                if(acc.getDiscordID() != null) {
                    acc.unregister();

                    p.kickPlayer(messages.getString("Server.Register.Unregister"));
                    Bukkit.getPluginManager().callEvent(new PlayerUnregisterEvent(acc, PlayerUnregisterCause.SELF));
                } else {
                    snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Unregister.NotRegistered"));
                }
            } else {
                snd.sendMessage(translateAlternateColorCodes('&', "&9SM &f|| &bThis command was made only for players."));
            }
        } else {
            if (snd instanceof Player) {
                Player p = (Player) snd;
                // The base permission was already checked above. Unregistering someone else needs
                // this second permission too.
                if (!p.hasPermission("securitymaster.unregister.others")) {
                    p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                    return;
                }
            }

            OfflinePlayer p = Bukkit.getOfflinePlayer(args[0]);

            // Only players who have joined before count. An unknown name gets the same reply as an
            // account with no link.
            if(p != null && p.hasPlayedBefore()) {
                AccountManager acc;

                if(AccountManager.isCached(p.getUniqueId())) {
                    acc = AccountManager.getAccountManager(p.getUniqueId());
                } else {
                    acc = new AccountManager(p.getUniqueId());
                }

                if(acc.getDiscordID() != null) {
                    acc.unregister();

                    // Looked up by UUID so that an online target is kicked. An offline target is
                    // unlinked without a kick.
                    Player target = Bukkit.getPlayer(p.getUniqueId());

                    if(target != null) {
                        target.kickPlayer(messages.getString("Server.Register.Unregister"));
                    }

                    Bukkit.getPluginManager().callEvent(new PlayerUnregisterEvent(acc, PlayerUnregisterCause.FORCED));

                    snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Unregister.Success"));
                } else {
                    snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Unregister.NotRegistered"));
                }
            } else {
                snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.Unregister.NotRegistered"));
            }
        }
    }

}
