/*
 * When a member leaves the configured guild, the account linked to that member's Discord id is
 * unregistered and PlayerQuitDiscordGuildEvent fires. If the player is online, they are kicked 5
 * ticks later on the main thread. Leaves from other guilds and from unlinked members change
 * nothing.
 */
package me.stefan911.securitymaster.lite.systems.main;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerQuitDiscordGuildEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import net.dv8tion.jda.core.events.guild.member.GuildMemberLeaveEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoUnregisterSystem extends ListenerAdapter {

    @Override
    public void onGuildMemberLeave(GuildMemberLeaveEvent e) {

        if (e.getGuild().getId().equals(Main.guild.getId())) {
            AccountManager acc = AccountManager.getAccountManager(e.getMember().getUser().getId());

            if (acc != null) {
                acc.unregister();

                final Player p = Bukkit.getPlayer(acc.getUniqueId());

                // Fired directly on the JDA listener thread, unlike the kick below, which is
                // scheduled onto the main thread.
                Bukkit.getPluginManager().callEvent(new PlayerQuitDiscordGuildEvent(acc));

                if (p != null) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            p.kickPlayer(Main.messages.getString("Server.Register.Unregister"));
                        }
                    }.runTaskLater(JavaPlugin.getPlugin(Main.class), 5);
                }
            }
        }

        super.onGuildMemberLeave(e);
    }
}
