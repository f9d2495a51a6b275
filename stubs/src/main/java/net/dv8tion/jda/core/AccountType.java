// Stand-in for JDA 3's AccountType: which kind of Discord account a JDABuilder logs in as.
package net.dv8tion.jda.core;

public enum AccountType {
    BOT,
    CLIENT
}
