/*
 * Builds the schema of ssh_client.db from a flat table list, adding the same key and sync columns
 * to each table, then runs the port knocking patch. Upgrades run the steps an older version lacks;
 * here that is the same patch a fresh database gets in onCreate.
 */
package com.server.auditor.ssh.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.server.auditor.ssh.client.database.patches.tables.PortKnockingHostField;

/**
 * Creates the app's database. Every table has a local _id and the sync columns: id_on_server
 * (-1 while the row was never synced), status (1 changed locally, 2 deleted locally) and
 * updated_at.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version 2 gave port_knockings its host_id column.
     */
    private static final int VERSION = 2;

    /**
     * Alternating entries: a table name, then its column definitions; the list must keep an even
     * length, as onCreate reads each pair by index.
     */
    private static final String[] TABLES = {
            "hosts", "title TEXT, address TEXT, os_name TEXT NOT NULL DEFAULT '', icon TEXT, "
                    + "interaction_date TEXT, backspace_type INTEGER NOT NULL DEFAULT 0, "
                    + "ssh_config_id INTEGER, local_config_id INTEGER",
            "groups", "title TEXT",
            "ssh_configs", "color_scheme TEXT, port INTEGER, font_size INTEGER, "
                    + "strict_check_host_key INTEGER, use_ssh_key INTEGER, timeout INTEGER, "
                    + "is_port_forwarding INTEGER, keep_alive_packages INTEGER, charset TEXT, "
                    + "is_cursor_blink INTEGER, use_mosh INTEGER, mosh_server_command TEXT, "
                    + "identity_id INTEGER, proxy_id INTEGER, startup_snippet_id INTEGER, "
                    + "environment_variables TEXT, use_agent_forwarding INTEGER",
            "telnet_configs", "identity_id INTEGER",
            "identities", "title TEXT, username TEXT, password TEXT",
            "proxies", "title TEXT, host TEXT, port INTEGER",
            "snippets", "title TEXT, expression TEXT, close_after_run INTEGER NOT NULL DEFAULT 0",
            "last_connections", "created_at INTEGER NOT NULL, startup_command TEXT",
            "last_connections_cache", "created_at INTEGER NOT NULL, startup_command TEXT",
    };

    /**
     * Kept for the patch, which takes the context as well as the database.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "ssh_client.db", null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Steps by two: TABLES[i] is the name and TABLES[i + 1] its columns.
        for (int i = 0; i < TABLES.length; i += 2) {
            // For groups this runs CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT,
            // title TEXT, id_on_server INTEGER NOT NULL DEFAULT -1, status INTEGER NOT NULL
            // DEFAULT 1, updated_at DATETIME); a new row stored without a status is thus marked as
            // changed locally.
            db.execSQL("CREATE TABLE " + TABLES[i] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLES[i + 1] + ", id_on_server INTEGER NOT NULL DEFAULT -1, "
                    + "status INTEGER NOT NULL DEFAULT 1, updated_at DATETIME)");
        }
        // The patch creates port_knockings in its current form.
        new PortKnockingHostField().apply(db, context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database gets the patch here; a fresh database already ran it in onCreate
        // and never reaches this method.
        if (oldVersion < 2) {
            new PortKnockingHostField().apply(db, context);
        }
    }
}
