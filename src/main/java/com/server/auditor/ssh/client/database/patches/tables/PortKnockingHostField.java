/*
 * Schema patch that drops the port_knockings table, losing every existing row, then rebuilds it
 * with a nullable host_id column.
 */
package com.server.auditor.ssh.client.database.patches.tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.server.auditor.ssh.client.database.patches.AbsPatch;

import java.util.Locale;

public class PortKnockingHostField extends AbsPatch {

    @Override
    public void apply(SQLiteDatabase db, Context context) {
        // IF EXISTS lets the patch succeed even when the table was never created.
        String dropPortKnockingTableQuery = String.format(Locale.getDefault(),
                "DROP TABLE IF EXISTS %s",
                "port_knockings");
        // Must run first, since the CREATE below has no IF NOT EXISTS; rebuilt rows default
        // id_on_server to -1 and status to 1.
        db.execSQL(dropPortKnockingTableQuery);
        // Recreate the table with the host relation column
        db.execSQL(String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL,  %s INTEGER DEFAULT NULL,  %s INTEGER NOT NULL DEFAULT %s, %s INTEGER NOT NULL DEFAULT %s, %s DATETIME);",
                "port_knockings", "_id",
                "title", "expression",
                "host_id", "id_on_server", -1,
                "status", 1, "updated_at"));
    }
}
