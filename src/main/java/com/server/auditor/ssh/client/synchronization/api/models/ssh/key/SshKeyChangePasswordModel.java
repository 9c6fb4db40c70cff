/*
 * Copies one stored SSH key's label, private and public key and passphrase into a Gson payload
 * under the given id; only @Expose fields are written when the Gson instance is built to require
 * that annotation.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/**
 * An SSH key, as sent again when the account password changes.
 */
public class SshKeyChangePasswordModel {

    @Expose
    @SerializedName("label")
    private final String mLabel;

    @Expose
    @SerializedName("private_key")
    private final String mPrivateKey;

    @Expose
    @SerializedName("public_key")
    private final String mPublicKey;

    @Expose
    @SerializedName("passphrase")
    private final String mPassphrase;

    @Expose
    @SerializedName("id")
    private final long mId;

    /**
     * Reads the four key fields once, at construction; later reassignments on the database model
     * don't reach this payload.
     */
    public SshKeyChangePasswordModel(SshKeyDBModel key, long id) {
        mLabel = key.getLabel();
        mPrivateKey = key.getPrivateKey();
        mPublicKey = key.getPublicKey();
        mPassphrase = key.getPassphrase();
        mId = id;
    }
}
