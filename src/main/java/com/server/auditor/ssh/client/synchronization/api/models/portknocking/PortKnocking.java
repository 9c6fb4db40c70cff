/*
 * Holds a knock's delay and port number, both as strings, for the sync payload. It copies them
 * through an Android Parcel in the same order on both sides.
 */
package com.server.auditor.ssh.client.synchronization.api.models.portknocking;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of a port knocking payload that point at no other row.
 */
public class PortKnocking {

    @Expose
    @SerializedName("delay")
    private String mDelay;

    @Expose
    @SerializedName("port_number")
    private String mPortNumber;

    /**
     * Leaves both fields null, and Gson's default settings then omit them.
     */
    public PortKnocking() {
    }

    public PortKnocking(String delay, String portNumber) {
        mDelay = delay;
        mPortNumber = portNumber;
    }

    protected PortKnocking(Parcel in) {
        mDelay = in.readString();
        mPortNumber = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDelay);
        dest.writeString(mPortNumber);
    }
}
