/*
 * Reads an SSH key row's label, private key, public key and passphrase from its ContentValues by
 * column name; each getter returns null where that column is absent.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * An SSH key pair.
 */
public class SshKeyDBModel extends BaseDBModel {

    public SshKeyDBModel(ContentValues values) {
        super(values);
    }

    public String getLabel() {
        return values.getAsString("label");
    }

    public String getPrivateKey() {
        return values.getAsString("private_key");
    }

    public String getPublicKey() {
        return values.getAsString("public_key");
    }

    public String getPassphrase() {
        return values.getAsString("passphrase");
    }
}
