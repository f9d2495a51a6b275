// Stand-in for Bukkit's PlayerDropItemEvent: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
