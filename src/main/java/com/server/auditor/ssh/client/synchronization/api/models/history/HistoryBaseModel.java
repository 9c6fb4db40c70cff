/*
 * Carries one history entry to the sync API as three exposed fields, all set once in the
 * constructor.
 */
package com.server.auditor.ssh.client.synchronization.api.models.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sync payload for one connection of the history.
 */
public class HistoryBaseModel {

    /**
     * This is the local row id, sent under "local_id" rather than "id".
     */
    @Expose
    @SerializedName("local_id")
    private int mId;

    @Expose
    @SerializedName("created_at")
    private String mCreatedAt;

    @Expose
    @SerializedName("startup_command")
    private String mStartupCommand;

    public HistoryBaseModel(int id, String createdAt, String startupCommand) {
        mId = id;
        mCreatedAt = createdAt;
        mStartupCommand = startupCommand;
    }
}
