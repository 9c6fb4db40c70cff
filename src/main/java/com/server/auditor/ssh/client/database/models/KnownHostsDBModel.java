/*
 * Model whose getters read the hostname and public_key values straight from its ContentValues,
 * returning null when a key is absent.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A host key the user accepted.
 */
public class KnownHostsDBModel extends BaseDBModel {

    public KnownHostsDBModel(ContentValues values) {
        super(values);
    }

    public String getHostname() {
        return values.getAsString("hostname");
    }

    public String getPublicKey() {
        return values.getAsString("public_key");
    }
}
