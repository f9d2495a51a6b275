// Stand-in for Bukkit's SignChangeEvent: a player writes on a sign.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class SignChangeEvent extends PlayerEvent implements Cancellable {

    public SignChangeEvent(Player player) {
        super(player);
    }
}
