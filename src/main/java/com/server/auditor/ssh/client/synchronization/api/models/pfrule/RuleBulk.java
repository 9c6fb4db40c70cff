/*
 * Carries one port forwarding rule as seven exposed fields for the sync bulk and can copy itself
 * through an Android Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, or later fields get the wrong values.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sync payload for a port forwarding rule of a host.
 */
public class RuleBulk {

    @Expose
    @SerializedName("type")
    private String mType;

    @Expose
    @SerializedName("bound_address")
    private String mBoundAddress;

    @Expose
    @SerializedName("local_port")
    private Integer mLocalPort;

    @Expose
    @SerializedName("remote_port")
    private Integer mRemotePort;

    /**
     * The rule's host name goes out as "hostname", while the host row's id goes out as "host".
     */
    @Expose
    @SerializedName("hostname")
    private String mHost;

    @Expose
    @SerializedName("host")
    private Long mHostId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    public RuleBulk(String type, String boundAddress, Integer localPort, Integer remotePort,
                    String host, Long hostId, String updatedAt) {
        mType = type;
        mBoundAddress = boundAddress;
        mLocalPort = localPort;
        mRemotePort = remotePort;
        mHost = host;
        mHostId = hostId;
        mUpdatedAt = updatedAt;
    }

    /**
     * Boxed fields use readValue, which restores the null that writeValue recorded. The null class
     * loader is enough because Integer and Long are platform classes.
     */
    protected RuleBulk(Parcel in) {
        mType = in.readString();
        mBoundAddress = in.readString();
        mLocalPort = (Integer) in.readValue(null);
        mRemotePort = (Integer) in.readValue(null);
        mHost = in.readString();
        mHostId = (Long) in.readValue(null);
        mUpdatedAt = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mBoundAddress);
        dest.writeValue(mLocalPort);
        dest.writeValue(mRemotePort);
        dest.writeString(mHost);
        dest.writeValue(mHostId);
        dest.writeString(mUpdatedAt);
    }
}
