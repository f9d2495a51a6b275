package me.stefan911.securitymaster.lite.api.events.player;

import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.FlawType;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * This event is fired about an event that was already cancelled. It is not cancellable itself, so
 * listeners cannot undo that cancellation here.
 */
public class PlayerPreventFlawEvent extends Event {

	/**
	 * One static list for each event class, returned by both getHandlers and getHandlerList as
	 * Bukkit requires.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	private Player p;
	private AccountManager acc;
	private FlawType flawType;
	/**
	 * The same object that was cancelled, stored by reference. A listener can cast it back to its
	 * concrete type to inspect it.
	 */
	private Event cancelledEvent;

	public HandlerList getHandlers() {
		return HANDLERS_LIST;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS_LIST;
	}

	/**
	 * This event is called when the plugin cancels an event that is linked to a flaw.
	 * @param p The player who triggered this event.
	 * @param acc The account manager linked to that player.
	 * @param type The flaw type linked to this event.
	 * @param event The event that was cancelled.
	 * @see me.stefan911.securitymaster.lite.utils.loginfactory.FlawType
	 */
	public PlayerPreventFlawEvent(Player p, AccountManager acc, FlawType type, Event event) {
		this.p = p;
		this.acc = acc;
		this.flawType = type;
		this.cancelledEvent = event;
	}

	/**
	 * This method returns the player who triggered this event.
	 * @return The player who triggered this event.
	 */
	public Player getPlayer() {
		return this.p;
	}

	/**
	 * This method returns the account manager of this player.
	 * @see me.stefan911.securitymaster.lite.utils.account.AccountManager
	 * @return The account manager of this player.
	 */
	public AccountManager getAccountManager() {
		return this.acc;
	}

	/**
	 * This method returns the flaw type linked to this event.
	 * @return The flaw type linked to this event.
	 */
	public FlawType getFlawType() {
		return this.flawType;
	}

	/**
	 * This method returns the event that was cancelled.
	 * @return The event that was cancelled.
	 */
	public Event getCancelledEvent() {
		return this.cancelledEvent;
	}

}
