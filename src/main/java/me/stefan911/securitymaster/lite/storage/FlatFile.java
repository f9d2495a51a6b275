/*
 * Keeps each player's data in a YAML file named after the UUID under the Accounts folder, with
 * each table as a section and each column as a key inside it. Writes go through a FileManager
 * cached per UUID in playerFile, while reads open a fresh FileManager on every call. The schema
 * methods do nothing, because a table and column exist here only as the table.column key path
 * passed to set.
 */
package me.stefan911.securitymaster.lite.storage;

import java.io.File;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.stefan911.securitymaster.lite.utils.config.FileManager;

public class FlatFile implements DatabaseType {

    /**
     * Relative path, resolved against the server's working directory.
     */
    public static final String path = "plugins/SecurityMaster/Accounts";
    private static FlatFile instance = new FlatFile();
    /**
     * Shared by setInt, setString and createPlayer; an entry is added on the first write for a
     * UUID and reused after that.
     */
    public static HashMap<UUID, FileManager> playerFile = new HashMap<>();

    public static FlatFile getInstance() {
        return instance;
    }

    @Override
    public void close() {
    }

    @Override
    public ResultSet getResultSet(UUID uuid, String table) {
        // This backend has no JDBC result set; getResult is how it reads a whole section.
        return null;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public HashMap<Object, Object> getResult(UUID uuid, String table) {
        HashMap<Object, Object> map = new HashMap<>();
        FileManager file = new FileManager(uuid.toString(), path);
        if (file.fileExists()) {
            // A missing file, a missing section and a section with no keys all give an empty map.
            if (file.contains(table) && file.getConfigurationSection(table).getKeys(false).size() != 0) {
                for (String str : file.getConfigurationSection(table).getKeys(false)) {
                    map.put(str, file.getObject(table + "." + str));
                }
            }
        }
        return map;
    }

    @Override
    public int getInt(UUID uuid, String column, String table) {
        if (hasAccount(uuid, table)) {
            FileManager file = new FileManager(uuid.toString(), path);
            if (file.contains(table + "." + column))
                return file.getInt(table + "." + column);
        }
        // 0 stands for no file, no section or no such key.
        return 0;
    }

    @Override
    public String getString(UUID uuid, String stats, String table) {
        if (hasAccount(uuid, table)) {
            FileManager file = new FileManager(uuid.toString(), path);
            if (file.contains(table + "." + stats))
                return file.getString(table + "." + stats);
        }
        return "";
    }

    @Override
    public boolean hasAccount(UUID uuid, String table) {
        FileManager file = new FileManager(uuid.toString(), path);
        if (file.fileExists()) {
            // Having an account for a table means the file exists and holds that table's section.
            return file.contains(table);
        }
        return false;
    }

    @Override
    public boolean contains(UUID uuid, String table) {
        if (hasAccount(uuid, table)) {
            FileManager file = new FileManager(uuid.toString(), path);
            // Checks the same section that hasAccount just found, so both give the same answer.
            return file.contains(table);
        }
        return false;
    }

    @Override
    public void setInt(UUID uuid, int value, String column, String table) {
        if (!playerFile.containsKey(uuid))
            playerFile.put(uuid, new FileManager(uuid.toString(), path));

        playerFile.get(uuid).set(table + "." + column, value);
    }

    @Override
    public void setString(UUID uuid, String value, String column, String table) {
        if (!playerFile.containsKey(uuid))
            playerFile.put(uuid, new FileManager(uuid.toString(), path));

        playerFile.get(uuid).set(table + "." + column, value);
    }

    @Override
    public void createTable(String table, List<String> data) {

    }

    @Override
    public void addColumn(String column, String type, String def, String table) {

    }

    @Override
    public void addColumn(String column, String type, String table) {

    }

    @Override
    public void deletePlayer(UUID uuid, String table) {
        // Removes the whole file, so every table stored for the player goes, whatever table is
        // passed.
        new File(path, uuid.toString() + ".yml").delete();
    }

    @Override
    public void createPlayer(UUID uuid, String table, String columns, String dataExport) {
        if (!playerFile.containsKey(uuid))
            playerFile.put(uuid, new FileManager(uuid.toString(), path));

        // The UUID column and its value are dropped; the file itself is keyed by UUID. The values
        // are stored without the SQL quotes around them.
        List<String> listColumns = Arrays.asList(columns.replace("UUID, ", "").split(", "));
        // With columns UUID, DISCORD_ID and dataExport 'u', '42', where u is the UUID, the two
        // lists become [DISCORD_ID] and [42].
        List<Object> listValues = Arrays.asList(dataExport.replace("'" + uuid.toString() + "', ", "").replace("'", "").split(", "));

        if (listValues.size() != 0) {
            int i = 0;
            for (String str : listColumns) {
                // Columns and values are paired by position, and each value is stored as a String,
                // even for numeric columns.
                playerFile.get(uuid).set(table + "." + str, listValues.get(i));
                i++;
            }
        }
    }
}
