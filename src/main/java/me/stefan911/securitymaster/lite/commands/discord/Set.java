package me.stefan911.securitymaster.lite.commands.discord;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.files.Messages;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DCommandExecutor;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

/**
 * Handles the set command for guild admins. It stores the current channel as the commands or
 * alerts channel, or the current guild, in Main.settings, and then repoints the shared Main.guild
 * field through setGuild. A missing or unknown first argument gets the usage message with
 * {botprefix} filled in.
 */
public class Set implements DCommandExecutor {

	/**
	 * Looks the guild up on the shared JDA instance; if the lookup throws, Main.guild is set to
	 * null instead.
	 */
	private void setGuild(String id) {
		try {
			Main.guild = Main.jda.getGuildById(id);
		} catch(Exception ex) {Main.guild = null;}
	}

	@Override
	public void onCommand(GuildMessageReceivedEvent e, String[] args) {

		// Discord.AdminPermission must hold the name of a JDA Permission constant, since it is
		// resolved with valueOf.
		if(!e.getMember().hasPermission(Permission.valueOf(Main.settings.getString("Discord.AdminPermission")))) {
			e.getChannel().sendMessage(Main.messages.getString("Discord.NoPermission")).queue();
			return;
		}

		if(args.length > 0) {
			if(args[0].equalsIgnoreCase("channel")) {
				if(args.length > 1) {
					// Choosing commands also turns on Discord.Channels.Commands.Enabled, which the
					// unregister command uses to ignore other channels; the alerts branch leaves
					// its enabled flag unchanged.
					if(args[1].equalsIgnoreCase("commands")) {
						Main.settings.set("Discord.Channels.Commands.ID", e.getChannel().getId());
						Main.settings.set("Discord.Channels.Commands.Enabled", true);
						e.getChannel().getManager().setTopic("This channel is used by Security Master for register and unregister commands. Set by " + e.getAuthor().getName()).queue();
						// Both channel branches also overwrite Discord.GuildID with this guild.
						Main.settings.set("Discord.GuildID", e.getGuild().getId());
						e.getChannel().sendMessage(Main.messages.getString(Messages.dSetSuccessChannel)).queue();
						setGuild(e.getGuild().getId());
					} else if(args[1].equalsIgnoreCase("alerts")) {
						Main.settings.set("Discord.Channels.Alerts.ID", e.getChannel().getId());
						e.getChannel().getManager().setTopic("This channel is used by Security Master in order to send alerts. Set by " + e.getAuthor().getName()).queue();
						Main.settings.set("Discord.GuildID", e.getGuild().getId());
						e.getChannel().sendMessage(Main.messages.getString(Messages.dSetSuccessChannel)).queue();
						setGuild(e.getGuild().getId());
					}
				} else e.getChannel().sendMessage(Main.messages.getString(Messages.dSetUsage)
						.replace("{botprefix}", Main.settings.getString("Discord.Bot.Commands.Prefix"))).queue();
			} else if(args[0].equalsIgnoreCase("guild")) {
				// Setting the guild only acts when it differs from the stored ID, and it also
				// enables alerts; repeating it for the same guild sends the fail message instead.
				if(!Main.settings.getString("Discord.GuildID").equals(e.getGuild().getId())) {
					Main.settings.set("Discord.GuildID", e.getGuild().getId());
					Main.settings.set("Discord.Channels.Alerts.Enabled", true);
					e.getChannel().sendMessage(Main.messages.getString(Messages.dSetSuccesGuild)).queue();
					setGuild(e.getGuild().getId());
				} else e.getChannel().sendMessage(Main.messages.getString(Messages.dSetGuildFail)).queue();
			} else {
				e.getChannel().sendMessage(Main.messages.getString(Messages.dSetUsage)
						.replace("{botprefix}", Main.settings.getString("Discord.Bot.Commands.Prefix"))).queue();
			}
		} else e.getChannel().sendMessage(Main.messages.getString(Messages.dSetUsage)
				.replace("{botprefix}", Main.settings.getString("Discord.Bot.Commands.Prefix"))).queue();

	}

}
