package com.server.auditor.ssh.client.database.patches;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One change of the database schema, applied when the database is upgraded.
 */
public abstract class AbsPatch {

    public abstract void apply(SQLiteDatabase db, Context context);
}
