// Stand-in for Bukkit's Plugin: what other code knows of a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
