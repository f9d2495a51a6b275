// Stand-in for Bukkit's PlayerPickupItemEvent: a player picks up an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {

    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
