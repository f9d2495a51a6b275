/*
 * Links a Discord user to an online player through a register code. Codes live in the shared
 * LoginManager.discordRegisterCodes map keyed by player uuid; a Discord command with a code as its
 * first argument registers that player's account to the sender's Discord id. When the channel
 * restriction is on, commands outside the configured channel are ignored, and a Discord user
 * already linked to an account is refused. On success the login is finished, both sides are told,
 * and PlayerRegisterEvent fires a tick later.
 */
package me.stefan911.securitymaster.lite.systems.login;

import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerRegisterEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.account.LoginManager;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DCommandExecutor;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RegisterSystem implements DCommandExecutor, Listener {

    /**
     * Scans every entry until a code matches; an empty map or an unknown code gives null, and if
     * two players held the same code the first found in key-set order wins.
     */
    private UUID getUniqueId(String code) {

        for (UUID uuid : LoginManager.discordRegisterCodes.keySet()) {

            if (LoginManager.discordRegisterCodes.get(uuid).equals(code))
                return uuid;
        }

        return null;
    }

    @Override
    public void onCommand(GuildMessageReceivedEvent e, String[] args) {

        if (Main.settings.getBoolean("Discord.Channels.Commands.Enabled")) {

            if (!e.getChannel().getId().equals(Main.settings.getString("Discord.Channels.Commands.ID")))
                return;

        }

        // A non-null account for the sender's Discord id means this Discord user is already
        // linked, so the command stops here.
        AccountManager manager = AccountManager.getAccountManager(e.getMember().getUser().getId());

        if (manager != null) {

            e.getChannel().sendMessage(Main.messages.getString("Discord.Register.AlreadyRegistered")
                    .replace("{name}", Bukkit.getOfflinePlayer(manager.getUniqueId()).getName()))
                    .queue();
            return;
        }

        // Only args[0] is read; any further arguments are ignored.
        if (args.length > 0) {

            UUID uuid = getUniqueId(args[0]);

            // Codes are removed on quit (see onQuit), but the player may quit between the match
            // and this lookup; then the code counts as not valid.
            final Player p = uuid == null ? null : Bukkit.getPlayer(uuid);

            if (p != null) {

                AccountManager acc = AccountManager.getAccountManager(uuid);
                acc.register(e.getMember().getUser().getId());

                // Finishing the login right after register lets the player in without a separate
                // login step.
                acc.getLoginManager().finish();

                e.getChannel().sendMessage(Main.messages.getString("Discord.Register.Success")
                        .replace("{name}", p.getName()))
                        .queue();

                p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.Success")
                        .replace("{account}", e.getMember().getUser().getName() + "#" + e.getMember().getUser().getDiscriminator()));
                // Scheduled one tick later so PlayerRegisterEvent listeners run on the server main
                // thread, not the Discord event thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        // Call PlayerRegisterEvent
                        Bukkit.getPluginManager().callEvent(new PlayerRegisterEvent(p, acc));
                    }
                }.runTaskLater(JavaPlugin.getPlugin(Main.class), 1);


            }else {
                e.getChannel().sendMessage(Main.messages.getString("Discord.Register.Fail")).queue();
            }

        } else {
            e.getChannel().sendMessage(Main.messages.getString("Discord.Register.Usage")).queue();
        }
    }

    /**
     * Drops the quitting player's pending code so it can no longer be matched.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
        LoginManager.discordRegisterCodes.remove(e.getPlayer().getUniqueId());
    }
}
