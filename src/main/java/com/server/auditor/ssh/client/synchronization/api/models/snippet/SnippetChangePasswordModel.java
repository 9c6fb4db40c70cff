/*
 * Holds a snippet's title, expression, close-after-run flag and id, all set once, for Gson to
 * write under the keys beside each field.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A synced snippet, as sent again when the account password changes.
 */
public class SnippetChangePasswordModel {

    @Expose
    @SerializedName("title")
    private final String mTitle;

    @Expose
    @SerializedName("expression")
    private final String mExpression;

    @Expose
    @SerializedName("close_after_run")
    private final boolean mCloseAfterRun;

    @Expose
    @SerializedName("id")
    private final long mId;

    /**
     * Title and expression are both Strings, so passing them in swapped order still compiles.
     */
    public SnippetChangePasswordModel(String title, String expression, boolean closeAfterRun, long id) {
        mTitle = title;
        mExpression = expression;
        mCloseAfterRun = closeAfterRun;
        mId = id;
    }
}
