/*
 * The two login-flow steps: logging in or registering.
 */
package me.stefan911.securitymaster.lite.utils.loginfactory;

public enum LoginStep {

    LOGIN,
    REGISTER;

}
