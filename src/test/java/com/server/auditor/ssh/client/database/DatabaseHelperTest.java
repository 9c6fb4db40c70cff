/*
 * Checks the upgrade DatabaseHelper applies to an older database file. A version-1 database is
 * built by hand with a port_knockings table that has no host_id column and holds one row. Opening
 * it through the helper must leave that table empty and give it a host_id column, so the test
 * expects the table to be recreated and its old rows dropped.
 */
package com.server.auditor.ssh.client.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradeRecreatesPortKnockingsWithHostId() {
        Context context = RuntimeEnvironment.getApplication();
        // The hand-built file only exercises the upgrade if the helper opens this same file name.
        SQLiteDatabase old = context.openOrCreateDatabase("ssh_client.db", 0, null);
        old.execSQL("CREATE TABLE port_knockings (_id INTEGER PRIMARY KEY, title TEXT, expression TEXT)");
        old.execSQL("INSERT INTO port_knockings (title, expression) VALUES ('a', '1 2')");
        // Version 1 is the version the helper is expected to upgrade from; closing releases the
        // file before the helper opens it.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A count of zero shows the old row did not survive the upgrade.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "port_knockings"));
        try (Cursor cursor = db.rawQuery("SELECT * FROM port_knockings", null)) {
            assertTrue(cursor.getColumnIndex("host_id") >= 0);
        }
        helper.close();
    }
}
