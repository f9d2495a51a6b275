// Stand-in for JDA 3's MessageChannel: what a guild text channel and a DM share: its messages, sending and history.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.requests.RestAction;
import standin.Out;
import standin.discord.DiscordRefusedException;
import standin.discord.DiscordWorld;

public abstract class MessageChannel {

    final DiscordWorld world;
    private final String id;
    /** Oldest first; guarded by the world. */
    final List<Message> messages = new ArrayList<>();

    MessageChannel(DiscordWorld world, String id) {
        this.world = world;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public RestAction<Message> sendMessage(String text) {
        return new RestAction<>(() -> send(text, null));
    }

    public RestAction<Message> sendMessage(MessageEmbed embed) {
        return new RestAction<>(() -> send(null, embed));
    }

    /** An id that names no message here (or a deleted one) is refused as Unknown Message. */
    public RestAction<Message> getMessageById(String messageId) {
        return new RestAction<>(() -> {
            synchronized (world) {
                for (Message message : messages) {
                    if (message.getId().equals(messageId))
                        return message;
                }
            }
            throw new DiscordRefusedException("Unknown Message");
        });
    }

    public MessageHistory getHistory() {
        return new MessageHistory(this);
    }

    /** Host side: who sees this channel, as printed: "#name" or "DM name". */
    public abstract String where();

    /** Why the bot may not post here now, or null. */
    abstract String refusal();

    /** Hands the event for a new message here to the bot's listeners. */
    abstract void announce(Message message);

    /** Host side: the messages still here, oldest first. */
    public List<Message> messages() {
        synchronized (world) {
            return new ArrayList<>(messages);
        }
    }

    /** Host side: a message written here by a member; it is stored and reaches the bot's listeners. */
    public Message receive(User author, String text) {
        Message message;
        synchronized (world) {
            message = store(author, text, null);
        }
        announce(message);
        return message;
    }

    private Message send(String text, MessageEmbed embed) {
        Message message;
        synchronized (world) {
            String refused = refusal();
            if (refused == null)
                refused = embed == null ? textProblem(text) : embed.problem();
            if (refused != null)
                throw new DiscordRefusedException(refused);
            message = store(world.bot(), embed == null ? text : "", embed);
            Out.print(where(), message.shown());
        }
        // Discord tells the bot of its own messages too.
        announce(message);
        return message;
    }

    private Message store(User author, String text, MessageEmbed embed) {
        Message message = new Message(world.nextId(), this, author, text, embed);
        messages.add(message);
        return message;
    }

    static String textProblem(String text) {
        if (text == null || text.trim().isEmpty())
            return "Cannot send an empty message";
        if (text.length() > 2000)
            return "Invalid Form Body: content must be 2000 or fewer in length";
        return null;
    }
}
