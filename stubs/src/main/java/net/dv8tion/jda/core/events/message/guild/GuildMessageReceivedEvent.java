// Stand-in for JDA 3's GuildMessageReceivedEvent: a message was posted in a guild's text channel.
package net.dv8tion.jda.core.events.message.guild;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

public class GuildMessageReceivedEvent extends Event {

    private final Message message;
    private final Member member;

    /** The member is the author as a member of the guild when the message was posted. */
    public GuildMessageReceivedEvent(JDA api, Message message, Member member) {
        super(api);
        this.message = message;
        this.member = member;
    }

    public Message getMessage() {
        return message;
    }

    public TextChannel getChannel() {
        return (TextChannel) message.getChannel();
    }

    public Guild getGuild() {
        return getChannel().getGuild();
    }

    public Member getMember() {
        return member;
    }

    public User getAuthor() {
        return message.getAuthor();
    }
}
