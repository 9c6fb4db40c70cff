package com.server.auditor.ssh.client.database.adapters;

import android.database.sqlite.SQLiteOpenHelper;

import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;

/**
 * The connection history kept while the history cache is on (table last_connections_cache).
 */
public class LastConnectionCacheDBAdapter extends BaseDBAdapter<LastConnectionDbModel> {

    public LastConnectionCacheDBAdapter(SQLiteOpenHelper helper) {
        super(helper, "last_connections_cache", LastConnectionDbModel::new);
    }
}
