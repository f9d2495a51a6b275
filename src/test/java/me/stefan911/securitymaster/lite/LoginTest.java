/*
 * Covers linking a player to a Discord member with the register code. It then covers logging in on
 * later joins with the password the bot sends, or with a reaction on the bot's DM. Tests register
 * through ServerTest.register, rejoin to start a login, and check the chat lines together with the
 * bot's DMs and channel messages. Settings change midway to switch message deletion, custom emotes
 * and the login time. One test restarts with an edited Discord world.
 */
package me.stefan911.securitymaster.lite;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 2 to 6: registration with a code, login by password or reaction, the login time, and quitting during login. */
class LoginTest extends ServerTest {

    @Test
    void registeringLinksTheAccountAndAnswersOnBothSides() throws Exception {
        startReady();
        register("Steve", "alice");
        server.tick(1);
        saw("[#commands] SecurityBot", "You have successfully registered as **Steve**.",
                "[Steve] SM » You have successfully registered with the account alice#0001.",
                "Steve registered as alice#0001");
        // Registering alice stores 500000000000000011 as the DISCORD_ID in the player's account
        // file.
        assertTrue(read(account("Steve")).contains("DISCORD_ID: '500000000000000011'"));
        // A player who registered on this join can interact without a separate login.
        server.act("Steve", "interact");
        saw("Steve interact: allowed");
    }

    @Test
    void registerCommandErrors() throws Exception {
        startReady();
        register("Steve", "alice");
        post("alice", "commands", "/register abcdef");
        saw("You are already registered with the username **Steve**.");
        post("bob", "commands", "/register");
        saw("Please use **/register [code]**");
        // A code that was never issued is refused.
        post("bob", "commands", "/register wrong1");
        saw("Please enter a valid code.");
        server.join("Dave", false, "securitymaster.use");
        String code = code("Dave");
        // The code shown to Dave stops working once Dave quits, so bob's /register is refused and
        // no id is stored for Dave.
        server.quit("Dave");
        post("bob", "commands", "/register " + code);
        saw("Please enter a valid code.");
        assertFalse(read(account("Dave")).contains("DISCORD_ID"));
    }

    @Test
    void passwordInChatLogsIn() throws Exception {
        startReady();
        register("Steve", "alice");
        // A second player is online so that Steve's chat can be seen once he has logged in.
        server.join("Bystander", false);
        rejoin("Steve");
        String password = password("alice");
        // The bot's DM gets both reactions and carries the joining IP and the password.
        saw("[Steve] SM » We have sent your password to Discord.", "SecurityBot reacted ✅", "SecurityBot reacted ❌",
                "with the ip **127.0.0.1**. Please login using this password: **" + password + "**.");
        server.act("Steve", "interact");
        saw("[Steve] SM » You need to be logged in order to do that.");
        // A wrong password is answered in chat and does not log the player in.
        server.chat("Steve", "not-it");
        saw("[Steve] SM » Please enter a valid password!");
        server.chat("Steve", password);
        server.tick(1);
        saw("[Steve] SM » You have successfully logged in.", "SecurityBot deleted", "Steve logged in successfully.");
        // The password typed in chat is never printed, and no bot DM still holds it after login.
        notSaw(password);
        assertTrue(discord.botDms("alice").stream().noneMatch(m -> m.contains(password)));
        server.chat("Steve", "hello");
        saw("[Bystander] <Steve> hello");
    }

    @Test
    void closedDmsAndMembersGoneFromTheGuildAreKicked() throws Exception {
        startReady();
        register("Carl", "carol");
        register("Bert", "bob");
        // Rejoining carol's player ends, a few ticks later, in a kick asking to enable DMs.
        rejoin("Carl");
        server.tick(5);
        saw("[Carl kicked] Please enable DMs on Discord!");
        server.stop();
        // Clearing the field keeps the AfterEach hook from stopping the old server again if the
        // restart fails.
        server = null;
        // The regex cuts bob's block out of the world, so bob's player is kicked because the
        // password cannot be sent.
        start(WORLD.replaceAll("(?s)  bob:.*?dms: open\n", ""));
        server.join("Bert", false, "securitymaster.use");
        server.tick(5);
        saw("[Bert kicked] We had some trouble sending you the password.");
    }

    @Test
    void reactionsAcceptOrReject() throws Exception {
        startReady();
        register("Steve", "alice");
        // With deletion off, the DM stays after accepting, so exactly one bot DM is counted.
        setting("Discord.DeleteLoginMessages", false);
        rejoin("Steve");
        react("alice", "✅");
        saw("[Steve] SM » You have successfully logged in.");
        assertEquals(1, discord.botDms("alice").size());
        rejoin("Steve");
        // The cross reaction rejects the login and kicks the player after a few ticks.
        react("alice", "❌");
        server.tick(5);
        saw("[Steve kicked] You have failed to login!");
    }

    @Test
    void customEmoteAndEmotesSwitch() throws Exception {
        startReady();
        register("Steve", "alice");
        // The accept emote becomes a custom emote given by snowflake id; it shows as :okay:, and
        // reacting with okay accepts the login.
        setting("Discord.Emotes.Accept.Type", "SNOWFLAKE");
        setting("Discord.Emotes.Accept.Identifier", "600000000000000010");
        rejoin("Steve");
        saw("SecurityBot reacted :okay:", "SecurityBot reacted ❌");
        react("alice", "okay");
        saw("[Steve] SM » You have successfully logged in.");
        rejoin("Steve");
        react("alice", "❌");
        server.tick(5);
        saw("[Steve kicked] You have failed to login!");

        // With emotes off, the bot adds no reactions, and a reaction no longer logs the player in.
        setting("Discord.Emotes.Enabled", false);
        server.join("Steve", false, "securitymaster.use");
        notSaw("SecurityBot reacted");
        react("alice", "okay");
        notSaw("successfully logged in");
    }

    @Test
    void notLoggedInWithinTheLoginTimeIsKicked() throws Exception {
        startReady();
        register("Steve", "alice");
        // A login time of 2 works out to 40 ticks here: there is no kick after 39 ticks, and the
        // kick comes on the 40th.
        setting("Server.LoginTime.Time", 2);
        rejoin("Steve");
        server.tick(39);
        notSaw("kicked");
        server.tick(1);
        saw("[Steve kicked] You have failed to login!");
    }

    @Test
    void quittingDuringLoginEditsTheMessageAndAlerts() throws Exception {
        startReady();
        register("Steve", "alice");
        rejoin("Steve");
        // Quitting before login edits the login DM into a failure notice and posts an alert in the
        // alerts channel that mentions the member's id.
        server.quit("Steve");
        server.tick(1);
        saw("SecurityBot edited", "You have failed to login on **Lobby**. IP: **127.0.0.1**.",
                "Steve failed to login! IP: 127.0.0.1");
        assertEquals("**WARNING** <@500000000000000011>! You have failed to login on **Lobby**. IP: **127.0.0.1**",
                discord.messages("alerts").get(0).getContentRaw());
    }
}
