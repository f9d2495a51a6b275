/*
 * Gates a player's login behind a Discord check for accounts at the LOGIN step. The player either
 * types the password held by the login manager's Discord login into chat, or reacts to the Discord
 * private message with that login's message id using the accept or reject emote. Both success
 * paths go through login(), which finishes the login manager and fires PlayerLoginEvent a tick
 * later; rejection kicks the player. On quit during the LOGIN step, the Discord message is edited
 * to a failure text, PlayerFailLoginEvent fires and an optional alert goes to a configured guild
 * channel before the account's login state is reset.
 */
package me.stefan911.securitymaster.lite.systems.login;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerFailLoginEvent;
import me.stefan911.securitymaster.lite.api.events.player.PlayerLoginEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.account.LoginManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.LoginStep;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.events.message.priv.react.PrivateMessageReactionAddEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LoginSystem extends ListenerAdapter implements Listener {

    /**
     * Called from the chat handler and from the Discord reaction handler, so it may run off the
     * server main thread; only the message, the finish and the scheduling happen here directly.
     */
    private void login(Player p, AccountManager acc) {

        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.Success"));

        if (Main.settings.getBoolean("Discord.DeleteLoginMessages")) {
            // The message id is kept before finish() clears it, so the login is finished at once,
            // whatever Discord answers to the delete.
            final String messageId = acc.getLoginManager().getDiscordLogin().getMessageId();
            acc.getLoginManager().finish();

            // The delete chain uses blocking complete() calls, so it runs on an async task; the
            // private channel is reached through the guild member for the account's Discord id.
            Bukkit.getScheduler().runTaskAsynchronously(JavaPlugin.getPlugin(Main.class), new Runnable() {
                @Override
                public void run() {
                    Main.guild.getMemberById(acc.getDiscordID()).getUser()
                            .openPrivateChannel().complete()
                            .getMessageById(messageId).complete()
                            .delete().queue();
                }
            });
        } else {

            acc.getLoginManager().finish();

        }

        // The event is scheduled one tick later so listeners of PlayerLoginEvent run on the server
        // main thread, whichever thread called login().
        new BukkitRunnable() {
            @Override
            public void run() {

                // Call PlayerLoginEvent
                Bukkit.getPluginManager().callEvent(new PlayerLoginEvent(p, acc));
            }
        }.runTaskLater(JavaPlugin.getPlugin(Main.class), 1);
    }

    /**
     * Only kicks the player, 5 ticks later on the main thread; the login state itself is left as
     * it is here.
     */
    private void fail(Player p) {

        new BukkitRunnable() {
            @Override
            public void run() {
                p.kickPlayer(Main.messages.getString("Server.Login.Fail"));
            }
        }.runTaskLater(JavaPlugin.getPlugin(Main.class), 5);
    }

    /**
     * Any exception from the channel lookup, such as an unparsable configured id, counts the same
     * as a missing channel: no alert is sent.
     */
    private void sendAlert(Guild g, String user, String ip) {

        TextChannel channel;
        try {
            channel = g.getTextChannelById(Main.settings.getString("Discord.Channels.Alerts.ID"));
        } catch (Exception ex) {
            channel = null;
        }

        if (channel == null)
            return;

        channel.sendMessage(Main.messages.getString("Discord.Login.Alert")
                .replace("{user}", user)
                .replace("{ip}", ip)
                .replace("{servername}", Main.settings.getString("Server.Name")))
                .queue();
    }

    /**
     * Chat is treated as a login attempt only for a cached account that is not logged in and is at
     * the LOGIN step; every other message passes through untouched.
     */
    @EventHandler
    private void onLogin(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();

        if (!AccountManager.isCached(p.getUniqueId()))
            return;

        AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());

        LoginManager loginManager = acc.getLoginManager();

        if (loginManager.isLoggedIn())
            return;

        if (!loginManager.getLoginStep().equals(LoginStep.LOGIN))
            return;

        // Cancelled before the comparison, so both right and wrong guesses are kept out of public
        // chat.
        e.setCancelled(true);

        // An exact, case-sensitive match is required; a wrong guess only sends a message and
        // leaves the step at LOGIN, so the player may try again.
        if (e.getMessage().equals(loginManager.getDiscordLogin().getPassword()))
            login(p, acc);
        else
            p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.WrongPassword"));
    }

    /**
     * Reactions by bots, or any reaction while emotes are disabled in the settings, are ignored.
     */
    @Override
    public void onPrivateMessageReactionAdd(PrivateMessageReactionAddEvent e) {

        if (e.getUser().isBot())
            return;

        if (!Main.settings.getBoolean("Discord.Emotes.Enabled"))
            return;

        // The account is found by the reacting user's Discord id; a user with no linked account
        // gets null and is ignored.
        AccountManager acc = AccountManager.getAccountManager(e.getUser().getId());

        if (acc == null)
            return;

        // The reaction only counts on the exact message whose id the pending login holds, and only
        // while the account is still at the LOGIN step.
        if (!acc.getLoginManager().isLoggedIn()
                && acc.getLoginManager().getLoginStep().equals(LoginStep.LOGIN)
                && e.getMessageId().equals(acc.getLoginManager().getDiscordLogin().getMessageId())) {

            Player p = Bukkit.getPlayer(acc.getUniqueId());

            // Two separate checks: an emote matching neither accept nor reject does nothing.
            if (Main.acceptEmote.equalsEmote(e.getReactionEmote()))
                login(p, acc);
            if (Main.rejectEmote.equalsEmote(e.getReactionEmote()))
                fail(p);
        }

        super.onPrivateMessageReactionAdd(e);
    }

    /**
     * Players without securitymaster.use or without a cached account are skipped; the rest runs
     * async because the Discord calls block.
     */
    @EventHandler
    private void onLeave(PlayerQuitEvent e) {

        final Player p = e.getPlayer();

       if (!p.hasPermission("securitymaster.use"))
           return;

        if (!AccountManager.isCached(p.getUniqueId()))
            return;

        final AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
        final LoginManager login = acc.getLoginManager();

        Bukkit.getScheduler().runTaskAsynchronously(JavaPlugin.getPlugin(Main.class), new Runnable() {
            @Override
            public void run() {

                // Accounts already logged in, or at another step, skip the failure handling and
                // only reach resetLogin().
                if (!login.isLoggedIn()) {
                    if (login.getLoginStep().equals(LoginStep.LOGIN)) {

                        Guild g = Main.guild;

                        // A missing guild or member ends the task here, before resetLogin() is
                        // reached.
                        if (g == null)
                            return;

                        Member m;

                        // Any exception from the member lookup is treated as a missing member.
                        try {
                            m = g.getMemberById(acc.getDiscordID());
                        } catch (Exception ex) {
                            m = null;
                        }

                        if (m == null)
                            return;

                        // The login message becomes the fail text with {servername} and {ip}
                        // filled in; any failure of the edit is swallowed so the event and alert
                        // still follow.
                        try {
                            m.getUser().openPrivateChannel().complete()
                                    .getMessageById(login.getDiscordLogin().getMessageId()).complete()
                                    .editMessage(Main.messages.getString("Discord.Login.Fail")
                                    .replace("{servername}", Main.settings.getString("Server.Name"))
                                    .replace("{ip}", p.getAddress().getHostString())).queue();
                        } catch (Exception ex) {
                            // Ignore failures while editing the login message
                        }

                        // Scheduled onto the main thread one tick later; the account is looked up
                        // again by uuid at that moment rather than reusing acc.
                        new BukkitRunnable() {
                            @Override
                            public void run() {

                                // Call PlayerFailLoginEvent on player quit.
                                Bukkit.getPluginManager().callEvent(new PlayerFailLoginEvent(p, AccountManager.getAccountManager(p.getUniqueId())));
                            }
                        }.runTaskLater(JavaPlugin.getPlugin(Main.class), 1);

                        if (Main.settings.getBoolean("Discord.Channels.Alerts.Enabled")) {

                            // The alert names the user by Discord mention, so the channel shows it
                            // as a link to the member.
                            String user = m.getAsMention();

                            sendAlert(g, user, p.getAddress().getHostString());

                        }
                    }
                }

                acc.resetLogin();
            }
        });
    }

}
