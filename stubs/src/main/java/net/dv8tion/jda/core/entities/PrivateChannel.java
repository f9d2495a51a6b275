// Stand-in for JDA 3's PrivateChannel: the DM channel between the bot and one user.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;
import standin.discord.DiscordWorld;

public class PrivateChannel extends MessageChannel {

    private final User user;

    PrivateChannel(DiscordWorld world, String id, User user) {
        super(world, id);
        this.user = user;
    }

    /** The user on the other side from the bot. */
    public User getUser() {
        return user;
    }

    @Override
    public String where() {
        return "DM " + user.getName();
    }

    /** The bot reaches a user only while they share the guild and the user takes DMs. */
    @Override
    String refusal() {
        if (!user.acceptsDms() || world.guild().getMemberById(user.getId()) == null)
            return "Cannot send messages to this user";
        return null;
    }

    @Override
    void announce(Message message) {
        world.deliver(jda -> new PrivateMessageReceivedEvent(jda, message));
    }

    @Override
    public String toString() {
        return where();
    }
}
