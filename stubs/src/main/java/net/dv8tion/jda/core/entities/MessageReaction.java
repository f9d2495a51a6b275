// Stand-in for JDA 3's MessageReaction: one emoji or emote on a message and the users who reacted with it.
package net.dv8tion.jda.core.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public class MessageReaction {

    private final ReactionEmote emote;
    private final Set<String> userIds = new LinkedHashSet<>();

    MessageReaction(ReactionEmote emote) {
        this.emote = emote;
    }

    public ReactionEmote getReactionEmote() {
        return emote;
    }

    /** False when that user had already reacted with this. */
    synchronized boolean add(User user) {
        return userIds.add(user.getId());
    }

    /** A unicode emoji (no id; the name is the emoji itself) or a custom emote (its id and name). */
    public static class ReactionEmote {

        private final String name;
        private final String id;

        public ReactionEmote(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public static ReactionEmote of(Emote emote) {
            return new ReactionEmote(emote.getName(), emote.getId());
        }

        /** Null for a unicode emoji. */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        boolean sameAs(ReactionEmote other) {
            return id != null ? id.equals(other.id) : other.id == null && name.equals(other.name);
        }

        @Override
        public String toString() {
            return id == null ? name : ":" + name + ":";
        }
    }
}
