/*
 * Picks the storage backend each time it is constructed and makes sure the Discord link table
 * exists; the chosen backend is kept in the static db field, which other code shares.
 */
package me.stefan911.securitymaster.lite.storage;

import java.util.Arrays;

import me.stefan911.securitymaster.lite.Main;

public class Database {

    /**
     * With a prefix of sm_ this is sm_Discord.
     */
    public static final String discordTable = Main.mysqlPrefix + "Discord";
    public static final String uuidColumn = "UUID";
    public static final String discordIdColumn = "DISCORD_ID";
    public static DatabaseType db;

    public Database() {
        if (Main.databaseEnabled)
            db = MySQL.getInstance();
        else
            db = FlatFile.getInstance();

        db.createTable(discordTable, Arrays.asList(
                uuidColumn + " varchar(50) NOT NULL",
                discordIdColumn + " varchar(50) NOT NULL"
        ));
    }
}
