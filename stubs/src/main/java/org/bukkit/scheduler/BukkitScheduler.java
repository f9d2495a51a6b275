// Stand-in for Bukkit's scheduler: one main thread that runs 20 ticks a second, and a pool for async tasks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;

import standin.Out;
import standin.Work;

public class BukkitScheduler {

    private Thread mainThread;
    private final ExecutorService main = Executors.newSingleThreadExecutor(r -> {
        mainThread = new Thread(r, "Server thread");
        mainThread.setDaemon(true);
        return mainThread;
    });
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Server async");
        t.setDaemon(true);
        return t;
    });
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask t = new BukkitTask(plugin, task, tick + Math.max(1, delay));
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask t = new BukkitTask(plugin, task, tick);
        Work.begin();
        async.execute(() -> run(t));
        return t;
    }

    private static void run(BukkitTask t) {
        try {
            t.task.run();
        } catch (Throwable ex) {
            Out.print("console", "Task for " + (t.owner == null ? "the server" : t.owner.getName()) + " threw " + ex);
            ex.printStackTrace();
        } finally {
            Work.end();
        }
    }

    /** Drops the waiting tasks of a plugin that is disabled. */
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.owner == plugin);
    }

    public boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    /** Queues work onto the main thread. */
    public void onMain(Runnable r) {
        if (main.isShutdown())
            return;
        Work.begin();
        main.execute(() -> {
            try {
                r.run();
            } catch (Throwable ex) {
                Out.print("console", "Server thread threw " + ex);
                ex.printStackTrace();
            } finally {
                Work.end();
            }
        });
    }

    /** Runs work on the main thread and waits for it; on the main thread it runs at once. */
    public void callSync(Runnable r) {
        if (main.isShutdown())
            return;
        if (isMainThread()) {
            r.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        onMain(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /** One server tick, on the main thread: the tasks whose delay has run out run in the order they were scheduled. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            for (Iterator<BukkitTask> it = tasks.iterator(); it.hasNext(); ) {
                BukkitTask t = it.next();
                if (t.dueTick <= tick) {
                    it.remove();
                    due.add(t);
                }
            }
        }
        for (BukkitTask t : due) {
            if (t.cancelled)
                continue;
            Work.begin();
            run(t);
        }
    }

    public void shutdown() {
        main.shutdown();
        async.shutdown();
    }
}
