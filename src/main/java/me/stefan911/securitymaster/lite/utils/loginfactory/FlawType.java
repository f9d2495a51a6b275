/*
 * Six flaw kinds: interact, chat, command, drop, damage, movement.
 */
package me.stefan911.securitymaster.lite.utils.loginfactory;

public enum FlawType {

    INTERACT,
    CHAT,
    COMMAND,
    DROP,
    DAMAGE,
    MOVEMENT;

}
