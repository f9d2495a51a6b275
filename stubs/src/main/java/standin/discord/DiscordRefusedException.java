// Stand-in host: what the in-memory Discord throws when it refuses a bot's request (unknown message, closed DMs, ...).
package standin.discord;

public class DiscordRefusedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DiscordRefusedException(String reason) {
        super(reason);
    }
}
