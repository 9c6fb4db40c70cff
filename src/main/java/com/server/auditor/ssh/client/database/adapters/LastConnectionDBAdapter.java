/*
 * Binds BaseDBAdapter to last_connections with no foreign keys, so
 * getItemListWithExternalReferences selects only * and returns the same rows as a plain query.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.database.sqlite.SQLiteOpenHelper;

import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;

/**
 * The connection history (table last_connections).
 */
public class LastConnectionDBAdapter extends BaseDBAdapter<LastConnectionDbModel> {

    public LastConnectionDBAdapter(SQLiteOpenHelper helper) {
        super(helper, "last_connections", LastConnectionDbModel::new);
    }
}
