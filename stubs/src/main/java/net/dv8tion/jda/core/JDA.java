// Stand-in for JDA 3's JDA: one logged-in bot session on the in-memory Discord, holding its event listeners.
package net.dv8tion.jda.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.core.entities.Emote;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import standin.Out;
import standin.discord.DiscordWorld;

public class JDA {

    private final DiscordWorld world;
    private final List<ListenerAdapter> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean shutdown;

    JDA(DiscordWorld world, List<ListenerAdapter> listeners) {
        this.world = world;
        this.listeners.addAll(listeners);
    }

    static ListenerAdapter asListener(Object listener) {
        if (!(listener instanceof ListenerAdapter))
            throw new IllegalArgumentException("Not an event listener: " + listener);
        return (ListenerAdapter) listener;
    }

    /** The guild with that id, or null; an id that is not a number throws NumberFormatException. */
    public Guild getGuildById(String id) {
        long wanted = Long.parseLong(id);
        Guild guild = world.guild();
        return Long.parseLong(guild.getId()) == wanted ? guild : null;
    }

    /** The custom emote with that id in a guild of the bot, or null; a non-numeric id throws NumberFormatException. */
    public Emote getEmoteById(String id) {
        long wanted = Long.parseLong(id);
        for (Emote emote : world.guild().getEmotes()) {
            if (Long.parseLong(emote.getId()) == wanted)
                return emote;
        }
        return null;
    }

    public void addEventListener(Object... listeners) {
        for (Object listener : listeners)
            this.listeners.add(asListener(listener));
    }

    /** Logs the bot out at once; no event reaches its listeners afterwards. */
    public void shutdownNow() {
        synchronized (this) {
            if (shutdown)
                return;
            shutdown = true;
        }
        world.disconnect(this);
        Out.print("discord", world.bot().getName() + " shut down");
    }

    /** Host side: hands an event to each listener in turn (on the Discord thread); a listener that throws is reported. */
    public void handle(Event event) {
        for (ListenerAdapter listener : listeners) {
            if (shutdown)
                return;
            try {
                listener.onEvent(event);
            } catch (Throwable ex) {
                Out.print("discord", listener.getClass().getSimpleName() + " threw on "
                        + event.getClass().getSimpleName() + ": " + ex);
                ex.printStackTrace();
            }
        }
    }
}
