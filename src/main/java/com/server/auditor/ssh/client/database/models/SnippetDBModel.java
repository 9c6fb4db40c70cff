/*
 * Wraps one saved-command row held in ContentValues and reads its title, command text and
 * close-after-run flag by column name.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A saved command (table snippets).
 */
public class SnippetDBModel extends BaseDBModel {

    public SnippetDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getExpression() {
        return values.getAsString("expression");
    }

    /**
     * The stored number is compared with zero, so 1 gives true and 0 gives false.
     */
    public boolean getCloseAfterRunDefault() {
        return getLong("close_after_run", 0) != 0;
    }
}
