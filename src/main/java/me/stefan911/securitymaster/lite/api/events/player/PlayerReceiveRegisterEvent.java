package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.account.LoginManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The PIN is not held on the event. getPIN looks it up by the player's UUID.
 */
public class PlayerReceiveRegisterEvent extends Event {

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
	 * This method is called when the plugin generate a register PIN.
	 * @param p The player who triggered this event.
	 * @param acc The account manager linked to that player.
	 */
	public PlayerReceiveRegisterEvent(Player p, AccountManager acc) {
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

	/**
	 * This method returns the PIN code generated for this account.
	 * @return The PIN code generated for this account.
	 */
	public String getPIN() {
		// Looked up when called, so the result follows the shared map's current entry for this
		// player and not its state when the event was fired.
		return LoginManager.discordRegisterCodes.get(this.p.getUniqueId());
	}

}
