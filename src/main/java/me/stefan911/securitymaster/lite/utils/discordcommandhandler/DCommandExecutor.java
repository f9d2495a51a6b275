/*
 * Callback a DCommand runs with the message event and its arguments.
 */
package me.stefan911.securitymaster.lite.utils.discordcommandhandler;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

public interface DCommandExecutor {

    void onCommand(GuildMessageReceivedEvent e, String[] args);

}
