/*
 * Stores records in MySQL through one JDBC Connection taken from a HikariCP pool built from the
 * MySQL settings. Every query method first calls toConnect, which rebuilds the pool and connection
 * whenever the held connection is null, so a failed start is retried on the next call. Reads
 * return 0, an empty string, false or null when no row matches or after a SQLException is printed;
 * the setters update only rows that hasAccount finds, and only createPlayer inserts new rows.
 */
package me.stefan911.securitymaster.lite.storage;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;

public class MySQL implements DatabaseType {

    private Connection connection;
    private HikariDataSource hikariDataSource;
    /**
     * Instance field initializers run before the constructor body, so connect already sees these
     * settings; Main.settings must be loaded before the class is initialized, because the instance
     * is built at that point.
     */
    private String host = Main.settings.getString("MySQL.Host");
    private int port = Main.settings.getInt("MySQL.Port");
    private String database = Main.settings.getString("MySQL.Database");
    private String ssl = Main.settings.getString("MySQL.SSL");
    private String username = Main.settings.getString("MySQL.Username");
    private String password = Main.settings.getString("MySQL.Password");
    private static MySQL instance = new MySQL();

    public static MySQL getInstance() {
        return instance;
    }

    private MySQL() {
        connect();
    }

    private void connect() {
        hikariDataSource = new HikariDataSource();

        hikariDataSource.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true&user="
                + username + "&password=" + password + "&useSSL=" + ssl + "&autoReconnect=true");

        try {
            connection = hikariDataSource.getConnection();
        } catch (SQLException ex) {
            // A failure leaves connection null, which isConnected reports and toConnect retries.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public void close() {
        if (isConnected()) {
            try {
                connection.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        // The pool is closed even when no connection was ever obtained.
        hikariDataSource.close();
    }

    /**
     * The caller closes the statement, through the result set's getStatement, once it has read it.
     */
    @Override
    public ResultSet getResultSet(UUID uuid, String table) {
        toConnect();
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table + " WHERE UUID = '" + uuid.toString() + "';");
            ResultSet resultSet = statement.executeQuery();
            // On a hit the cursor is left on the first row, so the caller can read columns at once
            // without calling next.
            if (!resultSet.next()) {
                statement.close();
                return null;
            }
            return resultSet;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public HashMap<Object, Object> getResult(UUID uuid, String table) {
        return null;
    }

    @Override
    public int getInt(UUID uuid, String column, String table) {
        toConnect();
        try (PreparedStatement statement = connection.prepareStatement("SELECT " + column + " FROM " + table + " WHERE UUID ='" + uuid.toString() + "';")) {
            ResultSet resultSet = statement.executeQuery();
            if (!resultSet.next()) {
                return 0;
            }
            // Reads the column from the first matching row; a missing row also gives 0.
            return resultSet.getInt(column);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getString(UUID uuid, String column, String table) {
        toConnect();
        try (PreparedStatement statement = connection.prepareStatement("SELECT " + column + " FROM " + table + " WHERE UUID = '" + uuid.toString() + "';")) {
            ResultSet rs = statement.executeQuery();
            if (!rs.next()) {
                return "";
            }
            // An empty string stands for both a missing row and an error, so neither can be told
            // apart from a stored empty value.
            return rs.getString(column);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean hasAccount(UUID uuid, String table) {
        toConnect();
        try (PreparedStatement statement = connection.prepareStatement("SELECT UUID FROM " + table + " WHERE UUID = '" + uuid.toString() + "';")) {
            ResultSet resultSet = statement.executeQuery();
            if (resultSet == null) {
                return false;
            }
            // True when at least one row carries this UUID.
            return resultSet.next();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean contains(UUID uuid, String table) {
        toConnect();
        if (hasAccount(uuid, table)) {
            // Runs the same lookup that hasAccount just did, so it gives the same answer.
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table + " WHERE UUID = '" + uuid.toString() + "';")) {
                ResultSet rs = statement.executeQuery();
                if (!rs.next()) {
                    return false;
                }
                return true;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setInt(UUID uuid, int value, String column, String table) {
        toConnect();
        // Without a row nothing is written, since only createPlayer makes rows.
        if (hasAccount(uuid, table)) {
            // The int is sent as a quoted literal inside the SQL text.
            try (PreparedStatement statement = connection.prepareStatement("UPDATE " + table + " SET " + column + " = '" + value + "' WHERE UUID = '" + uuid.toString() + "';")) {
                statement.executeUpdate();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setString(UUID uuid, String value, String column, String table) {
        toConnect();
        if (hasAccount(uuid, table)) {
            // Here the value and UUID are bound as parameters; only the table and column names are
            // joined into the SQL text.
            try (PreparedStatement statement = connection.prepareStatement("UPDATE " + table + " SET " + column + " = ? WHERE UUID = ?;")) {
                statement.setString(1, value);
                statement.setString(2, uuid.toString());
                statement.executeUpdate();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void createTable(String table, List<String> data) {
        toConnect();
        // Without a connection the plugin still starts, and /sm test mysql says Disconnected.
        if (!isConnected())
            return;
        // For the Discord table from Database, this runs CREATE TABLE IF NOT EXISTS with UUID and
        // DISCORD_ID columns, both varchar(50) NOT NULL.
        try (PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS `" + table + "` (" + String.join(", ", data) + ");")) {
            statement.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addColumn(String column, String type, String def, String table) {
        toConnect();
        // Any SQLException, including the one MySQL raises when the column already exists, is
        // dropped without output, so repeating the call leaves an existing column as it is.
        try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE `" + table + "` ADD COLUMN `" + column + "` " + type + " NOT NULL default '" + def + "';")) {
            statement.execute();
        } catch (SQLException e) {
        }
    }

    @Override
    public void addColumn(String column, String type, String table) {
        toConnect();
        // Same as the overload above but with no default value; errors are dropped in the same
        // way.
        try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE `" + table + "` ADD COLUMN `" + column + "` " + type + " NOT NULL")) {
            statement.execute();
        } catch (SQLException e) {
        }
    }

    @Override
    public void deletePlayer(UUID uuid, String table) {
        toConnect();
        // Deletes every row in the table that has this UUID.
        try (PreparedStatement statement = connection.prepareStatement("DELETE FROM " + table + " WHERE UUID = '" + uuid.toString() + "';")) {
            statement.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void createPlayer(UUID uuid, String table, String columns, String dataExport) {
        toConnect();
        // columns and dataExport go in as given, so dataExport must already hold quoted literals
        // in column order, for example 'u', '42' for UUID, DISCORD_ID.
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + dataExport + ");")) {
            statement.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    private void toConnect() {
        // Only a null connection starts a new pool; a connection that is not null is reused as it
        // is.
        if (!isConnected()) {
            connect();
        }
    }
}
