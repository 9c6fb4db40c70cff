/*
 * Copies a rule's bound address and host from its database row and pairs them with an id passed
 * in, for Gson to serialize.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.RuleDBModel;

/**
 * A synced port forwarding rule, as sent again when the account password changes.
 */
public class RuleChangePasswordModel {

    @Expose
    @SerializedName("bound_address")
    private final String mBoundAddress;

    @Expose
    @SerializedName("hostname")
    private final String mHost;

    /**
     * This is a primitive long, so "id" is always written.
     */
    @Expose
    @SerializedName("id")
    private final long mId;

    public RuleChangePasswordModel(RuleDBModel rule, long id) {
        mBoundAddress = rule.getBoundAddress();
        mHost = rule.getHost();
        mId = id;
    }
}
