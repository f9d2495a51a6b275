// Stand-in for Bukkit's BukkitTask: a task waiting on the server's ticks, which can be cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    final Plugin owner;
    final Runnable task;
    final long dueTick;
    boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long dueTick) {
        this.owner = owner;
        this.task = task;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }
}
