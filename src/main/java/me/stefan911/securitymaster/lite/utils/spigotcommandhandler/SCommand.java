/*
 * Pairs a sub-command name and its aliases with an executor for a Bukkit sender. isExecuted
 * matches a typed word against them, ignoring case, and execute hands the sender and arguments to
 * the executor.
 */
package me.stefan911.securitymaster.lite.utils.spigotcommandhandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class SCommand {

    private String name;
    private List<String> aliasses;
    private SCommandExecutor executor;

    public SCommand(String name, SCommandExecutor ex) {
        this.name = name;
        this.executor = ex;
        this.aliasses = new ArrayList<>();
    }

    /**
     * The given list is stored without copying, so addAlias also changes the caller's list.
     */
    public SCommand(String name, SCommandExecutor ex, ArrayList<String> aliasses) {
        this.name = name;
        this.executor = ex;
        this.aliasses = aliasses;
    }

    public String getName() {
        return this.name;
    }

    public SCommandExecutor getExecutor() {
        return this.executor;
    }

    public void execute(CommandSender snd, String[] args) {
        this.executor.onCommand(snd, args);
    }

    public boolean isExecuted(String command) {
        if(command.equalsIgnoreCase(this.name)) return true;
        for(String s : aliasses) {
            if(command.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /**
     * Returns this for chaining. isExecuted ignores case, so the lowercasing does not change
     * matching.
     */
    public SCommand addAlias(String alias) {
        this.aliasses.add(alias.toLowerCase());
        return this;
    }
}
