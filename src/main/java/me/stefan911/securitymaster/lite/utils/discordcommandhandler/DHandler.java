/*
 * Listens for guild messages on the shared JDA client and dispatches prefixed ones to the
 * registered DCommands. A message is dropped if commands are disabled in settings, if a bot wrote
 * it, or if it comes from a guild other than Main.guild when that is set. Otherwise the prefix is
 * stripped, the first space-separated word picks the first matching command in insertion order,
 * and the remaining words become its arguments.
 */
package me.stefan911.securitymaster.lite.utils.discordcommandhandler;

import java.util.ArrayList;

import me.stefan911.securitymaster.lite.Main;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class DHandler extends ListenerAdapter {

    public ArrayList<DCommand> commands;

    /**
     * Registers itself on Main.jda, so Main.jda must exist before this is built.
     */
    public DHandler() {
        Main.jda.addEventListener(this);
        commands = new ArrayList<>();
    }

    public void addCommand(DCommand command) {
        this.commands.add(command);
    }

    public void addCommand(String name, DCommandExecutor ex) {
        this.commands.add(new DCommand(name.toLowerCase(), ex));
    }

    public void onGuildMessageReceived(GuildMessageReceivedEvent e) {
        if(!Main.settings.getBoolean("Discord.Bot.Commands.Enabled")) return;
        if(e.getAuthor().isBot()) return;

        if(Main.guild != null) {
            if(!e.getGuild().getId().equals(Main.guild.getId())) return;
        }

        String prefix = Main.settings.getString("Discord.Bot.Commands.Prefix");
        String message = e.getMessage().getContentDisplay();
        message = message.substring(message.startsWith(prefix) ? prefix.length() : 0);

        // first word is the command name, the remaining words are its arguments
        String[] parts = message.split(" ");
        String commandName = parts[0];
        // Example: "!ban Bob now" with prefix "!" gives commandName "ban" and args ["Bob", "now"].
        String[] args = new String[parts.length - 1];
        for(int i = 1; i < parts.length; i++) {
            parts[i - 1] = parts[i];
        }

        for(int i = 0; i < args.length; i++) {
            args[i] = parts[i];
        }

        if(e.getMessage().getContentDisplay().startsWith(prefix)) {
            for(DCommand cmd : this.commands) {
                if(cmd.isExecuted(commandName)) {
                    cmd.execute(e, args);
                    break;
                }
            }
        }

        super.onGuildMessageReceived(e);
    }

}
