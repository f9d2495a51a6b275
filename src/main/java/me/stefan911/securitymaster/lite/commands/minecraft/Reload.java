/*
 * Reloads the messages and settings configurations, then refreshes the Discord guild and the
 * accept and reject emotes that Main holds as statics. Players need securitymaster.reload, and the
 * console is not checked. The two reloads must come before registerStatics, because that method
 * reads its values from the freshly reloaded settings.
 */
package me.stefan911.securitymaster.lite.commands.minecraft;

import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommandExecutor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import static me.stefan911.securitymaster.lite.Main.acceptEmote;
import static me.stefan911.securitymaster.lite.Main.guild;
import static me.stefan911.securitymaster.lite.Main.jda;
import static me.stefan911.securitymaster.lite.Main.log;
import static me.stefan911.securitymaster.lite.Main.messages;
import static me.stefan911.securitymaster.lite.Main.rejectEmote;
import static me.stefan911.securitymaster.lite.Main.settings;

public class Reload implements SCommandExecutor {
    /**
     * Recomputes the statics that depend on settings. Any exception from the guild lookup leaves
     * guild null, and the See command then refuses to run.
     */
    private void registerStatics() {
        try {
            guild = jda.getGuildById(settings.getString("Discord.GuildID"));
        } catch (Exception ex) {
            guild = null;
        }

        acceptEmote = settings.getEmote("Discord.Emotes.Accept");
        rejectEmote = settings.getEmote("Discord.Emotes.Reject");
    }

    @Override
    public void onCommand(CommandSender snd, String[] args) {
        // This name appears in the log line and stays "Console" for any sender that is not a
        // player.
        String sender = "Console";
        if (snd instanceof Player) {
            Player p = (Player) snd;
            if (!p.hasPermission("securitymaster.reload")) {
                p.sendMessage(messages.getString("Prefix") + messages.getString("NoPermission"));
                return;
            }

            sender = p.getName();
        }

        messages.reload();
        settings.reload();

        registerStatics();

        snd.sendMessage(messages.getString("Prefix") + messages.getString("Server.ReloadSuccess"));
        log("Successfully reloaded the plugin configurations. (by &f" + sender + "&r)");
    }
}
