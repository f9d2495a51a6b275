// Stand-in host: the in-memory Discord the JDA stand-in logs into: one bot, one guild, its members and their DMs with the bot.
package standin.discord;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Emote;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageReaction.ReactionEmote;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.events.guild.member.GuildMemberLeaveEvent;
import net.dv8tion.jda.core.events.message.priv.react.PrivateMessageReactionAddEvent;
import standin.Out;

public final class DiscordWorld {

    /** The Discord that JDABuilder.build() logs into; the host sets it. */
    public static volatile DiscordWorld current;

    private final String token;
    private final User bot;
    private final Guild guild;
    /** Every user, members or not, by lower-case name and by id. */
    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final List<JDA> sessions = new CopyOnWriteArrayList<>();
    private long lastId;

    // ---- building -------------------------------------------------------------------------

    /** Reads a world from a YAML file (see stubs/discord.yml). */
    public static DiscordWorld load(File file) throws IOException {
        return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Reads a world from YAML text, laid out as stubs/discord.yml. */
    public static DiscordWorld parse(String yaml) {
        Object root = new Yaml(new SafeConstructor(new LoaderOptions())).load(yaml);
        return new DiscordWorld(map(root, "the Discord world"));
    }

    private DiscordWorld(Map<String, Object> root) {
        lastId = Long.parseLong(root.containsKey("next-id") ? id(root, "next-id") : "900000000000000000");

        Map<String, Object> botYaml = map(root.get("bot"), "bot");
        token = text(botYaml, "token");
        bot = new User(this, id(botYaml, "id"), text(botYaml, "name"), discriminator(botYaml),
                optional(botYaml, "avatar"), true, false, String.valueOf(++lastId));
        remember(bot);

        Map<String, Object> guildYaml = map(root.get("guild"), "guild");
        guild = new Guild(this, id(guildYaml, "id"), text(guildYaml, "name"));
        for (Map.Entry<String, Object> channel : map(guildYaml.get("channels"), "guild.channels").entrySet())
            guild.addTextChannel(snowflake(channel.getValue(), "guild.channels." + channel.getKey()), channel.getKey());
        if (guildYaml.get("emote") != null) {
            Map<String, Object> emote = map(guildYaml.get("emote"), "guild.emote");
            guild.addEmote(new Emote(id(emote, "id"), text(emote, "name")));
        }
        guild.addMember(bot, permissions(botYaml));

        for (Map.Entry<String, Object> entry : map(root.get("members"), "members").entrySet()) {
            Map<String, Object> member = map(entry.getValue(), "members." + entry.getKey());
            String dms = member.containsKey("dms") ? String.valueOf(member.get("dms")) : "open";
            if (!dms.equals("open") && !dms.equals("closed"))
                throw new IllegalArgumentException("members." + entry.getKey() + ".dms must be open or closed, not " + dms);
            User user = new User(this, id(member, "id"), entry.getKey(), discriminator(member),
                    optional(member, "avatar"), false, dms.equals("open"), String.valueOf(++lastId));
            remember(user);
            guild.addMember(user, permissions(member));
        }
    }

    private void remember(User user) {
        // Names must be unique ignoring case, although Discord lets many users share a name.
        if (usersById.containsKey(Long.parseLong(user.getId())) || usersByName.containsKey(user.getName().toLowerCase()))
            throw new IllegalArgumentException("Two users share the id or name of " + user);
        usersById.put(Long.parseLong(user.getId()), user);
        usersByName.put(user.getName().toLowerCase(), user);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value, String where) {
        if (!(value instanceof Map))
            throw new IllegalArgumentException(where + " must be a mapping");
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet())
            map.put(String.valueOf(entry.getKey()), entry.getValue());
        return map;
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null || String.valueOf(value).trim().isEmpty())
            throw new IllegalArgumentException("Missing " + key + " in the Discord world");
        return String.valueOf(value);
    }

    private static String optional(Map<String, Object> map, String key) {
        return map.get(key) == null ? null : String.valueOf(map.get(key));
    }

    private static String id(Map<String, Object> map, String key) {
        return snowflake(map.get(key), key);
    }

    private static String snowflake(Object value, String where) {
        String id = String.valueOf(value);
        if (value == null || !id.matches("\\d{1,19}"))
            throw new IllegalArgumentException(where + " must be a numeric id, not " + value);
        return id;
    }

    private static String discriminator(Map<String, Object> map) {
        Object value = map.get("discriminator");
        if (value == null)
            return "0000";
        return value instanceof Number ? String.format("%04d", ((Number) value).intValue()) : String.valueOf(value);
    }

    private static List<Permission> permissions(Map<String, Object> map) {
        List<Permission> permissions = new ArrayList<>();
        Object value = map.get("permissions");
        if (value instanceof List) {
            for (Object name : (List<?>) value)
                permissions.add(Permission.valueOf(String.valueOf(name)));
        } else if (value != null) {
            permissions.add(Permission.valueOf(String.valueOf(value)));
        }
        return permissions;
    }

    // ---- what members do ------------------------------------------------------------------

    /** The member posts that text in that guild channel ("general" or "#general"). */
    public void post(String member, String channel, String text) {
        TextChannel target;
        User author;
        synchronized (this) {
            Member poster = findMember(member);
            if (poster == null)
                return;
            target = channel(channel);
            if (target == null) {
                Out.print("discord", "no channel named #" + channel.replaceFirst("^#", "") + " in " + guild.getName());
                return;
            }
            if (!hasText(text))
                return;
            author = poster.getUser();
        }
        target.receive(author, text);
    }

    /** The member writes that text to the bot in private. */
    public void dm(String member, String text) {
        User author;
        synchronized (this) {
            Member writer = findMember(member);
            if (writer == null || !hasText(text))
                return;
            author = writer.getUser();
        }
        author.privateChannel().receive(author, text);
    }

    /** The member reacts on the bot's newest DM to them: the guild's emote (name, :name: or id) or a unicode emoji. */
    public void react(String member, String emojiOrEmote) {
        User user;
        PrivateChannel channel;
        Message target = null;
        ReactionEmote emote;
        synchronized (this) {
            Member reacting = findMember(member);
            if (reacting == null)
                return;
            user = reacting.getUser();
            emote = reactionFor(emojiOrEmote);
            if (emote == null) {
                Out.print("discord", emojiOrEmote + " is neither an emoji nor an emote of " + guild.getName());
                return;
            }
            channel = user.privateChannel();
            // Only the bot's newest DM to this member can take a reaction here, while Discord lets
            // a user react on any message they can see.
            for (Message message : channel.messages()) {
                if (message.getAuthor() == bot)
                    target = message;
            }
            if (target == null) {
                Out.print("discord", user.getName() + " has no DM from " + bot.getName() + " to react on");
                return;
            }
            if (!target.react(user, emote)) {
                Out.print("discord", user.getName() + " has already reacted " + emote + " on #" + target.getId());
                return;
            }
        }
        String messageId = target.getId();
        deliver(jda -> new PrivateMessageReactionAddEvent(jda, user, channel, messageId, emote));
    }

    /** The member leaves the guild. */
    public void leave(String member) {
        Member leaving;
        synchronized (this) {
            leaving = findMember(member);
            if (leaving == null)
                return;
            guild.removeMember(leaving.getUser());
        }
        deliver(jda -> new GuildMemberLeaveEvent(jda, guild, leaving));
    }

    private Member findMember(String name) {
        for (Member member : guild.getMembersByName(name, true)) {
            if (member.getUser() != bot)
                return member;
        }
        Out.print("discord", "no member named " + name + " in " + guild.getName());
        return null;
    }

    private boolean hasText(String text) {
        if (text != null && !text.trim().isEmpty())
            return true;
        Out.print("discord", "an empty message is not sent");
        return false;
    }

    private ReactionEmote reactionFor(String text) {
        if (text == null)
            return null;
        String bare = text.replaceAll("^:|:$", "");
        for (Emote emote : guild.getEmotes()) {
            if (emote.getName().equals(bare) || emote.getId().equals(text))
                return ReactionEmote.of(emote);
        }
        return isEmoji(text) ? new ReactionEmote(text, null) : null;
    }

    /** Whether the text is a unicode emoji: a short run without spaces and not plain ASCII. */
    public static boolean isEmoji(String text) {
        // Any run of up to 16 characters with no whitespace and at least one non-ASCII character
        // counts as an emoji here, while Discord accepts only real emoji.
        if (text == null || text.isEmpty() || text.length() > 16)
            return false;
        boolean nonAscii = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c))
                return false;
            if (c > 0x7F)
                nonAscii = true;
        }
        return nonAscii;
    }

    // ---- reading the world ----------------------------------------------------------------

    public String token() {
        return token;
    }

    public User bot() {
        return bot;
    }

    public Guild guild() {
        return guild;
    }

    /** Any user by name, whether still in the guild or not; null if none. */
    public synchronized User user(String name) {
        return name == null ? null : usersByName.get(name.toLowerCase());
    }

    public synchronized User userById(String id) {
        try {
            return usersById.get(Long.parseLong(id));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The guild member by name, or null when there is none (or they left). */
    public Member member(String name) {
        List<Member> found = guild.getMembersByName(name, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The guild channel by name ("general" or "#general"), or null. */
    public TextChannel channel(String name) {
        String bare = name == null ? "" : name.replaceFirst("^#", "");
        for (TextChannel channel : guild.getTextChannels()) {
            if (channel.getName().equalsIgnoreCase(bare))
                return channel;
        }
        return null;
    }

    /** The messages still in that guild channel, oldest first. */
    public List<Message> messages(String channel) {
        TextChannel found = channel(channel);
        if (found == null)
            throw new IllegalArgumentException("No channel named " + channel);
        return found.messages();
    }

    /** That guild channel's topic, null until set. */
    public String topic(String channel) {
        TextChannel found = channel(channel);
        if (found == null)
            throw new IllegalArgumentException("No channel named " + channel);
        return found.getTopic();
    }

    /** The messages still in the DM between that user and the bot, both sides, oldest first. */
    public List<Message> dms(String member) {
        User user = user(member);
        if (user == null)
            throw new IllegalArgumentException("No user named " + member);
        return user.privateChannel().messages();
    }

    /** The texts (as shown) of the bot's DMs to that user that still exist, oldest first. */
    public List<String> botDms(String member) {
        List<String> texts = new ArrayList<>();
        for (Message message : dms(member)) {
            if (message.getAuthor() == bot)
                texts.add(message.getContentDisplay());
        }
        return texts;
    }

    /** Whether a message with that id is still in any channel. */
    public synchronized boolean exists(String messageId) {
        List<PrivateChannel> dmChannels = new ArrayList<>();
        for (User user : usersByName.values())
            dmChannels.add(user.privateChannel());
        for (TextChannel channel : guild.getTextChannels())
            if (contains(channel.messages(), messageId))
                return true;
        for (PrivateChannel channel : dmChannels)
            if (contains(channel.messages(), messageId))
                return true;
        return false;
    }

    private static boolean contains(List<Message> messages, String id) {
        for (Message message : messages) {
            if (message.getId().equals(id))
                return true;
        }
        return false;
    }

    /** The bot sessions logged in now. */
    public List<JDA> sessions() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }

    // ---- used by the JDA stand-in ----------------------------------------------------------

    /** A fresh numeric id, counting up. */
    public synchronized String nextId() {
        // Ids simply count up from the last one handed out, unlike Discord's snowflakes, which
        // carry their creation time.
        return String.valueOf(++lastId);
    }

    /** A bot session logged in. */
    public void connect(JDA jda) {
        sessions.add(jda);
    }

    /** A bot session shut down; it gets no more events. */
    public void disconnect(JDA jda) {
        sessions.remove(jda);
    }

    /** Hands an event, made for each logged-in session, to its listeners on the Discord thread. */
    public void deliver(Function<JDA, Event> make) {
        DiscordThread.submit(() -> {
            for (JDA jda : sessions)
                jda.handle(make.apply(jda));
        });
    }
}
