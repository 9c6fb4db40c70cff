/*
 * Model over an identities row whose getters return title, username and password straight from its
 * values, null for any column absent from them.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * Saved credentials (table identities).
 */
public class IdentityDBModel extends BaseDBModel {

    public IdentityDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getUsername() {
        return values.getAsString("username");
    }

    public String getPassword() {
        return values.getAsString("password");
    }
}
