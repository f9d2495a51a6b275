/*
 * Pairs a Discord command name and its aliases with an executor. isExecuted decides, ignoring
 * case, whether a typed word names this command, and execute passes the event and arguments to the
 * executor.
 */
package me.stefan911.securitymaster.lite.utils.discordcommandhandler;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

public class DCommand {

    private String name;
    private List<String> aliasses;
    private DCommandExecutor executor;

    public DCommand(String name, DCommandExecutor ex) {
        this.name = name;
        this.executor = ex;
        this.aliasses = new ArrayList<>();
    }

    /**
     * The given list is stored as is, so later addAlias calls also change the caller's list.
     */
    public DCommand(String name, DCommandExecutor ex, ArrayList<String> aliasses) {
        this.name = name;
        this.executor = ex;
        this.aliasses = aliasses;
    }

    public String getName() {
        return this.name;
    }

    public DCommandExecutor getExecutor() {
        return this.executor;
    }

    public void execute(GuildMessageReceivedEvent e, String[] args) {
        this.executor.onCommand(e, args);
    }

    public boolean isExecuted(String command) {
        if(command.equalsIgnoreCase(this.name)) return true;
        for(String s : aliasses) {
            if(command.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /**
     * Returns this so calls can be chained. Lowercasing does not affect matching, since isExecuted
     * ignores case.
     */
    public DCommand addAlias(String alias) {
        this.aliasses.add(alias.toLowerCase());
        return this;
    }
}
