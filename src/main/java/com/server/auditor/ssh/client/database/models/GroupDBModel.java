/*
 * Model over a groups row; getTitle returns the stored title, or null when the values hold none.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A group of hosts (table groups).
 */
public class GroupDBModel extends BaseDBModel {

    public GroupDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }
}
