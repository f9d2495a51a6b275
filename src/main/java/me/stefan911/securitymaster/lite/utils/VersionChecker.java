/*
 * Fetches the latest published version string from Spigot's update endpoint into a shared static
 * field, and on each join tells operators when it differs from the running plugin version.
 * getLastVersion must run before the join listener can report anything, because until then
 * lastVersion stays null, which hasLastVersion treats as up to date. The notice text uses '&'
 * colour codes that are translated just before sending.
 */
package me.stefan911.securitymaster.lite.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.stefan911.securitymaster.lite.Main;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class VersionChecker implements Listener {

    public static String lastVersion;

    /**
     * Reads only the first line of the response, and any network or I/O error is swallowed,
     * leaving lastVersion as it was.
     */
    public static void getLastVersion() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(
                    "https://api.spigotmc.org/legacy/update.php?resource=" + 64484).openConnection();
            con.setDoOutput(true);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                lastVersion = reader.readLine();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns true when nothing was fetched, so a failed lookup never shows the notice; otherwise
     * it compares the strings exactly, so "1.0" and "1.0.0" count as different.
     */
    public static boolean hasLastVersion() {
        if (lastVersion == null) {
            return true;
        } else {
            return Main.pluginVersion.equals(lastVersion);
        }
    }

    public static String getNewVer() {
        return "\n" +
                "&7&m----------------&r &9&lSECURITY MASTER UPDATE &7&m----------------&r\n" +
                "&7✦ There is a new version of &9SecurityMaster &7available now on Spigot.\n" +
                "&7Please download it to avoid any security flaws. You can download the\n" +
                "&7latest version here (&9http://downloads.example/latest&7).\n" +
                "&7✦ Your version: &9" + Main.pluginVersion + "\n" +
                "&7✦ Latest version: &9" + lastVersion + "\n" +
                "&7&m------------------------------------------------------------";

    }

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {
        if (!(e.getPlayer().isOp()))
            return;

        if (!(hasLastVersion())) {
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getNewVer()));
        }
    }

}
