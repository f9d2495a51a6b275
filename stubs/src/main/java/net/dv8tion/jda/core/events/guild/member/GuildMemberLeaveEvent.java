// Stand-in for JDA 3's GuildMemberLeaveEvent: a member left a guild the bot is in.
package net.dv8tion.jda.core.events.guild.member;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

/**
 * Carries the guild and the leaving member as given; getUser reads from that member.
 */
public class GuildMemberLeaveEvent extends Event {

    private final Guild guild;
    private final Member member;

    public GuildMemberLeaveEvent(JDA api, Guild guild, Member member) {
        super(api);
        this.guild = guild;
        this.member = member;
    }

    public Guild getGuild() {
        return guild;
    }

    public Member getMember() {
        return member;
    }

    public User getUser() {
        return member.getUser();
    }
}
