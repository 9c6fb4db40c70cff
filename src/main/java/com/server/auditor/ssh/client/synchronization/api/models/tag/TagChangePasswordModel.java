package com.server.auditor.ssh.client.synchronization.api.models.tag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.TagDBModel;

/**
 * A synced tag, as sent again when the account password changes.
 */
public class TagChangePasswordModel {

    @Expose
    @SerializedName("label")
    private final String mLabel;

    @Expose
    @SerializedName("id")
    private final int mId;

    public TagChangePasswordModel(TagDBModel tag, int id) {
        mLabel = tag.getTitle();
        mId = id;
    }
}
