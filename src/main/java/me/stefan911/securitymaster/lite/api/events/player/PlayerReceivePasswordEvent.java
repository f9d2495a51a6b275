package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.User;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The event stores no password or message of its own. Both getters read the account's login state
 * when they are called.
 */
public class PlayerReceivePasswordEvent extends Event {

	/**
	 * Bukkit requires getHandlers and getHandlerList to return this one static list.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	private Player p;
	private AccountManager acc;

	public HandlerList getHandlers() {
		return HANDLERS_LIST;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS_LIST;
	}

	/**
	 * This event is called when the plugin generates a password on Discord for a player's login.
	 * @param p The player who triggered this event.
	 * @param acc The account manager linked to that player.
	 */
	public PlayerReceivePasswordEvent(Player p, AccountManager acc) {
		this.p = p;
		this.acc = acc;
	}

	/**
	 * This method returns the player who triggered this event.
	 * @return The player.
	 */
	public Player getPlayer() {
		return this.p;
	}

	/**
	 * This method returns the account manager of the player who triggered this event.
	 * @return The account manager.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

	/**
	 * This method returns the password generated for this player.
	 * @return The password generated for this player.
	 */
	public String getPassword() {
		// Read when called, not when the event was built, so it shows whatever password the login
		// manager holds at that moment.
		return this.acc.getLoginManager().getDiscordLogin().getPassword();
	}

	/**
	 * This method returns the DiscordMessage linked to this player.
	 * @return The Discord Message linked to this player.
	 */
	public Message getDiscordMessage() {
		// Needs Main.guild to be set and the account's Discord ID to belong to a member of it.
		// Each complete() call blocks until Discord replies, so one call waits on two round trips.
		Member member = Main.guild.getMemberById(this.acc.getDiscordID());
		User user = member.getUser();
		PrivateChannel channellogin = user.openPrivateChannel().complete();
		return channellogin.getMessageById(this.acc.getLoginManager().getDiscordLogin().getMessageId()).complete();
	}

}
