package com.server.auditor.ssh.client.synchronization.api.models.portknocking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A synced port knocking sequence, as sent again when the account password changes.
 */
public class PortKnockingChangePasswordModel {

    @Expose
    @SerializedName("title")
    private final String mTitle;

    @Expose
    @SerializedName("expression")
    private final String mExpression;

    @Expose
    @SerializedName("id")
    private final long mId;

    public PortKnockingChangePasswordModel(String title, String expression, long id) {
        mTitle = title;
        mExpression = expression;
        mId = id;
    }
}
