/*
 * Storage contract shared by the MySQL and flat-file backends, where every record is found by a
 * player UUID within a named table and columns are read and written one at a time.
 */
package me.stefan911.securitymaster.lite.storage;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public interface DatabaseType {
    void close();
    ResultSet getResultSet(UUID uuid, String table);
    HashMap<Object, Object> getResult(UUID uuid, String table);
    int getInt(UUID uuid, String column, String table);
    String getString(UUID uuid, String column, String table);
    boolean hasAccount(UUID uuid, String table);
    boolean contains(UUID uuid, String table);
    void setInt(UUID uuid, int value, String column, String table);
    void setString(UUID uuid, String value, String column, String table);
    void createTable(String table, List<String> data);
    void addColumn(String column, String type, String def, String table);
    void addColumn(String column, String type, String table);
    void deletePlayer(UUID uuid, String table);
    /**
     * columns is a comma-separated list of names, and dataExport holds the matching quoted SQL
     * values in the same order.
     */
    void createPlayer(UUID uuid, String table, String columns, String dataExport);
    boolean isConnected();
}
