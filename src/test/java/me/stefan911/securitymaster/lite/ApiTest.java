/*
 * Checks that a second plugin can call SecurityMaster's public API and receive its events.
 * startWithApiUser builds that plugin from the test classes, places its jar in plugins/ next to
 * SecurityMaster and starts the server. Each test then acts through players, the console and
 * Discord. The helper plugin prints each result of its api subcommands and each event it hears, so
 * every check reads printed lines rather than calling the API itself.
 */
package me.stefan911.securitymaster.lite;

import java.io.File;

import org.junit.jupiter.api.Test;

import standin.Server;

/** Jobs 23 and 24: another plugin in plugins/ uses the API and gets the plugin's events. */
class ApiTest extends ServerTest {

    private void startWithApiUser() throws Exception {
        File jar = new File(root, "target/ApiUser.jar");
        // The jar holds only the classes under the ApiUser package plus a generated plugin.yml,
        // whose depend entry makes the server load SecurityMaster first and whose commands entry
        // declares the api command the console sends.
        jar(jar, new File(root, "target/test-classes"), "me/stefan911/securitymaster/lite/apiuser/ApiUserPlugin", "plugin.yml",
                "name: ApiUser\nmain: me.stefan911.securitymaster.lite.apiuser.ApiUserPlugin\nversion: 1.0\n"
                        + "depend: [SecurityMaster]\ncommands:\n  api: {}\n");
        // prepare moves this jar into plugins/, so each test has to build it again.
        prepare(READY, jar);
        start();
    }

    @Test
    void everyPublicCall() throws Exception {
        startWithApiUser();
        // These three lines are printed while the plugins enable, so they are checked first,
        // inside the span that prepare opened.
        saw("refused null: The plugin cannot be null", "refused SecurityMaster: The plugin cannot be null",
                "The plugin ApiUser is using SecurityMaster's API!");
        server.join("Steve", false, "securitymaster.use");
        server.command("api state Steve");
        // The helper prints four flags in a fixed order, so each later step is checked as a change
        // to this one line.
        saw("api state: false true false false");
        server.command("api register Steve 500000000000000011");
        server.command("api state Steve");
        saw("api state: true true false false");
        server.command("api login Steve");
        server.command("api state Steve");
        saw("api state: true false false true");
        rejoin("Steve");
        server.command("api state Steve");
        saw("api state: true false true false");
        server.command("api unregister Steve");
        server.command("api state Steve");
        saw("api state: false false true false");
        server.command("api registerUuid Steve 500000000000000012");
        // Unregistering a name that was never registered must leave the registered player's flags
        // unchanged, which the next state line checks.
        server.command("api unregisterUuid Nobody");
        server.command("api state Steve");
        saw("api state: true false true false");
        server.command("api unregisterUuid Steve");
        server.command("api state Steve");
        saw("api state: false false true false");
        server.command("api info");
        saw("api info: Staff HQ Lobby true false 1.1 0.3.3 ApiUser");
        server.command("api jda");
        // Asking for the bot controller prints a warning that names the calling plugin, ahead of
        // the helper's own answer.
        saw("The plugin ApiUser is accessing your bot controller!", "api jda: Staff HQ");
        server.command("api log hello");
        saw("SECURITY MASTER - ApiUser | hello");
    }

    @Test
    void eventsReachOtherPlugins() throws Exception {
        startWithApiUser();
        server.join("Steve", false, "securitymaster.use");
        server.tick(1);
        // Each line starting with ApiUser comes from the helper's listener, and one tick lets the
        // events that fire on the next server tick reach it.
        saw("ApiUser | receive register Steve " + code("Steve") + " true");
        post("alice", "commands", "/register " + code("Steve"));
        server.tick(1);
        saw("ApiUser | register Steve 500000000000000011");
        rejoin("Steve");
        server.tick(1);
        // The password comes from the bot's last DM, so it has to be read after the rejoin that
        // sent it.
        String password = password("alice");
        saw("ApiUser | receive password Steve " + password + " in You've just joined **Lobby**");
        // Moving and running /sm before login are each reported as a flaw event, with the cause
        // and the Bukkit event class.
        server.act("Steve", "move", "9", "9");
        saw("ApiUser | flaw Steve MOVEMENT PlayerMoveEvent");
        server.chat("Steve", "/sm");
        saw("ApiUser | flaw Steve COMMAND PlayerCommandPreprocessEvent");
        server.chat("Steve", password);
        server.tick(1);
        saw("ApiUser | login Steve true");
        // Rejoining and then quitting without answering fails the login, which fires the
        // fail-login event with the linked Discord id.
        rejoin("Steve");
        server.quit("Steve");
        server.tick(1);
        saw("ApiUser | fail login Steve 500000000000000011");
        String uuid = Server.offlineUuid("Steve").toString();
        // An unregister from the console is reported as FORCED, and the member's own /unregister
        // below is reported as SELF.
        server.command("sm unregister Steve");
        saw("ApiUser | unregister " + uuid + " FORCED false");
        register("Bert", "bob");
        post("bob", "commands", "/unregister");
        saw("ApiUser | unregister " + Server.offlineUuid("Bert") + " SELF false");
        server.quit("Bert");
        // The player is registered again after quitting, so that the member leaving the guild has
        // a linked account and fires the quit-guild event.
        register("Bert", "bob");
        leave("bob");
        saw("ApiUser | quit guild " + Server.offlineUuid("Bert"));
    }
}
