/*
 * Copies a proxy's host and port from its database row and pairs them with an id passed in, for
 * Gson to serialize.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;

/**
 * A proxy, as sent again when the account password changes.
 */
public class ProxyChangePasswordModel {

    @Expose
    @SerializedName("hostname")
    private final String mHost;

    /**
     * Boxed; if it is null, Gson's default settings omit "port".
     */
    @Expose
    @SerializedName("port")
    private final Integer mPort;

    @Expose
    @SerializedName("id")
    private final long mId;

    public ProxyChangePasswordModel(ProxyDBModel proxy, long id) {
        mHost = proxy.getHost();
        mPort = proxy.getPort();
        mId = id;
    }
}
