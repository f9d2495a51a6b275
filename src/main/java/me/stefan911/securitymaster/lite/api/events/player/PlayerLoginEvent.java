package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Does not implement Cancellable, so a listener cannot stop the login through this event.
 */
public class PlayerLoginEvent extends Event {

	/**
	 * Shared with getHandlerList. Bukkit requires both methods to return one static list for each
	 * event class.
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
	 * This event is called when a player uses the discordlogin command, but the code is correct and everything is good.
	 * @param p The player who logged in.
	 * @param acc His account manager.
	 */
	public PlayerLoginEvent(Player p, AccountManager acc) {
		this.p = p;
		this.acc = acc;
	}

	/**
	 * This method returns the player who has just used the correct discordlogin command.
	 * @return The player.
	 */
	public Player getPlayer() {
		return this.p;
	}

	/**
	 * This method returns the account manager of this player's account.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 * @return The player's account.
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

}
