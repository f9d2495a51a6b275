// Stand-in host: the one Discord thread on which the in-memory Discord delivers events and runs queued requests.
package standin.discord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.Out;
import standin.Work;

public final class DiscordThread {

    private static final ExecutorService THREAD = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "Discord");
        thread.setDaemon(true);
        return thread;
    });

    private DiscordThread() {
    }

    /** Runs the job later on the Discord thread, counted with Work until it has run. */
    public static void submit(Runnable job) {
        Work.begin();
        try {
            THREAD.execute(() -> {
                try {
                    job.run();
                } catch (Throwable ex) {
                    Out.print("discord", "uncaught on the Discord thread: " + ex);
                    ex.printStackTrace();
                } finally {
                    Work.end();
                }
            });
        } catch (RuntimeException ex) {
            Work.end();
            throw ex;
        }
    }
}
