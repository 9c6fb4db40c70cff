package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A synced group, as sent again when the account password changes.
 */
public class GroupChangePasswordModel {

    @Expose
    @SerializedName("title")
    private final String mTitle;

    @Expose
    @SerializedName("id")
    private final long mId;

    public GroupChangePasswordModel(String title, long id) {
        mTitle = title;
        mId = id;
    }
}
