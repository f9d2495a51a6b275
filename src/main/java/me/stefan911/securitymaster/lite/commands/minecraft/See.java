/*
 * Looks up which Discord member a Minecraft player is linked to and reports both names to the
 * sender. The target is resolved first as an online player, then as an offline player who has
 * played before. Its account comes from the AccountManager cache or is loaded fresh. The Discord
 * member lookup then runs in an asynchronous scheduler task, which sends the final message. A
 * missing link, a failed lookup and a member absent from the guild all produce the same
 * NotRegistered message.
 */
package me.stefan911.securitymaster.lite.commands.minecraft;

import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommandExecutor;

import net.dv8tion.jda.core.entities.Member;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import static me.stefan911.securitymaster.lite.Main.guild;
import static me.stefan911.securitymaster.lite.Main.messages;
import static org.bukkit.ChatColor.translateAlternateColorCodes;
import static org.bukkit.plugin.java.JavaPlugin.getPlugin;

public class See implements SCommandExecutor {

    @Override
    public void onCommand(CommandSender snd, String[] args) {
        if (snd instanceof Player) {
            Player p = (Player) snd;
            if (!p.hasPermission("securitymaster.see")) {
                p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                return;
            }
        }

        // A null guild means the configured guild could not be resolved, so no member lookup is
        // possible.
        if (guild == null) {
            snd.sendMessage(translateAlternateColorCodes('&', "&c&lSome error occurred while executing the command. Please contact the server owner."));
            return;
        }

        if (args.length > 0) {
            UUID uuid = null;

            // Both name lookups are made, and the online player wins. The offline entry is used
            // only if it has played before, so a name never seen on this server yields no UUID.
            Player p = Bukkit.getPlayer(args[0]);
            OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);

            if (p != null) {
                uuid = p.getUniqueId();
            } else if (op != null && op.hasPlayedBefore()) {
                uuid = op.getUniqueId();
            }

            if (uuid != null) {
                AccountManager acc;

                // Uses the cached manager when one exists. Otherwise it constructs one for the
                // UUID.
                if (AccountManager.isCached(uuid)) {
                    acc = AccountManager.getAccountManager(uuid);
                } else {
                    acc = new AccountManager(uuid);
                }

                if (acc.getDiscordID() == null) {
                    snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.NotRegistered"));
                    return;
                }

                // The Discord member lookup runs off the server thread. acc, p, op and snd are
                // captured by the task.
                Bukkit.getScheduler().runTaskAsynchronously(getPlugin(Main.class), new Runnable() {
                    @Override
                    public void run() {
                        Member m;

                        try {
                            // Any exception from the lookup is reported to the sender as not
                            // registered, rather than escaping the task.
                            m = guild.getMemberById(acc.getDiscordID());
                        } catch (Exception ex) {
                            snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.NotRegistered"));
                            return;
                        }

                        // The linked member may no longer be in the guild
                        if (m == null) {
                            snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.NotRegistered"));
                            return;
                        }

                        // The Minecraft name comes from the online player when present, else from
                        // the offline entry. The Discord name is built as name#discriminator; for
                        // example, user Alex with discriminator 0420 shows as Alex#0420.
                        snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.Message")
                                .replace("{minecraft_account}", p != null ? p.getName() : op.getName())
                                .replace("{discord_account}", m.getUser().getName() + "#" + m.getUser().getDiscriminator())
                        );
                    }
                });
            } else {
                snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.NotRegistered"));
            }
        } else {
            snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.See.Usage"));
        }
    }
}
