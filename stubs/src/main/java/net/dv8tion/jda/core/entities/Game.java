// Stand-in for JDA 3's Game: the "playing ..." text a bot shows.
package net.dv8tion.jda.core.entities;

public class Game {

    private final String name;

    private Game(String name) {
        this.name = name;
    }

    public static Game playing(String name) {
        if (name == null || name.trim().isEmpty())
            throw new IllegalArgumentException("A game needs a name");
        return new Game(name);
    }

    public String getName() {
        return name;
    }
}
