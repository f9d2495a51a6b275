// Stand-in for JDA 3's Event: the base of every event the in-memory Discord hands to a bot's listeners.
package net.dv8tion.jda.core.events;

import net.dv8tion.jda.core.JDA;

public abstract class Event {

    private final JDA api;

    protected Event(JDA api) {
        this.api = api;
    }

    public JDA getJDA() {
        return api;
    }
}
