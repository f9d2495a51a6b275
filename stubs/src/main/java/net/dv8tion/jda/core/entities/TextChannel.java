// Stand-in for JDA 3's TextChannel: a guild's text channel with its name and topic.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.managers.ChannelManager;
import standin.Out;
import standin.discord.DiscordRefusedException;
import standin.discord.DiscordWorld;

/**
 * Unlike JDA's, this stub keeps only a name, a topic and the guild. A topic change made through
 * the manager it hands out is checked against the 1024 limit and printed.
 */
public class TextChannel extends MessageChannel {

    private final Guild guild;
    private final String name;
    private String topic;

    TextChannel(DiscordWorld world, Guild guild, String id, String name) {
        super(world, id);
        this.guild = guild;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Guild getGuild() {
        return guild;
    }

    /** Null until a topic is set. */
    public String getTopic() {
        synchronized (world) {
            return topic;
        }
    }

    public ChannelManager getManager() {
        return new ChannelManager(this::changeTopic);
    }

    private void changeTopic(String newTopic) {
        synchronized (world) {
            if (newTopic != null && newTopic.length() > 1024)
                throw new DiscordRefusedException("Invalid Form Body: topic must be 1024 or fewer in length");
            topic = newTopic;
            Out.print(where(), world.bot().getName() + " set the topic: " + (newTopic == null ? "(none)" : newTopic));
        }
    }

    @Override
    public String where() {
        return "#" + name;
    }

    @Override
    String refusal() {
        return guild.getMemberById(world.bot().getId()) == null ? "Missing Access" : null;
    }

    @Override
    void announce(Message message) {
        Member author = guild.getMemberById(message.getAuthor().getId());
        world.deliver(jda -> new GuildMessageReceivedEvent(jda, message, author));
    }

    @Override
    public String toString() {
        return where();
    }
}
