package me.stefan911.securitymaster.lite;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 1, 13, 14 and 15: start-up and stop, the update notice, metrics, and a server reload. */
class StartTest extends ServerTest {

    @Test
    void firstStartWritesTheFilesAndDisablesWithTheDefaultToken() throws Exception {
        prepare(null);
        start();
        assertTrue(SETTINGS.isFile() && new File("plugins/SecurityMaster/Messages.yml").isFile());
        assertTrue(read(SETTINGS).contains("Token: ExampleToken"));
        saw("login refused", "Please fix the Discord bot connection in order for the plugin to work!", "Disabling SecurityMaster");
        // Once disabled, the sm command only answers that the plugin is off.
        server.command("sm test bot");
        saw("plugin is disabled");
        server.stop();
        // Ready settings with a lowercase OnlineStatus added under Bot must still end in the same
        // disable message.
        write(SETTINGS, READY.replace("  Bot:\n", "  Bot:\n    OnlineStatus: online\n"));
        start();
        saw("Please fix the Discord bot connection in order for the plugin to work!", "Disabling SecurityMaster");
    }

    @Test
    void laterStartEnablesWithFlatFileAndAddsMissingKeys() throws Exception {
        prepare(READY);
        write(new File("plugins/SecurityMaster/Messages.yml"), "Prefix: '&9Edited &r'\n");
        start();
        saw("SecurityBot logged in, status DO_NOT_DISTURB, playing For help use /Help",
                "Database type: FlatFile", "Bot Commands Enabled: true", "Plugin enabled successfully.");
        assertTrue(read(SETTINGS).contains("Prefix: SecurityMaster_") && read(SETTINGS).contains("Exempt:"));
        String messages = read(new File("plugins/SecurityMaster/Messages.yml"));
        assertTrue(messages.contains("Edited") && messages.contains("WrongPassword"));
        server.command("sm test bot");
        saw("Edited Your Bot connection is Connected.");
        server.stop();
        server = null;
        saw("SecurityBot shut down");
    }

    @Test
    void updateNoticeGoesToTheConsoleAndToOperators() throws Exception {
        prepare(READY);
        Files.write(VERSIONS.toPath(), "64484: 0.4.0\n".getBytes(StandardCharsets.UTF_8));
        start();
        saw("Your version: 0.3.3", "Latest version: 0.4.0");
        server.join("Owner", true);
        saw("[Owner] ✦ Latest version: 0.4.0");
        // Owner joined with the flag set and got the notice; Guest, joining without it, must not.
        server.join("Guest", false);
        notSaw("[Guest] ✦ Latest version");
    }

    @Test
    void metricsFollowTheSettings() throws Exception {
        startReady();
        server.metrics();
        saw("[metrics] database_type: FlatFile", "[metrics] commands_enabled: True");
        // The next metrics line shows the change without a restart because each chart's callable
        // is read again on every call.
        setting("Discord.Bot.Commands.Enabled", false);
        server.metrics();
        saw("[metrics] commands_enabled: False");
    }

    @Test
    void playersOnlineAtReloadAreAskedToLogInAgain() throws Exception {
        startReady();
        register("Steve", "alice");
        server.reload();
        // After 59 ticks nothing is sent yet; the DM and chat line appear only once 70 ticks have
        // passed in all.
        server.tick(59);
        notSaw("[DM alice]");
        server.tick(1);
        server.tick(10);
        saw("[Steve] SM » We have sent your password", "[DM alice]");
        server.act("Steve", "move", "5", "5");
        saw("Steve move: allowed, stands at x=0.5 z=0.5");
    }
}
