// Stand-in for JDA 3's Member: a user as a member of a guild, with that guild's permissions.
package net.dv8tion.jda.core.entities;

import java.util.Collection;
import java.util.EnumSet;

import net.dv8tion.jda.core.Permission;

public class Member {

    private final Guild guild;
    private final User user;
    private final EnumSet<Permission> permissions = EnumSet.noneOf(Permission.class);

    Member(Guild guild, User user, Collection<Permission> permissions) {
        this.guild = guild;
        this.user = user;
        this.permissions.addAll(permissions);
    }

    public Guild getGuild() {
        return guild;
    }

    public User getUser() {
        return user;
    }

    /** No nicknames here, so the user's name. */
    public String getEffectiveName() {
        return user.getName();
    }

    public String getAsMention() {
        return user.getAsMention();
    }

    /** True when the member holds every one of them; ADMINISTRATOR holds all. */
    public boolean hasPermission(Permission... wanted) {
        if (permissions.contains(Permission.ADMINISTRATOR))
            return true;
        for (Permission permission : wanted) {
            if (!permissions.contains(permission))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return user + " in " + guild.getName();
    }
}
