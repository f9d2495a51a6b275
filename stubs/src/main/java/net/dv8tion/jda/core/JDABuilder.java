// Stand-in for JDA 3's JDABuilder: logs a bot into the in-memory Discord (DiscordWorld.current) with its token, presence and listeners.
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.entities.Game;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import standin.Out;
import standin.discord.DiscordWorld;

public class JDABuilder {

    private final AccountType accountType;
    private String token;
    private boolean autoReconnect = true;
    private OnlineStatus status = OnlineStatus.ONLINE;
    private Game game;
    private final List<ListenerAdapter> listeners = new ArrayList<>();

    public JDABuilder(AccountType accountType) {
        this.accountType = accountType;
    }

    public JDABuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The flag is stored but nothing in this stub reads it; in JDA it decides whether a dropped
     * connection is resumed.
     */
    public JDABuilder setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public JDABuilder setStatus(OnlineStatus status) {
        if (status == null)
            throw new IllegalArgumentException("Status may not be null");
        this.status = status;
        return this;
    }

    public JDABuilder setGame(Game game) {
        this.game = game;
        return this;
    }

    public JDABuilder addEventListener(Object... listeners) {
        for (Object listener : listeners)
            this.listeners.add(JDA.asListener(listener));
        return this;
    }

    /** Logs in to DiscordWorld.current; no world, a user account or a token that is not the bot's is refused. */
    public JDA build() throws LoginException {
        DiscordWorld world = DiscordWorld.current;
        if (world == null) {
            Out.print("discord", "login failed: Discord cannot be reached");
            throw new LoginException("Discord cannot be reached");
        }
        // JDA 3 can also log in a client account; this stub refuses every account type but BOT.
        if (accountType != AccountType.BOT) {
            Out.print("discord", "login refused: only bot accounts may log in");
            throw new LoginException("Only bot accounts may log in");
        }
        if (token == null || !token.equals(world.token())) {
            Out.print("discord", "login refused: the token is not a valid bot token");
            throw new LoginException("Discord refused the token");
        }
        JDA jda = new JDA(world, listeners);
        world.connect(jda);
        Out.print("discord", world.bot().getName() + " logged in, status " + status
                + (game == null ? "" : ", playing " + game.getName()));
        return jda;
    }
}
