/*
 * On join, players with securitymaster.use get their cached account, or a new AccountManager, and
 * its login sequence starts with no delay.
 */
package me.stefan911.securitymaster.lite.systems.main;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinSystem implements Listener {

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();
        reload(p, 0);
    }

    /**
     * Public so a login can be restarted with a delay; a cached account is reused, so repeated
     * calls do not create a second manager.
     */
    public void reload(Player p, long delay) {

        if (!p.hasPermission("securitymaster.use"))
            return;

        AccountManager acc;

        if (AccountManager.isCached(p.getUniqueId()))
            acc = AccountManager.getAccountManager(p.getUniqueId());
        else
            acc = new AccountManager(p.getUniqueId());

        acc.startLogin(delay);
    }
}
