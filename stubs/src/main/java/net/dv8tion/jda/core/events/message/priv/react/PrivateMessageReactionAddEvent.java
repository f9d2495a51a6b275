// Stand-in for JDA 3's PrivateMessageReactionAddEvent: someone reacted on a message in a DM with the bot.
package net.dv8tion.jda.core.events.message.priv.react;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.MessageReaction;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

/**
 * Keeps only the user, channel, message id and emote, unlike JDA's event, which also offers
 * getReaction with the whole MessageReaction.
 */
public class PrivateMessageReactionAddEvent extends Event {

    private final User user;
    private final PrivateChannel channel;
    private final String messageId;
    private final MessageReaction.ReactionEmote emote;

    public PrivateMessageReactionAddEvent(JDA api, User user, PrivateChannel channel, String messageId,
            MessageReaction.ReactionEmote emote) {
        super(api);
        this.user = user;
        this.channel = channel;
        this.messageId = messageId;
        this.emote = emote;
    }

    public User getUser() {
        return user;
    }

    public PrivateChannel getChannel() {
        return channel;
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageReaction.ReactionEmote getReactionEmote() {
        return emote;
    }
}
