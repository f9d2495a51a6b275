/*
 * Exercises the bot's text commands in Discord channels and DMs, the purge of the bot's DMs, and
 * what happens when a linked member leaves the guild. Tests post as members through the helpers,
 * which wait for the queued work. They then check the printed lines or the message lists of the
 * in-memory Discord. Because setting rewrites Settings.yml and reloads, several tests flip a
 * switch midway and compare the bot's behaviour before and after.
 */
package me.stefan911.securitymaster.lite;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 17 to 22: the bot's commands, purge, leaving the guild, and where commands are taken. */
class DiscordCommandsTest extends ServerTest {

    @Test
    void helpShowsTheEmbedWithThePrefix() throws Exception {
        startReady();
        // The prefix changes after the start, and the help embed must show the new prefix in every
        // command line.
        setting("Discord.Bot.Commands.Prefix", "!");
        post("bob", "general", "!help");
        saw("[#general] SecurityBot", "[embed] SECURITY MASTER HELP | DISCORD COMMANDS", "The bot prefix is: !",
                "✦ !Register [Code] - Hook your Discord account with your Minecraft Account.", "by (bob#0002)");
    }

    @Test
    void setWritesTheSettings() throws Exception {
        // Only the bot token is set, so the guild and both channels start unset and /set has to
        // fill them in.
        prepare("Discord:\n  Bot:\n    Token: standin-bot-token.SecurityBot.7c1f2a9e\n");
        start();
        // bob is refused, while the /set calls from alice below go through.
        post("bob", "general", "/set guild");
        saw("**You don't have permission to do that.**");
        post("alice", "general", "/set");
        saw("Use /set [channel/guild] <commands / alerts>");
        // /set channel without a kind gets the same usage line as a bare /set.
        post("alice", "general", "/set channel");
        saw("Use /set [channel/guild] <commands / alerts>");
        post("alice", "general", "/set guild");
        saw("Successfully registered the guild.");
        // A second /set guild answers that the bot is already registered with this guild.
        post("alice", "general", "/set guild");
        saw("I am already registered with this guild.");
        post("alice", "commands", "/set channel commands");
        saw("[#commands] SecurityBot set the topic: This channel is used by Security Master for register and unregister commands. Set by alice",
                "Channel registered successfully.");
        post("alice", "alerts", "/set channel alerts");
        saw("[#alerts] SecurityBot set the topic: This channel is used by Security Master in order to send alerts. Set by alice");
        // Settings.yml must now hold the guild id and the two channel ids, 600000000000000003 for
        // commands and 600000000000000004 for alerts, which match READY.
        String settings = read(SETTINGS);
        assertTrue(settings.contains("GuildID: '600000000000000001'") && settings.contains("ID: '600000000000000003'")
                && settings.contains("ID: '600000000000000004'"), settings);
    }

    @Test
    void unregisterYourselfOrAMember() throws Exception {
        startReady();
        register("Steve", "alice");
        register("Bert", "bob");
        // carol has no linked account, so her own /unregister is answered with not registered.
        post("carol", "commands", "/unregister");
        saw("You are not registered.");
        post("bob", "commands", "/unregister @alice");
        saw("**You don't have permission to do that.**");
        post("alice", "commands", "/unregister @carol");
        saw("The user is not registered.");
        // An argument that is not a mention gets the usage line.
        post("alice", "commands", "/unregister me");
        saw("Please use **/unregister <@mention>** or **/unregister** to unregister yourself.");
        post("alice", "commands", "/unregister @bob");
        // The kick shows up only after the server has run a few ticks, so the test ticks five
        // times before checking.
        server.tick(5);
        saw("The user was successfully unregistered.", "[Bert kicked] Please rejoin, you have been unregistered.");
        // The alias /unreg with no mention unregisters the sender.
        post("alice", "commands", "/unreg");
        server.tick(5);
        saw("The user was successfully unregistered.", "[Steve kicked] Please rejoin, you have been unregistered.");
        assertFalse(account("Steve").exists() || account("Bert").exists());
    }

    @Test
    void purgeDeletesTheBotsMessagesInTheDm() throws Exception {
        startReady();
        register("Steve", "alice");
        rejoin("Steve");
        // With purge off, the DM reading purge leaves the bot's single login DM in place.
        setting("Discord.Purge.Enabled", false);
        dm("alice", "purge");
        assertEquals(1, discord.botDms("alice").size());
        setting("Discord.Purge.Enabled", true);
        rejoin("Steve");
        String password = password("alice");
        // After another rejoin, a purge with limit 2 still leaves one bot DM, and one with limit
        // 150 leaves none.
        setting("Discord.Purge.Limit", 2);
        dm("alice", "please PURGE this");
        assertEquals(1, discord.botDms("alice").size());
        setting("Discord.Purge.Limit", 150);
        dm("alice", "purge");
        assertEquals(0, discord.botDms("alice").size());
        // The password was read before the purge, and it still logs the player in after its DM is
        // gone.
        server.chat("Steve", password);
        server.act("Steve", "interact");
        saw("[Steve] SM » You have successfully logged in.", "Steve interact: allowed");
    }

    @Test
    void aLinkedMemberLeavingIsUnlinkedAndKicked() throws Exception {
        startReady();
        register("Steve", "alice");
        // The member leaving the guild removes the player's account and kicks the player a few
        // ticks later.
        leave("alice");
        server.tick(5);
        saw("[Steve kicked] Please rejoin, you have been unregistered.");
        assertFalse(account("Steve").exists());
    }

    @Test
    void commandsAreTakenOnlyWhereConfigured() throws Exception {
        startReady();
        server.join("Steve", false, "securitymaster.use");
        // printed closes the span here, so the join's own lines cannot trip the notSaw checks
        // below.
        printed();
        // While a commands channel is configured, a post in general is ignored, and so is a post
        // with the wrong prefix.
        post("alice", "general", "/register " + code("Steve"));
        notSaw("SecurityBot");
        post("alice", "commands", "!help");
        notSaw("SecurityBot");
        // With bot commands off, even the right channel and prefix get no answer.
        setting("Discord.Bot.Commands.Enabled", false);
        post("alice", "commands", "/help");
        notSaw("SecurityBot");
        setting("Discord.Bot.Commands.Enabled", true);
        // With the commands-channel switch off, /register is taken in general as well.
        setting("Discord.Channels.Commands.Enabled", false);
        post("alice", "general", "/register " + code("Steve"));
        saw("You have successfully registered as **Steve**.");
    }
}
