/*
 * Holds an identity's username, title, password and id, all final, for Gson to serialize under the
 * keys beside each field.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A synced identity, as sent again when the account password changes.
 */
public class IdentityChangePasswordModel {

    @Expose
    @SerializedName("username")
    private final String mUsername;

    @Expose
    @SerializedName("title")
    private final String mTitle;

    /**
     * The password is kept and serialized exactly as passed in; nothing here encodes or hides it.
     */
    @Expose
    @SerializedName("password")
    private final String mPassword;

    @Expose
    @SerializedName("id")
    private final long mId;

    public IdentityChangePasswordModel(String username, String title, String password, long id) {
        mUsername = username;
        mTitle = title;
        mPassword = password;
        mId = id;
    }
}
