/*
 * Chooses how EmoteManager.equalsEmote matches a reaction: by ID, by name, or not at all.
 */
package me.stefan911.securitymaster.lite.utils.discord;

public enum EmoteType {

    SNOWFLAKE,
    EMOTE,
    DISABLED;

}
