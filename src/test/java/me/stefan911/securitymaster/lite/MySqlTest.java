package me.stefan911.securitymaster.lite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import standin.Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Job 16: accounts kept in the <prefix>Discord table on the MariaDB server that .ci/mariadb starts. */
class MySqlTest extends ServerTest {

    private static final String URL = "jdbc:mysql://127.0.0.1:3306/securitymaster?useSSL=false";
    private static final String USER = "securitymaster";
    private static final String PASSWORD = "sm-test-password";

    /**
     * The MySQL block is appended to READY, so the bot settings stay the same and only the
     * database password differs between the tests.
     */
    private static String mysql(String password) {
        return READY + "MySQL:\n  Enabled: true\n  Database: securitymaster\n  Username: " + USER + "\n  Password: " + password + "\n";
    }

    /** The Discord id stored for the player, or null when there is no row. */
    private static String row(String player) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD);
             PreparedStatement s = c.prepareStatement("SELECT DISCORD_ID FROM SecurityMaster_Discord WHERE UUID = ?")) {
            // Rows are keyed by the player's offline UUID as text.
            s.setString(1, Server.offlineUuid(player).toString());
            ResultSet rs = s.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void accountsLiveInTheTable() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD)) {
            // Dropping the table first makes each run begin with no rows, so the plugin has to
            // create the table when it enables.
            c.createStatement().execute("DROP TABLE IF EXISTS SecurityMaster_Discord");
        }
        prepare(mysql(PASSWORD));
        start();
        saw("Database type: MySQL");
        server.command("sm test mysql");
        saw("Your MySQL connection is Connected.");
        register("Steve", "alice");
        assertEquals("500000000000000011", row("Steve"));
        server.quit("Steve");
        server.stop();
        // After the stop, every Hikari pool thread must end within ten seconds, or the test fails
        // and names the thread.
        for (Thread pool : Thread.getAllStackTraces().keySet())
            if (pool.getName().startsWith("HikariPool")) {
                pool.join(10000);
                assertFalse(pool.isAlive(), pool.getName() + " still runs after the stop");
            }
        // The second start reads the account back from the table, so the member's new password
        // logs the player in without registering again.
        start();
        server.join("Steve", false, "securitymaster.use");
        server.chat("Steve", password("alice"));
        saw("[Steve] SM » You have successfully logged in.");
        server.command("sm see Steve");
        saw("The user Steve is registered with the Discord account alice#0001.");
        server.command("sm unregister Steve");
        saw("The user was unregistered successfully.");
        // Unregistering deletes the row, so row now returns null.
        assertEquals(null, row("Steve"));
    }

    @Test
    void aWrongPasswordStillStartsAndShowsDisconnected() throws Exception {
        // With the wrong password the plugin still enables and reports Disconnected instead of
        // failing.
        prepare(mysql("not-the-password"));
        start();
        saw("Plugin enabled successfully.");
        server.command("sm test mysql");
        saw("Your MySQL connection is Disconnected.");
    }
}
