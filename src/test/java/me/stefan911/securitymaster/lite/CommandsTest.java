/*
 * Drives the /sm command from the console and from players holding different permissions, then
 * checks the printed lines. Most tests start with the ready settings. The see test first starts
 * with a changed guild id to reach its error path. The reload test edits Messages.yml on disk to
 * show that the files are read again.
 */
package me.stefan911.securitymaster.lite;

import java.io.File;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;

/** Jobs 8 to 12: the /sm commands, from the console and from players, with their permissions. */
class CommandsTest extends ServerTest {

    @Test
    void infoHelpAndPermissions() throws Exception {
        startReady();
        server.command("sm");
        saw("This plugin was developed by");
        server.command("sm nothing");
        // An unknown subcommand falls back to the same info text as a bare /sm.
        saw("This plugin was developed by");
        server.command("securitymaster help");
        saw("/SM Unregister <Player> (Unregisters an account)");
        server.join("Guest", false);
        // A guest with no permissions is refused for every subcommand, including the ones that
        // need arguments.
        for (String command : new String[] {"help", "test bot", "reload", "see Guest", "unregister"}) {
            server.chat("Guest", "/sm " + command);
            saw("[Guest] SM » You don't have permission to do that.");
        }
    }

    @Test
    void testConnections() throws Exception {
        startReady();
        server.command("sm test BOT");
        saw("Your Bot connection is Connected.");
        server.command("sm test mysql");
        saw("Your MySQL connection is Disabled.");
        server.command("sm test redis");
        // Redis is not one of the accepted targets, so it gets the usage line, just like a missing
        // argument.
        saw("Please use /SM Test [Bot / MySQL].");
        server.command("sm test");
        saw("Please use /SM Test [Bot / MySQL].");
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        startReady();
        File messages = new File("plugins/SecurityMaster/Messages.yml");
        // The new message text only shows up if sm rl reads Messages.yml from disk again.
        write(messages, read(messages).replace("Successfully reloaded the file configurations.", "Read again."));
        server.command("sm rl");
        saw("SM » Read again.", "Successfully reloaded the plugin configurations. (by Console)");
        // This player is stopped by the registration prompt before /sm reload runs.
        server.join("Owner", true);
        server.chat("Owner", "/sm reload");
        saw("[Owner] SM » You need to be registered");
    }

    @Test
    void seeShowsTheLinkedAccount() throws Exception {
        // With the guild id replaced, sm see reports an error; setting then writes back the guild
        // id from READY and reloads.
        prepare(READY.replace("600000000000000001", "123"));
        start();
        server.command("sm see Steve");
        saw("Some error occurred while executing the command.");
        setting("Discord.GuildID", "600000000000000001");
        register("Steve", "alice");
        server.quit("Steve");
        // An offline player is found by a lowercase name, and an online player is found by part of
        // the name.
        server.command("sm see steve");
        saw("The user Steve is registered with the Discord account alice#0001.");
        server.join("Steve", false);
        server.command("sm see Ste");
        saw("The user Steve is registered with the Discord account alice#0001.");
        server.command("sm see Nobody");
        saw("The user is not registered.");
        // An online player who never registered has no linked account to show.
        server.join("Guest", false);
        server.command("sm see Guest");
        saw("The user is not registered.");
        server.command("sm see");
        saw("Please use /SM See [Player].");
    }

    @Test
    void unregisterYourselfOrOthers() throws Exception {
        startReady();
        server.command("sm unregister");
        // Without a name, unregister acts on whoever sent it, so the console cannot use that form.
        saw("This command was made only for players.");
        register("Steve", "alice");
        register("Bert", "bob");
        server.command("sm unreg Steve");
        saw("[Steve kicked] Please rejoin, you have been unregistered.", "SM » The user was unregistered successfully.");
        assertFalse(account("Steve").exists());
        // Once the account is gone, a second unregister of the same player finds nothing.
        server.command("sm unregister Steve");
        saw("SM » The user is not registered.");
        server.command("sm unregister Nobody");
        saw("SM » The user is not registered.");

        server.quit("Bert");
        // The player rejoins with the unregister permission and logs in first, because commands
        // are blocked before login; that permission lets him unregister himself but not another
        // player.
        server.join("Bert", false, "securitymaster.use", "securitymaster.unregister");
        server.chat("Bert", password("bob"));
        server.chat("Bert", "/sm unregister Steve");
        saw("[Bert] SM » You don't have permission to do that.");
        server.chat("Bert", "/sm unregister");
        saw("[Bert kicked] Please rejoin, you have been unregistered.");
        assertFalse(account("Bert").exists());
    }
}
