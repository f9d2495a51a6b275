// Stand-in for JDA 3's Permission: what a guild member may do; ADMINISTRATOR holds all of them.
package net.dv8tion.jda.core;

public enum Permission {
    ADMINISTRATOR,
    MANAGE_SERVER,
    MANAGE_CHANNEL,
    KICK_MEMBERS,
    BAN_MEMBERS,
    MESSAGE_READ,
    MESSAGE_WRITE,
    MESSAGE_MANAGE
}
