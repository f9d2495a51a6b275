// Stand-in for JDA 3's RestAction: one request to Discord, done now by complete() or on the Discord thread by queue().
package net.dv8tion.jda.core.requests;

import java.util.function.Supplier;

import standin.Out;
import standin.discord.DiscordRefusedException;
import standin.discord.DiscordThread;

public class RestAction<T> {

    private final Supplier<T> request;

    public RestAction(Supplier<T> request) {
        this.request = request;
    }

    /** Does the request in the calling thread and returns its result, or throws what Discord refuses. */
    public T complete() {
        return request.get();
    }

    /** Does the request on the Discord thread; a refusal is printed, not thrown. */
    public void queue() {
        DiscordThread.submit(() -> {
            try {
                request.get();
            } catch (DiscordRefusedException ex) {
                Out.print("discord", "queued request refused: " + ex.getMessage());
            } catch (RuntimeException ex) {
                Out.print("discord", "queued request failed: " + ex);
            }
        });
    }
}
