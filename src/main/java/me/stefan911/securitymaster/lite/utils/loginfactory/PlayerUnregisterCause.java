/*
 * Unregister causes: by the player themself, or forced.
 */
package me.stefan911.securitymaster.lite.utils.loginfactory;

public enum PlayerUnregisterCause {

    SELF,
    FORCED;

}
