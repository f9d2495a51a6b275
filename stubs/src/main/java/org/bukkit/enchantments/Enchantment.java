// Stand-in for Bukkit's Enchantment: an enchantment known by name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {

    private static final Map<String, Enchantment> byName = new HashMap<>();
    /**
     * The only enchantment defined here, unlike Bukkit's full set.
     */
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        byName.put(name, this);
    }

    public String getName() {
        return name;
    }

    public static Enchantment getByName(String name) {
        return byName.get(name);
    }
}
