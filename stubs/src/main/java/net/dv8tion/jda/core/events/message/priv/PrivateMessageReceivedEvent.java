// Stand-in for JDA 3's PrivateMessageReceivedEvent: a message was written in a DM with the bot.
package net.dv8tion.jda.core.events.message.priv;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

public class PrivateMessageReceivedEvent extends Event {

    private final Message message;

    public PrivateMessageReceivedEvent(JDA api, Message message) {
        super(api);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public PrivateChannel getChannel() {
        return (PrivateChannel) message.getChannel();
    }

    public User getAuthor() {
        return message.getAuthor();
    }
}
