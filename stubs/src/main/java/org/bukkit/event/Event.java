// Stand-in for Bukkit's Event: the base of every event the server and plugins fire.
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
