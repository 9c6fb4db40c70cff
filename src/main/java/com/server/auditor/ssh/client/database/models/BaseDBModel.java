package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * One stored row, kept as its column values by name. Status 1 marks a row changed locally, 2 a row
 * deleted locally; an id_on_server of -1 a row never synced.
 */
public abstract class BaseDBModel {

    protected final ContentValues values;

    protected BaseDBModel(ContentValues values) {
        this.values = values;
    }

    public ContentValues getContentValues() {
        return values;
    }

    /**
     * The local row id, -1 before the row is stored.
     */
    public long getId() {
        return getLong("_id", -1);
    }

    public long getIdOnServer() {
        return getLong("id_on_server", -1);
    }

    public void setStatus(int status) {
        values.put("status", status);
    }

    public String getUpdatedAtTime() {
        return values.getAsString("updated_at");
    }

    protected long getLong(String column, long absent) {
        Long value = values.getAsLong(column);
        return value == null ? absent : value;
    }
}
