// Stand-in for Bukkit's PlayerItemConsumeEvent: a player eats or drinks.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {

    public PlayerItemConsumeEvent(Player player) {
        super(player);
    }
}
