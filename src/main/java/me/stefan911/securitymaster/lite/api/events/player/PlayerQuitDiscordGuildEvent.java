package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries no Player, only the account, so a listener must resolve the player itself if it needs
 * one.
 */
public class PlayerQuitDiscordGuildEvent extends Event {

	/**
	 * Bukkit requires getHandlers and getHandlerList to return this one static list.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	private AccountManager acc;

	public HandlerList getHandlers() {
		return HANDLERS_LIST;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS_LIST;
	}

	/**
	 * This event is called when a player that was registered on the plugin is no longer in the Discord Guild specified in the config.
	 * @param acc The account manager linked to the player.
	 */
	public PlayerQuitDiscordGuildEvent(AccountManager acc) {
		this.acc = acc;
	}

	/**
	 * This method returns the account manager linked to the player that is not in the Discord Guild specified in the config.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 * @return The account manager of this player.
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

}
