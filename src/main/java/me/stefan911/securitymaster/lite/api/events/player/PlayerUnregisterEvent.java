package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.PlayerUnregisterCause;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The Discord unregister command fires this after acc.unregister() has already run. Listeners see
 * the account after removal and cannot cancel it.
 */
public class PlayerUnregisterEvent extends Event {

	/**
	 * Bukkit requires getHandlers and getHandlerList to return this one static list.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	private AccountManager acc;
	private PlayerUnregisterCause cause;

	public HandlerList getHandlers() {
		return HANDLERS_LIST;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS_LIST;
	}

	/**
	 * This method is called when a player unregisters from the plugin.
	 * @param acc The account manager linked to the player that unregistered.
	 * @param cause Why did he unregister?
	 * @see me.stefan911.securitymaster.lite.utils.loginfactory.PlayerUnregisterCause
	 */
	public PlayerUnregisterEvent(AccountManager acc, PlayerUnregisterCause cause) {
		this.acc = acc;
		this.cause = cause;
	}

	/**
	 * This method returns the account manager of the player that unregistered.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 * @return The account manager of this player.
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

	/**
	 * This method returns the cause of the unregister action.
	 * @see me.stefan911.securitymaster.lite.utils.loginfactory.PlayerUnregisterCause
	 * @return The cause of the unregister action.
	 */
	public PlayerUnregisterCause getCause() {
		return this.cause;
	}

}
