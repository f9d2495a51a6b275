// Stand-in for Bukkit's PlayerBedEnterEvent: a player lies down in a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {

    public PlayerBedEnterEvent(Player player) {
        super(player);
    }
}
