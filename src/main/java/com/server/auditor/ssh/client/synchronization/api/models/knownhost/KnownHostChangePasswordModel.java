/*
 * Copies a known host's hostname and public key from its database row and pairs them with an id
 * given separately, for Gson to serialize.
 */
package com.server.auditor.ssh.client.synchronization.api.models.knownhost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;

/**
 * A known host key, as sent again when the account password changes.
 */
public class KnownHostChangePasswordModel {

    @Expose
    @SerializedName("hostname")
    private final String mHostname;

    @Expose
    @SerializedName("public_key")
    private final String mPublicKey;

    @Expose
    @SerializedName("id")
    private final int mId;

    /**
     * The id comes from the caller, not from knownHost.
     */
    public KnownHostChangePasswordModel(KnownHostsDBModel knownHost, int id) {
        mHostname = knownHost.getHostname();
        mPublicKey = knownHost.getPublicKey();
        mId = id;
    }
}
