/*
 * Holds a group title for the sync payload and copies it to and from an Android Parcel as a single
 * string.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of a group payload that point at no other row.
 */
public class GroupWithoutForeign {

    @Expose
    @SerializedName("title")
    private String mTitle;

    /**
     * Leaves the title null, and Gson's default settings then omit it.
     */
    public GroupWithoutForeign() {
    }

    public GroupWithoutForeign(String title) {
        mTitle = title;
    }

    protected GroupWithoutForeign(Parcel in) {
        mTitle = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
    }
}
