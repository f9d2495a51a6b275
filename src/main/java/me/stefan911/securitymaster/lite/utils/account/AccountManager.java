/*
 * Holds one in-memory account per player UUID, loading the linked Discord id at construction from
 * either the SQL table or the flat-file store, depending on Main.databaseEnabled. The static
 * lookups read only from the cache, so a player whose account was never constructed is not found.
 * Registration sets the field and writes the id to storage together; unregistering deletes the
 * stored row and clears the field.
 */
package me.stefan911.securitymaster.lite.utils.account;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.storage.Database;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

public class AccountManager {

    private UUID uuid;
    private String discordID;
    private LoginManager loginManager;

    private static HashMap<UUID, AccountManager> accounts = new HashMap<>();

    public AccountManager(UUID uuid) {
        this.uuid = uuid;

        if (Main.databaseEnabled) {
            // A null ResultSet leaves discordID null, which means unregistered; after the read the
            // statement is closed.
            ResultSet rs = Database.db.getResultSet(uuid, Database.discordTable);
            if (rs != null) {
                try {
                    discordID = rs.getString("DISCORD_ID");
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            HashMap<Object, Object> rs = Database.db.getResult(uuid, Database.discordTable);
            // The flat-file result map gives null for a missing key, leaving the id null; any
            // stored value is turned into a string.
            if (rs.get("DISCORD_ID") != null) {
                discordID = String.valueOf(rs.get("DISCORD_ID"));
            }
        }

        this.loginManager = new LoginManager();

        // The cache entry is overwritten, so constructing twice for one UUID drops the earlier
        // manager and its login state.
        accounts.put(uuid, this);
    }

    public void register(String discordID) {
        this.discordID = discordID;
        if (Main.databaseEnabled) {
            Database.db.createPlayer(uuid, Database.discordTable, "UUID, DISCORD_ID", "'" + uuid + "', '" +
                    discordID + "'");
        } else {
            Database.db.setString(uuid, discordID, "DISCORD_ID", Database.discordTable);
        }
    }

    public void unregister() {
        Database.db.deletePlayer(uuid, Database.discordTable);
        this.discordID = null;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public String getDiscordID() {
        return discordID;
    }

    public void startLogin(long delay) {
        // Registration state is taken from whether a Discord id is held, and the player is looked
        // up online by UUID.
        this.loginManager.startProcess(Bukkit.getPlayer(uuid), discordID != null, delay);
    }

    public void resetLogin() {
        this.loginManager.reset();
    }

    public boolean isRegistered() {
        return discordID != null;
    }

    public static boolean isCached(UUID uuid) {
        return accounts.containsKey(uuid);
    }

    public static AccountManager getAccountManager(UUID uuid) {
        return accounts.get(uuid);
    }

    /**
     * Scans the cached accounts only and returns the first whose Discord id equals id, or null
     * when none does.
     */
    public static AccountManager getAccountManager(@NotNull String id) {
        for (UUID uuid : accounts.keySet()) {
            if (id.equals(getAccountManager(uuid).getDiscordID())) {
                return getAccountManager(uuid);
            }
        }

        return null;
    }

}
