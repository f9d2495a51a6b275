// Stand-in for JDA 3's Guild: a Discord server with its text channels, custom emotes and members.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dv8tion.jda.core.Permission;
import standin.discord.DiscordWorld;

public class Guild {

    private final DiscordWorld world;
    private final String id;
    private final String name;
    private final Map<Long, TextChannel> channels = new LinkedHashMap<>();
    private final List<Emote> emotes = new ArrayList<>();
    private final Map<Long, Member> members = new LinkedHashMap<>();

    public Guild(DiscordWorld world, String id, String name) {
        this.world = world;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Null when no member has that id; an id that is not a number throws NumberFormatException. */
    public Member getMemberById(String id) {
        long key = Long.parseLong(id);
        synchronized (world) {
            return members.get(key);
        }
    }

    /** Null when no text channel has that id; an id that is not a number throws NumberFormatException. */
    public TextChannel getTextChannelById(String id) {
        long key = Long.parseLong(id);
        synchronized (world) {
            return channels.get(key);
        }
    }

    public List<Member> getMembers() {
        synchronized (world) {
            return new ArrayList<>(members.values());
        }
    }

    /** Members whose user name is that name. */
    public List<Member> getMembersByName(String name, boolean ignoreCase) {
        List<Member> found = new ArrayList<>();
        synchronized (world) {
            for (Member member : members.values()) {
                String own = member.getUser().getName();
                if (ignoreCase ? own.equalsIgnoreCase(name) : own.equals(name))
                    found.add(member);
            }
        }
        return found;
    }

    public List<TextChannel> getTextChannels() {
        synchronized (world) {
            return new ArrayList<>(channels.values());
        }
    }

    public List<Emote> getEmotes() {
        synchronized (world) {
            return new ArrayList<>(emotes);
        }
    }

    /** Host side: builds the guild. */
    public TextChannel addTextChannel(String id, String name) {
        synchronized (world) {
            TextChannel channel = new TextChannel(world, this, id, name);
            channels.put(Long.parseLong(id), channel);
            return channel;
        }
    }

    /** Host side: builds the guild. */
    public void addEmote(Emote emote) {
        synchronized (world) {
            emotes.add(emote);
        }
    }

    /** Host side: the user joins with those permissions. */
    public Member addMember(User user, Collection<Permission> permissions) {
        synchronized (world) {
            Member member = new Member(this, user, permissions);
            members.put(Long.parseLong(user.getId()), member);
            return member;
        }
    }

    /** Host side: the user leaves; returns the member that was, or null. */
    public Member removeMember(User user) {
        synchronized (world) {
            return members.remove(Long.parseLong(user.getId()));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
