/*
 * Handles the Bukkit command "securitymaster" by sending its first argument to the first
 * registered SCommand whose name or alias matches, ignoring case, along with the remaining
 * arguments. The constructor makes this the command's executor, so the command must be declared in
 * the plugin description for getCommand to find it. With no arguments or no match, the sender gets
 * the noCommand text with its & colour codes translated.
 */
package me.stefan911.securitymaster.lite.utils.spigotcommandhandler;

import java.util.ArrayList;

import me.stefan911.securitymaster.lite.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class SHandler implements CommandExecutor {

    /**
     * The & codes are turned into Bukkit colour codes before sending. &m strikes through the dash
     * lines, and &r resets formatting.
     */
    public static final String noCommand =
            "\n" +
            "&7&m------------------------|-&r &9&lSECURITY MASTER &7&m-|------------------------\n" +
            "&7  This plugin was developed by &fExampleDev&7. This is the lite version\n" +
            "&7of the premium plugin that will be released soon. You can download the\n" +
            "&7plugin here: &8(&fhttp://download.example&8)&7.\n" +
            "&7  For any help regarding the commands use &f/SM Help&7. If you found a bug,\n" +
            "&7please consider contacting the developer &8(&fExampleDev#0000&8) &7on\n"+
            "&7Discord or join his support server &8(&fhttps://support.example&8)&7\n" +
            "&7&m--------------------------------------------------------------------\n";

    /**
     * Searched in insertion order, and the first match wins, so a name registered twice only
     * reaches its first command.
     */
    public ArrayList<SCommand> commands;

    public SHandler() {
        JavaPlugin.getPlugin(Main.class).getCommand("securitymaster").setExecutor(this);
        commands = new ArrayList<>();
    }

    public void addCommand(SCommand command) {
        this.commands.add(command);
    }

    public void addCommand(String name, SCommandExecutor ex) {
        this.commands.add(new SCommand(name.toLowerCase(), ex));
    }

    @Override
    public boolean onCommand(CommandSender snd, Command cmd, String label, String[] arguments) {
        // Other commands routed here return true and print nothing.
        if(cmd.getName().equalsIgnoreCase("securitymaster")) {
            boolean found = false;
            String commandName;
            String[] args;
            if(arguments.length > 0) {
                // first argument is the sub-command name, the rest are its arguments
                commandName = arguments[0];
                // Example: "/securitymaster ban Bob now" gives commandName "ban" and args ["Bob",
                // "now"]. The shift below writes into the arguments array itself.
                args = new String[arguments.length - 1];
                for(int i = 1; i < arguments.length; i++) {
                    arguments[i - 1] = arguments[i];
                }

                for(int i = 0; i < args.length; i++) {
                    args[i] = arguments[i];
                }
                for(SCommand command : this.commands) {
                    if(command.isExecuted(commandName)) {
                        command.execute(snd, args);
                        found = true;
                        break;
                    }
                }
            }
            if(!found) {
                snd.sendMessage(ChatColor.translateAlternateColorCodes('&', noCommand));
            }
        }
        // Returning true tells Bukkit the command was handled, so its usage message is never
        // shown.
        return true;
    }
}
