/*
 * A separate plugin that drives the SecurityMaster API the way an outside plugin would, and
 * reports what it sees. On enable it probes which callers getInstance turns away, keeps its own
 * instance and registers its handlers and the "api" command. Each subcommand calls one API method
 * and echoes the result to the sender. Each event handler writes a line through api.log so tests
 * can read the event's fields.
 */
package me.stefan911.securitymaster.lite.apiuser;

import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.SecurityMasterAPI;
import me.stefan911.securitymaster.lite.api.events.player.*;
import me.stefan911.securitymaster.lite.api.exceptions.NullPluginException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** Another plugin on the server, as the API's users write one: it calls the API from its command "api" and logs the events it gets. */
public class ApiUserPlugin extends JavaPlugin implements Listener, CommandExecutor {

    private SecurityMasterAPI api;

    @Override
    public void onEnable() {
        // Tries a null plugin and SecurityMaster's own Main in turn; each caller that gets
        // NullPluginException is printed as "refused <name>: <message>", with null as the name for
        // the null plugin.
        for (Plugin plugin : new Plugin[] {null, JavaPlugin.getPlugin(Main.class)}) {
            try {
                SecurityMasterAPI.getInstance(plugin);
            } catch (NullPluginException ex) {
                Bukkit.getConsoleSender().sendMessage("refused " + (plugin == null ? null : plugin.getName()) + ": " + ex.getMessage());
            }
        }
        // Only this plugin's own instance is kept; every command and handler below uses it.
        api = SecurityMasterAPI.getInstance(this);
        Bukkit.getPluginManager().registerEvents(this, this);
        // getCommand returns null unless "api" is declared in this plugin's plugin.yml.
        getCommand("api").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Both lookups use the second argument: p is null for a player who is not online, while
        // uuid also covers offline players, which is what registerUuid and unregisterUuid need.
        Player p = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
        UUID uuid = args.length > 1 ? Bukkit.getOfflinePlayer(args[1]).getUniqueId() : null;
        String answer = "done";
        switch (args[0]) {
            case "state":
                // Four booleans in a fixed order: registered, registering, logging in, logged in;
                // for example "true false false true" for a logged-in player.
                answer = api.isRegistered(p) + " " + api.isRegistering(p) + " " + api.isLoggingIn(p) + " " + api.isLoggedIn(p);
                break;
            case "register": api.register(p, args[2]); break;
            case "registerUuid": api.register(uuid, args[2]); break;
            case "unregister": api.unregister(p); break;
            case "unregisterUuid": api.unregister(uuid); break;
            case "login": api.login(p); break;
            case "info":
                answer = api.getGuild().getName() + " " + api.getServerName() + " " + api.areCommandsEnabled() + " " + api.isMySQLEnabled()
                        + " " + api.getApiVersion() + " " + api.getPluginVersion() + " " + api.getPlugin().getName();
                break;
            // Reaches past the API to the raw JDA handle and looks up one fixed guild id,
            // answering with that guild's name.
            case "jda": answer = api.getJda().getGuildById("600000000000000001").getName(); break;
            case "log": api.log(args[1]); break;
            default: answer = "unknown";
        }
        // Every reply has the form "api <subcommand>: <answer>"; answer stays "done" for calls
        // with nothing to return and becomes "unknown" for a subcommand not listed.
        sender.sendMessage("api " + args[0] + ": " + answer);
        return true;
    }

    /**
     * Private handlers are picked up too, because Bukkit's registerEvents scans declared methods.
     */
    @EventHandler
    private void on(PlayerReceiveRegisterEvent e) {
        // The last value is true while the account has no Discord id yet.
        api.log("receive register " + e.getPlayer().getName() + " " + e.getPIN() + " " + (e.getAccountManager().getDiscordID() == null));
    }

    @EventHandler
    private void on(PlayerRegisterEvent e) {
        api.log("register " + e.getPlayer().getName() + " " + e.getAccountManager().getDiscordID());
    }

    @EventHandler
    private void on(PlayerReceivePasswordEvent e) {
        // getContentDisplay shows mentions of known users as @name, not <@id>.
        api.log("receive password " + e.getPlayer().getName() + " " + e.getPassword() + " in " + e.getDiscordMessage().getContentDisplay());
    }

    @EventHandler
    private void on(PlayerLoginEvent e) {
        api.log("login " + e.getPlayer().getName() + " " + e.getAccountManager().getLoginManager().isLoggedIn());
    }

    @EventHandler
    private void on(PlayerFailLoginEvent e) {
        api.log("fail login " + e.getPlayer().getName() + " " + e.getAccountManager().getDiscordID());
    }

    @EventHandler
    private void on(PlayerPreventFlawEvent e) {
        // Logs the flaw type and the name of the Bukkit event that was cancelled to prevent it.
        api.log("flaw " + e.getPlayer().getName() + " " + e.getFlawType() + " " + e.getCancelledEvent().getEventName());
    }

    @EventHandler
    private void on(PlayerUnregisterEvent e) {
        // Logs isRegistered as it stands when the event fires, so a test can tell whether the
        // account was already removed.
        api.log("unregister " + e.getAccountManager().getUniqueId() + " " + e.getCause() + " " + e.getAccountManager().isRegistered());
    }

    @EventHandler
    private void on(PlayerQuitDiscordGuildEvent e) {
        api.log("quit guild " + e.getAccountManager().getUniqueId());
    }
}
