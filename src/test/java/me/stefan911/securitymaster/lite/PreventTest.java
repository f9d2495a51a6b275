/*
 * Checks what a player holding securitymaster.use may do before registering, and then that each
 * Server.Prevent switch lifts its own restriction. Actions go through server.act, which prints
 * whether the event was allowed or cancelled and where the player stands afterwards.
 */
package me.stefan911.securitymaster.lite;

import org.junit.jupiter.api.Test;

/** Job 7: before login a player can do nothing but the exempt commands, and each switch turns its part off. */
class PreventTest extends ServerTest {

    /**
     * Each of these is cancelled with the registration prompt; drop, hurt and attack print
     * differently and are checked on their own below.
     */
    private static final String[] INTERACTIONS = {"interact", "entity", "fish", "shear", "sign", "bed", "pickup", "consume", "inventory"};

    @Test
    void everythingIsPreventedBeforeLogin() throws Exception {
        startReady();
        server.join("Alex", false);
        server.join("Steve", false, "securitymaster.use");
        printed();
        // The move to x=3 z=0.9 is allowed but leaves the player at x=0.5 z=0.5, while the move to
        // 0.9, 0.1 is kept.
        server.act("Steve", "move", "3", "0.9");
        saw("Steve move: allowed, stands at x=0.5 z=0.5");
        server.act("Steve", "move", "0.9", "0.1");
        saw("Steve move: allowed, stands at x=0.9 z=0.1");
        for (String action : INTERACTIONS) {
            server.act("Steve", action);
            saw("Steve " + action + ": cancelled", "[Steve] SM » You need to be registered in order to do that.");
        }
        server.act("Steve", "drop");
        saw("Steve drop: cancelled", "You need to be registered");
        server.act("Steve", "hurt");
        saw("Steve hurt: cancelled");
        server.act("Steve", "attack");
        saw("Steve attack: cancelled");
        // An attack on another online player is cancelled, just like one with no target.
        server.act("Steve", "attack", "Alex");
        saw("Steve attack: cancelled");
        server.chat("Steve", "/sm help");
        saw("[Steve] SM » You need to be registered in order to do that.");
        // Both spellings of /login give Unknown command.
        server.chat("Steve", "/login now");
        saw("[Steve] Unknown command.");
        server.chat("Steve", "/Login");
        saw("[Steve] Unknown command.");
    }

    @Test
    void eachSwitchTurnsItsPartOff() throws Exception {
        startReady();
        server.join("Steve", false, "securitymaster.use");
        setting("Server.Prevent.Movement", false);
        setting("Server.Prevent.Interact", false);
        setting("Server.Prevent.Drop", false);
        setting("Server.Prevent.Damage", false);
        setting("Server.Prevent.Commands.Enabled", false);
        // printed drops the output of the five reloads, so the checks below see only the actions.
        printed();
        server.act("Steve", "move", "3", "4");
        saw("Steve move: allowed, stands at x=3.0 z=4.0");
        for (String action : new String[] {"interact", "inventory", "drop", "hurt", "attack"}) {
            server.act("Steve", action);
            saw("Steve " + action + ": allowed");
        }
        // With command prevention off, /sm reaches its own permission check, which this player
        // fails.
        server.chat("Steve", "/sm test bot");
        saw("[Steve] SM » You don't have permission to do that.");
    }
}
