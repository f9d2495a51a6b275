package me.stefan911.securitymaster.lite.commands.discord;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerUnregisterEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DCommandExecutor;
import me.stefan911.securitymaster.lite.utils.loginfactory.PlayerUnregisterCause;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles the unregister command. With no arguments a member unregisters their own account; with
 * arguments an admin unregisters the first member mentioned. Either path finds the account by
 * Discord user ID, calls unregister, replies in the channel, fires PlayerUnregisterEvent with SELF
 * or FORCED, and kicks the Minecraft player if online.
 */
public class Unregister implements DCommandExecutor {

	@Override
	public void onCommand(GuildMessageReceivedEvent e, String[] args) {
		// When the commands channel is enabled, messages from any other channel are dropped
		// without a reply.
		if(Main.settings.getBoolean("Discord.Channels.Commands.Enabled"))
			if(!e.getChannel().getId().equals(Main.settings.getString("Discord.Channels.Commands.ID")))
				return;

		if(args.length == 0) {
			AccountManager acc = AccountManager.getAccountManager(e.getMember().getUser().getId());
			if(acc != null) {
				acc.unregister();
				e.getChannel().sendMessage(Main.messages.getString("Discord.Register.UnregisterSuccess")).queue();
				// Listeners receive the event after unregister() has already run on the account.
				Bukkit.getPluginManager().callEvent(new PlayerUnregisterEvent(acc, PlayerUnregisterCause.SELF));
				Player p = Bukkit.getPlayer(acc.getUniqueId());
				if(p != null)
					new BukkitRunnable() {
						@Override
						public void run() {
							p.kickPlayer(Main.messages.getString("Server.Register.Unregister"));
						}
					}.runTaskLater(JavaPlugin.getPlugin(Main.class), 5L);
			} else e.getChannel().sendMessage(Main.messages.getString("Discord.Register.NotRegistered")).queue();
		} else {
			if(!e.getMember().hasPermission(Permission.valueOf(Main.settings.getString("Discord.AdminPermission")))) 
				e.getChannel().sendMessage(Main.messages.getString("Discord.NoPermission")).queue();
			else {
				// The argument text itself is not read. Only mentions resolved against Main.guild
				// count, and just the first is used, so "unregister @A @B" affects only A.
				if(e.getMessage().getMentionedMembers(Main.guild).size() > 0) {
					Member m = e.getMessage().getMentionedMembers(Main.guild).get(0);
					AccountManager acc = AccountManager.getAccountManager(m.getUser().getId());
					if(acc != null) {
						acc.unregister();
						e.getChannel().sendMessage(Main.messages.getString("Discord.Register.UnregisterSuccess")).queue();
						Bukkit.getPluginManager().callEvent(new PlayerUnregisterEvent(acc, PlayerUnregisterCause.FORCED));
						Player p = Bukkit.getPlayer(acc.getUniqueId());
						if(p != null)
							new BukkitRunnable() {
								@Override
								public void run() {
									p.kickPlayer(Main.messages.getString("Server.Register.Unregister"));
								}
							}.runTaskLater(JavaPlugin.getPlugin(Main.class), 5L);
					} else e.getChannel().sendMessage(Main.messages.getString("Discord.Register.UserNotRegistered")).queue();
				} else e.getChannel().sendMessage(Main.messages.getString("Discord.Register.UnregisterUsage")).queue();
			}
		}
	}

}
