// Stand-in for Bukkit's Entity: anything in the world that can hurt or be hurt, such as a mob.
package org.bukkit.entity;

public class Entity {

    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
