// Stand-in host: counts the work that the server's main thread, its async pool and the in-memory Discord still have queued.
package standin;

public final class Work {

    private static int pending;

    private Work() {
    }

    /** Called before a piece of work is queued. */
    public static synchronized void begin() {
        pending++;
    }

    /** Called when that work has finished, whether it threw or not. */
    public static synchronized void end() {
        pending--;
        if (pending == 0)
            Work.class.notifyAll();
    }

    /** Waits until nothing is queued or running; delayed tasks waiting on ticks do not count. */
    public static synchronized void await() {
        while (pending > 0) {
            try {
                Work.class.wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
