// Stand-in for JDA 3's Message: a message in a channel with its author, text or embed, and reactions.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.core.events.message.priv.react.PrivateMessageReactionAddEvent;
import net.dv8tion.jda.core.requests.RestAction;
import standin.Out;
import standin.discord.DiscordRefusedException;
import standin.discord.DiscordWorld;

public class Message {

    /** A mention as Discord writes it (<@id>) or as a member types it (@name). */
    private static final Pattern MENTION = Pattern.compile("<@!?(\\d+)>|@([^\\s@<>]+)");
    private static final Pattern ID_MENTION = Pattern.compile("<@!?(\\d+)>");

    private final String id;
    private final MessageChannel channel;
    private final User author;
    private final MessageEmbed embed;
    private final List<MessageReaction> reactions = new ArrayList<>();
    /** Guarded by the world, as is whether the message is still in its channel. */
    private String content;

    Message(String id, MessageChannel channel, User author, String content, MessageEmbed embed) {
        this.id = id;
        this.channel = channel;
        this.author = author;
        this.content = content;
        this.embed = embed;
    }

    public String getId() {
        return id;
    }

    public MessageChannel getChannel() {
        return channel;
    }

    public User getAuthor() {
        return author;
    }

    /** The text as written, mentions as <@id>. */
    public String getContentRaw() {
        synchronized (channel.world) {
            return content;
        }
    }

    /** The text as shown, mentions of known users as @name. */
    public String getContentDisplay() {
        String raw = getContentRaw();
        Matcher matcher = ID_MENTION.matcher(raw);
        StringBuffer shown = new StringBuffer();
        while (matcher.find()) {
            User user = channel.world.userById(matcher.group(1));
            matcher.appendReplacement(shown, Matcher.quoteReplacement(user == null ? matcher.group() : "@" + user.getName()));
        }
        matcher.appendTail(shown);
        return shown.toString();
    }

    /** Members of that guild the text names, as <@id> or @name, in the order named; none for no guild. */
    public List<Member> getMentionedMembers(Guild guild) {
        List<Member> found = new ArrayList<>();
        if (guild == null)
            return found;
        Matcher matcher = MENTION.matcher(getContentRaw());
        while (matcher.find()) {
            Member member = matcher.group(1) != null ? guild.getMemberById(matcher.group(1)) : memberNamed(guild, matcher.group(2));
            if (member != null && !found.contains(member))
                found.add(member);
        }
        return found;
    }

    private static Member memberNamed(Guild guild, String word) {
        List<Member> named = guild.getMembersByName(word, true);
        if (named.isEmpty())
            named = guild.getMembersByName(word.replaceAll("\\p{Punct}+$", ""), true);
        return named.isEmpty() ? null : named.get(0);
    }

    /** The bot may delete any message in a guild channel, and only its own in a DM. */
    public RestAction<Void> delete() {
        return new RestAction<>(() -> {
            DiscordWorld world = channel.world;
            synchronized (world) {
                checkExists();
                if (author != world.bot() && channel instanceof PrivateChannel)
                    throw new DiscordRefusedException("Cannot execute action on a DM channel");
                channel.messages.remove(this);
                Out.print(channel.where(), world.bot().getName() + " deleted #" + id);
            }
            return null;
        });
    }

    /** Only the bot's own messages can be edited. */
    public RestAction<Message> editMessage(String newContent) {
        return new RestAction<>(() -> {
            DiscordWorld world = channel.world;
            synchronized (world) {
                checkExists();
                if (author != world.bot())
                    throw new DiscordRefusedException("Cannot edit a message authored by another user");
                String problem = MessageChannel.textProblem(newContent);
                if (problem != null)
                    throw new DiscordRefusedException(problem);
                content = newContent;
                Out.print(channel.where(), world.bot().getName() + " edited #" + id + ": " + getContentDisplay());
            }
            return this;
        });
    }

    /** A unicode emoji; anything else is refused as Unknown Emoji. */
    public RestAction<Void> addReaction(String unicode) {
        if (unicode == null)
            throw new IllegalArgumentException("Emoji may not be null");
        return new RestAction<>(() -> {
            if (!DiscordWorld.isEmoji(unicode))
                throw new DiscordRefusedException("Unknown Emoji");
            botReacts(new MessageReaction.ReactionEmote(unicode, null));
            return null;
        });
    }

    public RestAction<Void> addReaction(Emote emote) {
        if (emote == null)
            throw new IllegalArgumentException("Emote may not be null");
        return new RestAction<>(() -> {
            botReacts(MessageReaction.ReactionEmote.of(emote));
            return null;
        });
    }

    private void botReacts(MessageReaction.ReactionEmote emote) {
        DiscordWorld world = channel.world;
        User bot = world.bot();
        synchronized (world) {
            checkExists();
            if (!react(bot, emote))
                return;
            Out.print(channel.where(), bot.getName() + " reacted " + emote + " on #" + id);
        }
        // Discord tells the bot of its own reactions too.
        if (channel instanceof PrivateChannel)
            world.deliver(jda -> new PrivateMessageReactionAddEvent(jda, bot, (PrivateChannel) channel, id, emote));
    }

    /** Host side: that user reacts with that emoji or emote; false when they already had. */
    public boolean react(User user, MessageReaction.ReactionEmote emote) {
        synchronized (channel.world) {
            for (MessageReaction reaction : reactions) {
                if (reaction.getReactionEmote().sameAs(emote))
                    return reaction.add(user);
            }
            MessageReaction reaction = new MessageReaction(emote);
            reactions.add(reaction);
            return reaction.add(user);
        }
    }

    private void checkExists() {
        if (!channel.messages.contains(this))
            throw new DiscordRefusedException("Unknown Message");
    }

    /** As printed: "author #id: text", or the embed's lines. */
    String shown() {
        return author.getName() + " #" + id + ": " + (embed == null ? getContentDisplay() : embed.shown());
    }

    @Override
    public String toString() {
        return shown();
    }
}
