package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Does not implement Cancellable, so listeners can only observe the failed attempt.
 */
public class PlayerFailLoginEvent extends Event {

	/**
	 * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
	 * same shared list. A list per instance would leave registered listeners uncalled.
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
	 * This event is called when a player uses the discordlogin command, but the code is incorrect.
	 * @param p The player who failed.
	 * @param acc His account manager.
	 */
	public PlayerFailLoginEvent(Player p, AccountManager acc) {
		this.p = p;
		this.acc = acc;
	}

	/**
	 * This method returns the account manager of this player.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 * @return The player's account.
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

	/**
	 * This method returns the player who failed to authenticate himself.
	 * @return The player.
	 */
	public Player getPlayer() {
		return this.p;
	}

}
