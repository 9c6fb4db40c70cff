/*
 * Reads a tag row's title from its ContentValues; the title is null where the column is absent.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A host tag.
 */
public class TagDBModel extends BaseDBModel {

    public TagDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }
}
