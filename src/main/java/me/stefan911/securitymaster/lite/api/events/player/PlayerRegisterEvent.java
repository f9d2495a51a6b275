package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Does not implement Cancellable, so listeners are told of a registration but cannot block it
 * through this event.
 */
public class PlayerRegisterEvent extends Event {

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
	 * This method is called when a player registered on the plugin.
	 * @param p The player who triggered this event.
	 * @param acc The account manager linked to the player who triggered this event.
	 */
	public PlayerRegisterEvent(Player p, AccountManager acc) {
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
	 * This method returns the account manager linked to the player that triggered this event.
	 * @return The account manager linked to the player that triggered this event.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

}
