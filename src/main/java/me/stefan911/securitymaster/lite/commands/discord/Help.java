/*
 * Answers the help command by sending an embed to the channel the command came from, built from
 * the configured bot prefix and two fixed texts. getEmbed assembles the embed from the triggering
 * event, onCommand sends it, and the arguments are ignored.
 */
package me.stefan911.securitymaster.lite.commands.discord;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DCommandExecutor;

import net.dv8tion.jda.core.EmbedBuilder;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

public class Help implements DCommandExecutor {

	/**
	 * Public constant placed unchanged in the General field of the embed.
	 */
	public static final String description = "Security Master is an additional security plugin for your server that allows your staff to log in throught Discord.\nIt's like a 2fa with Discord!\n"
			+ "This plugin was developed by **PluginAuthor**. If you found a bug, please report it the developer on Discord (**PluginAuthor#0000**) or join his Discord server **https://invite.example/securitymaster**. "
			+ "This plugin can be downloaded from this page: **http://download.example/securitymaster**.";
	/**
	 * Every {prefix} placeholder here is replaced with the configured prefix in getEmbed, so with
	 * prefix "!" the first entry reads "✦ !Help".
	 */
	public static final String commands = "**List of Commands**: (<> - optional arguments, [] - needed arguments\n" + 
			"✦ {prefix}Help - Shows this message\n" + 
			"✦ {prefix}Set [Channel / Guild] <Alerts / Commands> - Sets in the config the channel or guild mentioned.\n" + 
			"✦ {prefix}Register [Code] - Hook your Discord account with your Minecraft Account.\n" + 
			"✦ {prefix}Unregister <@mention> - Unregisters someone's account.";

	private EmbedBuilder getEmbed(GuildMessageReceivedEvent e) {
		EmbedBuilder builder = new EmbedBuilder();
		builder.setAuthor("SECURITY MASTER HELP | DISCORD COMMANDS", null, "https://www.spigotmc.org/data/resource_icons/64/64484.jpg");
		// The footer names the guild and the requester as name#discriminator, with the requester's
		// avatar as its icon.
		builder.setFooter("Requested on the guild (" + e.getGuild().getName() + ") by (" + e.getMember().getUser().getName() + "#" + e.getMember().getUser().getDiscriminator() + ")", e.getMember().getUser().getAvatarUrl());
		builder.setColor(3553599);

		// All three fields pass false for inline, so they stack vertically rather than side by
		// side.
		builder.addField("❗ Prefix", "The bot prefix is: " + Main.settings.getString("Discord.Bot.Commands.Prefix"), false);
		builder.addField("📙 General", description, false);
		builder.addField("⚙ Commands", commands.replace("{prefix}", Main.settings.getString("Discord.Bot.Commands.Prefix")), false);

		return builder;
	}

	@Override
	public void onCommand(GuildMessageReceivedEvent e, String[] args) {
		e.getChannel().sendMessage(getEmbed(e).build()).queue();
	}	

}
