// Stand-in for JDA 3's User: a Discord account (a member or the bot) and its DM channel with the bot.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.requests.RestAction;
import standin.discord.DiscordRefusedException;
import standin.discord.DiscordWorld;

public class User {

    private final DiscordWorld world;
    private final String id;
    private final String name;
    private final String discriminator;
    private final String avatarUrl;
    private final boolean bot;
    private final boolean dmsOpen;
    private final PrivateChannel privateChannel;

    /** Host side: the DM channel with the bot gets its id here. */
    public User(DiscordWorld world, String id, String name, String discriminator, String avatarUrl, boolean bot,
            boolean dmsOpen, String privateChannelId) {
        this.world = world;
        this.id = id;
        this.name = name;
        this.discriminator = discriminator;
        this.avatarUrl = avatarUrl;
        this.bot = bot;
        this.dmsOpen = dmsOpen;
        this.privateChannel = new PrivateChannel(world, privateChannelId, this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscriminator() {
        return discriminator;
    }

    /** Null when the user has no avatar of their own. */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isBot() {
        return bot;
    }

    public String getAsMention() {
        return "<@" + id + ">";
    }

    /** Host side: whether this user takes DMs from the bot. */
    public boolean acceptsDms() {
        return dmsOpen;
    }

    /** Opening always works for another user; whether a message may be sent is checked when it is sent. */
    public RestAction<PrivateChannel> openPrivateChannel() {
        return new RestAction<>(() -> {
            if (this == world.bot())
                throw new DiscordRefusedException("Cannot open a DM channel with yourself");
            return privateChannel;
        });
    }

    /** Host side: the DM channel between this user and the bot. */
    public PrivateChannel privateChannel() {
        return privateChannel;
    }

    @Override
    public String toString() {
        return name + "#" + discriminator;
    }
}
