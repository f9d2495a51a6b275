// Stand-in for JDA 3's Emote: a guild's custom emote, known by id and name.
package net.dv8tion.jda.core.entities;

public class Emote {

    private final String id;
    private final String name;

    public Emote(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return ":" + name + ":";
    }
}
