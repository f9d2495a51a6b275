/*
 * Tracks one player's login state and drives the Discord-based login or registration. startProcess
 * marks the player logged out and picks a step: registered players get an eight-character password
 * by Discord direct message, and others get a six-character code in chat, kept in the shared
 * discordRegisterCodes map. An optional timer kicks the player if they are still not logged in
 * when it fires. reset and finish return the state to logged in, and finish also clears the stored
 * password and message id. Events announcing the password or code are fired on the main thread a
 * tick later.
 */
package me.stefan911.securitymaster.lite.utils.account;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerReceivePasswordEvent;
import me.stefan911.securitymaster.lite.api.events.player.PlayerReceiveRegisterEvent;
import me.stefan911.securitymaster.lite.utils.loginfactory.LoginStep;
import me.stefan911.securitymaster.lite.utils.loginfactory.RandomCodeFactory;

import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class LoginManager {

    private boolean loggedIn;
    private LoginStep loginStep;
    private DiscordLogin discordLogin;
    private BukkitTask loginTimeout;

    /**
     * Registration codes keyed by player UUID and shared by every instance; a new code for the
     * same player replaces the old one.
     */
    public static HashMap<UUID, String> discordRegisterCodes = new HashMap<>();

    public LoginManager(boolean loggedIn, LoginStep step) {
        this.loggedIn = loggedIn;
        this.loginStep = step;
        discordLogin = new DiscordLogin();
    }

    /**
     * A new manager starts logged in with no step, so the player counts as logged in until
     * startProcess runs.
     */
    public LoginManager() {
        this.loggedIn = true;
        this.loginStep = null;
        discordLogin = new DiscordLogin();
    }

    public void reset() {
        loggedIn = true;
        loginStep = null;
        // The login time of a login that has ended no longer runs.
        if (loginTimeout != null)
            loginTimeout.cancel();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public DiscordLogin getDiscordLogin() {
        return discordLogin;
    }

    public LoginStep getLoginStep() {
        return loginStep;
    }

    /**
     * Unlike reset, this also clears the Discord password and message id, so neither is kept once
     * the login ends.
     */
    public void finish() {
        reset();
        discordLogin.reset();
    }

    public void startProcess(Player p, boolean registered, long delay) {
        // loggedIn is cleared before any message or timer is scheduled, so the timeout check sees
        // the player as not logged in from the start.
        loggedIn = false;
        if (registered) {
            loginStep = LoginStep.LOGIN;
            if (delay > 0L) {
                // delay is in seconds and the scheduler runs 20 ticks per second, so a delay of 3
                // sends the password after 60 ticks.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        sendLogin(p);
                    }
                }.runTaskLater(JavaPlugin.getPlugin(Main.class), 20 * delay);
            } else {
                sendLogin(p);
            }
        } else {
            loginStep = LoginStep.REGISTER;
            sendRegister(p);
        }

        // The timeout starts together with the login, so it also counts any send delay; with Time
        // set to 60 the kick comes 1200 ticks after startProcess unless the player has logged in
        // by then.
        if (Main.settings.getBoolean("Server.LoginTime.Enabled")) {
            loginTimeout = new BukkitRunnable() {
                @Override
                public void run() {
                    AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
                    if (!acc.getLoginManager().isLoggedIn()) {
                        // The player is fetched again by UUID because the captured one may have
                        // left; an offline player is skipped rather than kicked.
                        Player target = Bukkit.getPlayer(p.getUniqueId());
                        if (target == null) {
                            return;
                        }
                        target.kickPlayer(Main.messages.getString("Server.Login.Fail"));
                    }
                }
            }.runTaskLater(JavaPlugin.getPlugin(Main.class), 20 * Main.settings.getInt("Server.LoginTime.Time"));
        }
    }

    private void sendLogin(Player p) {
        // Runs off the main thread because the direct-message calls below block on complete(); the
        // kicks and the event are scheduled back onto the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(JavaPlugin.getPlugin(Main.class), new Runnable() {
            @Override
            public void run() {
                String code = RandomCodeFactory.generateCode(8);

                p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.Message"));

                AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());

                // Without a guild no member can be looked up, so the player is only told about the
                // error and no password is stored.
                if (Main.guild == null) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSome error occurred while logging in. Please contact the server owner or rejoin."));
                    return;
                }

                Member m;
                try {
                    // A member no longer in the guild is null here, and gets the message-fail kick too.
                    m = Objects.requireNonNull(Main.guild.getMemberById(acc.getDiscordID()));
                } catch (Exception ex) {
                    // The kick is run as a scheduler task five ticks later so it happens on the
                    // main thread.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            p.kickPlayer(Main.messages.getString("Server.Login.MessageFail"));
                        }
                    }.runTaskLater(JavaPlugin.getPlugin(Main.class), 5L);
                    return;
                }

                Message msg;
                try {
                    // Opens the member's private channel and sends the login template with
                    // {servername}, {ip} and {password} filled in; both steps block, and a failure
                    // in either leads to the RequireDMs kick.
                    msg = m.getUser().openPrivateChannel().complete().sendMessage(Main.messages.getString("Discord.Login.Message").replace("{servername}", Main.settings.getString("Server.Name"))
                            .replace("{ip}", p.getAddress().getHostString()).replace("{password}", code)).complete();
                } catch (Exception ex) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            p.kickPlayer(Main.messages.getString("Server.Login.RequireDMs"));
                        }
                    }.runTaskLater(JavaPlugin.getPlugin(Main.class), 5L);
                    return;
                }

                // Password and message id are stored only after the message was sent, so a failed
                // send leaves the earlier values in place.
                discordLogin.initialize(code, msg.getId());

                if (Main.settings.getBoolean("Discord.Emotes.Enabled")) {
                    // EMOTE passes the identifier straight through as the reaction, while
                    // SNOWFLAKE first resolves it to a custom emote by id; any other type adds no
                    // reaction. Reactions are queued, not awaited.
                    switch (Main.acceptEmote.getType()) {
                        case EMOTE: {
                            msg.addReaction(Main.acceptEmote.getIdentifier()).queue();
                            break;
                        }
                        case SNOWFLAKE: {
                            msg.addReaction(Main.jda.getEmoteById(Main.acceptEmote.getIdentifier())).queue();
                            break;
                        }
                        default:
                            break;
                    }

                    switch (Main.rejectEmote.getType()) {
                        case EMOTE: {
                            msg.addReaction(Main.rejectEmote.getIdentifier()).queue();
                            break;
                        }
                        case SNOWFLAKE: {
                            msg.addReaction(Main.jda.getEmoteById(Main.rejectEmote.getIdentifier())).queue();
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Fired one tick later on the main thread, after the password and message id are
                // stored.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Bukkit.getPluginManager().callEvent(
                                new PlayerReceivePasswordEvent(p,
                                        AccountManager.getAccountManager(p.getUniqueId())));
                    }
                }.runTaskLater(JavaPlugin.getPlugin(Main.class), 1L);
            }
        });
    }

    private void sendRegister(Player p) {
        // The code is stored under the player's UUID before it is shown in chat; no Discord
        // message is sent for registration.
        String code = RandomCodeFactory.generateCode(6);

        discordRegisterCodes.put(p.getUniqueId(), code);

        p.sendMessage(Main.messages.getString("Prefix") +
                Main.messages.getString("Server.Register.Message")
                        .replace("{code}", code));

        // The register event is fired one tick later on the main thread rather than from inside
        // startProcess.
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getPluginManager().callEvent(new PlayerReceiveRegisterEvent(p,
                        AccountManager.getAccountManager(p.getUniqueId())));
            }
        }.runTaskLater(JavaPlugin.getPlugin(Main.class), 1L);
    }

}
