/*
 * Writes a log line through Main.log for each of the plugin's own player events: a successful
 * login, a registration that names the linked Discord member, and a failed login that includes the
 * player's IP.
 */
package me.stefan911.securitymaster.lite.logs;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerFailLoginEvent;
import me.stefan911.securitymaster.lite.api.events.player.PlayerLoginEvent;
import me.stefan911.securitymaster.lite.api.events.player.PlayerRegisterEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Logs implements Listener {

    @EventHandler
    private void onLogin(PlayerLoginEvent e) {
        Main.log("&f" + e.getPlayer().getName() + " &rlogged in successfully.");
    }

    @EventHandler
    private void onRegister(PlayerRegisterEvent e) {
        // The Discord ID saved on the player's account is looked up in Main.guild twice, once for
        // the display name and once for the discriminator, giving a result such as Name#1234.
        String discordId = e.getAccountManager().getDiscordID();
        Main.log("&f" + e.getPlayer().getName() + " &rregistered as &f" +
                Main.guild.getMemberById(discordId).getEffectiveName() + "#" +
                Main.guild.getMemberById(discordId).getUser().getDiscriminator());
    }

    @EventHandler
    private void onFail(PlayerFailLoginEvent e) {
        Main.log("&f" + e.getPlayer().getName() + " &rfailed to login! IP: &f" + e.getPlayer().getAddress().getHostString());
    }
}
