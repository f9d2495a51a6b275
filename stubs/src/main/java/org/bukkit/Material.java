// Stand-in for Bukkit's Material: a few item kinds, enough for FileManager's item paths.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    DIAMOND,
    PAPER;
}
