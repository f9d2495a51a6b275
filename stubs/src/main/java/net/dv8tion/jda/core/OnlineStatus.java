// Stand-in for JDA 3's OnlineStatus: the presence a bot shows when it logs in.
package net.dv8tion.jda.core;

public enum OnlineStatus {
    ONLINE,
    IDLE,
    DO_NOT_DISTURB,
    INVISIBLE,
    OFFLINE
}
