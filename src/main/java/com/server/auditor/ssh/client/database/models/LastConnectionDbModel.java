package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * One connection of the history (tables last_connections, last_connections_cache).
 */
public class LastConnectionDbModel extends BaseDBModel {

    public LastConnectionDbModel(ContentValues values) {
        super(values);
    }

    /**
     * When the connection was made, in milliseconds since the epoch.
     */
    public long getCreatedAt() {
        return getLong("created_at", 0);
    }

    public String getStartupCommand() {
        return values.getAsString("startup_command");
    }
}
