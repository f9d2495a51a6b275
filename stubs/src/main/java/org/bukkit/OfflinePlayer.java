// Stand-in for Bukkit's OfflinePlayer: a player known by name and offline-mode UUID, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private final boolean playedBefore;

    public OfflinePlayer(String name, UUID uuid, boolean playedBefore) {
        this.name = name;
        this.uuid = uuid;
        this.playedBefore = playedBefore;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
