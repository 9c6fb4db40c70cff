/*
 * Holds a proxy's title, host and port for the sync payload and copies them through an Android
 * Parcel, reading them in the order they are written.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of a proxy payload that point at no other row.
 */
public class Proxy {

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("hostname")
    private String mHost;

    /**
     * A primitive int, so it is always serialized and cannot be null; it travels through the
     * Parcel with writeInt and readInt.
     */
    @Expose
    @SerializedName("port")
    private int mPort;

    public Proxy(String title, String host, int port) {
        mTitle = title;
        mHost = host;
        mPort = port;
    }

    protected Proxy(Parcel in) {
        mTitle = in.readString();
        mHost = in.readString();
        mPort = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mHost);
        dest.writeInt(mPort);
    }
}
