// Stand-in for Bukkit's PluginManager: the loaded plugins, their permissions and event handlers, and event dispatch.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Out;

public class PluginManager {

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler info;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.info = method.getAnnotation(EventHandler.class);
        }
    }

    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** Every @EventHandler method of the listener's class, private ones too, ordered by priority. */
    public void registerEvents(Listener listener, Plugin plugin) {
        List<Handler> found = new ArrayList<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    m.setAccessible(true);
                    found.add(new Handler(plugin, listener, m));
                }
            }
        }
        synchronized (handlers) {
            handlers.addAll(found);
            handlers.sort(Comparator.comparing(h -> h.info.priority()));
        }
    }

    /** Delivers the event to each handler whose parameter type it is an instance of. */
    public void callEvent(Event event) {
        List<Handler> snapshot;
        synchronized (handlers) {
            snapshot = new ArrayList<>(handlers);
        }
        // Handlers of disabled plugins still run here unless unregisterEvents dropped them, while
        // Bukkit skips them.
        for (Handler h : snapshot) {
            // Any supertype matches, so a handler taking PlayerEvent gets every player event,
            // while Bukkit routes each event through its own class's HandlerList.
            if (!h.method.getParameterTypes()[0].isInstance(event))
                continue;
            if (h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
                continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException ex) {
                Out.print("console", "Could not pass event " + event.getEventName() + " to " + h.plugin.getName() + ": " + ex.getCause());
                ex.getCause().printStackTrace();
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public void unregisterEvents(Plugin plugin) {
        synchronized (handlers) {
            handlers.removeIf(h -> h.plugin == plugin);
        }
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin p : plugins)
            if (p.getName().equalsIgnoreCase(name))
                return p;
        return null;
    }

    /** Whether an enabled plugin's plugin.yml gives the permission to everyone ("true"), or to non-operators ("not op"). */
    public boolean isDefaultPermission(String permission, boolean op) {
        for (JavaPlugin p : plugins) {
            if (!p.isEnabled() || !(p.getDescription().get("permissions") instanceof Map))
                continue;
            Object perm = ((Map<?, ?>) p.getDescription().get("permissions")).get(permission);
            if (perm instanceof Map) {
                String def = String.valueOf(((Map<?, ?>) perm).get("default"));
                // Only these exact spellings count, while Bukkit also accepts others such as
                // "!op".
                if (def.equals("true") || (def.equals("op") && op) || (def.equals("not op") && !op))
                    return true;
            }
        }
        return false;
    }
}
