package me.stefan911.securitymaster.lite.commands.discord;

import java.util.List;

import me.stefan911.securitymaster.lite.Main;

import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

/**
 * Deletes recent bot-authored messages from a private Discord channel when the user sends a
 * message containing "purge" in any letter case, if Discord.Purge.Enabled is set.
 */
public class Purge extends ListenerAdapter {

	@Override
	public void onPrivateMessageReceived(PrivateMessageReceivedEvent e) {
		if(!Main.settings.getBoolean("Discord.Purge.Enabled"))
			return;

		if(e.getMessage().getContentDisplay().toLowerCase().contains("purge")) {
			// The configured limit is clamped to 1..99 before history is fetched; for example 150
			// becomes 99 and 0 becomes 1.
			int limit = Main.settings.getInt("Discord.Purge.Limit");
			if(limit > 99)
				limit = 99;
			if(limit < 1)
				limit = 1;
			List<Message> msgs = e.getChannel().getHistory().retrievePast(limit).complete();

			for(Message msg : msgs) {
				if(msg.getAuthor().isBot()) {
					try {
						msg.delete().queue();
					} catch(Exception ex ) {
						break;
					}
				}
			}
		}

		super.onPrivateMessageReceived(e);
	}

}
