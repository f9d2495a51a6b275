// Stand-in for JDA 3's ListenerAdapter: a bot's event listener; onEvent picks the handler for the event's type.
package net.dv8tion.jda.core.hooks;

import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.events.guild.member.GuildMemberLeaveEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.react.PrivateMessageReactionAddEvent;

public abstract class ListenerAdapter {

    // Subclasses override the events they want; by default an event is ignored.

    public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
    }

    public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {
    }

    public void onPrivateMessageReactionAdd(PrivateMessageReactionAddEvent event) {
    }

    public void onGuildMemberLeave(GuildMemberLeaveEvent event) {
    }

    public void onEvent(Event event) {
        if (event instanceof GuildMessageReceivedEvent)
            onGuildMessageReceived((GuildMessageReceivedEvent) event);
        else if (event instanceof PrivateMessageReceivedEvent)
            onPrivateMessageReceived((PrivateMessageReceivedEvent) event);
        else if (event instanceof PrivateMessageReactionAddEvent)
            onPrivateMessageReactionAdd((PrivateMessageReactionAddEvent) event);
        else if (event instanceof GuildMemberLeaveEvent)
            onGuildMemberLeave((GuildMemberLeaveEvent) event);
    }
}
