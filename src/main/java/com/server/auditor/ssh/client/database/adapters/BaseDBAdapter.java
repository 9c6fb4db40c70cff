/*
 * Wraps one table of a shared SQLiteOpenHelper: each read turns every cursor row into
 * ContentValues and gives them to the factory for a model, and each write passes a model's
 * ContentValues back. Foreign keys given at construction become subqueries used only by
 * getItemListWithExternalReferences; the other reads select the stored columns. All reads order
 * rows by _id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.server.auditor.ssh.client.database.models.BaseDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of one table as models.
 */
public class BaseDBAdapter<T extends BaseDBModel> implements AdapterInterface<T> {

    /**
     * Builds a model from one row's column values; the models' constructors fit it as a
     * constructor reference.
     */
    public interface ModelFactory<T> {
        T create(ContentValues values);
    }

    private final SQLiteOpenHelper helper;
    private final String table;
    private final ModelFactory<T> factory;
    private final String[] columnsWithReferences;

    /**
     * @param foreignKeys pairs of a foreign key column and the table it points into
     */
    public BaseDBAdapter(SQLiteOpenHelper helper, String table, ModelFactory<T> factory,
                         String... foreignKeys) {
        this.helper = helper;
        this.table = table;
        this.factory = factory;
        // One slot for * plus one subquery per column and table pair.
        columnsWithReferences = new String[foreignKeys.length / 2 + 1];
        columnsWithReferences[0] = "*";
        // A later column of the same name wins when the row becomes a model.
        for (int i = 0; i < foreignKeys.length; i += 2) {
            // For hosts with ssh_config_id and ssh_configs this yields (SELECT CASE id_on_server
            // WHEN -1 THEN _id ELSE id_on_server END FROM ssh_configs WHERE _id =
            // hosts.ssh_config_id) AS ssh_config_id.
            columnsWithReferences[i / 2 + 1] = String.format("(SELECT CASE id_on_server WHEN -1 "
                            + "THEN _id ELSE id_on_server END FROM %s WHERE _id = %s.%s) AS %s",
                    foreignKeys[i + 1], table, foreignKeys[i], foreignKeys[i]);
        }
    }

    public T getItemByRemoteId(Long remoteId) {
        // A null remoteId becomes the text null and matches no row; with several matches the one
        // with the lowest _id is returned.
        List<T> items = query(null, "id_on_server = ?", String.valueOf(remoteId));
        return items.isEmpty() ? null : items.get(0);
    }

    public T getItemByLocalId(long localId) {
        List<T> items = query(null, "_id = ?", String.valueOf(localId));
        return items.isEmpty() ? null : items.get(0);
    }

    public List<T> getItemList(String where) {
        return query(null, where);
    }

    public List<T> getItemListWhichNotDeleted() {
        // Keeps rows of any status but 2, the locally deleted mark.
        return query(null, "status != ?", "2");
    }

    @Override
    public List<T> getItemListWithExternalReferences(String where, String... whereArgs) {
        return query(columnsWithReferences, where, whereArgs);
    }

    /**
     * Stores the item, replacing the row of its local id; returns that id.
     */
    public long add(T item) {
        // Without an _id in the values a new id is assigned; _id as the null column hack lets
        // empty values still insert, and -1 comes back if the insert fails.
        return helper.getWritableDatabase().insertWithOnConflict(table, "_id",
                item.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the rows matching where, all rows when it is null.
     */
    public void remove(String where) {
        helper.getWritableDatabase().delete(table, where, null);
    }

    public void removeItemByRemoteId(long remoteId) {
        helper.getWritableDatabase().delete(table, "id_on_server = ?",
                new String[]{String.valueOf(remoteId)});
    }

    private List<T> query(String[] columns, String where, String... whereArgs) {
        List<T> items = new ArrayList<>();
        // The try-with-resources block closes the cursor even when the factory throws.
        try (Cursor cursor = helper.getReadableDatabase().query(table, columns, where, whereArgs,
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                // A fresh ContentValues per row, so each model owns its values and later rows do
                // not change earlier models.
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                items.add(factory.create(values));
            }
        }
        return items;
    }
}
