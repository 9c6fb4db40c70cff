/*
 * Holds a host's fields, each set once in the constructor, for Gson to write under the key named
 * beside it. Strings, a primitive id and backspace type, and a boxed config id make up the request
 * body.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A synced host, as sent again when the account password changes.
 */
public class HostChangePasswordModel {

    @Expose
    @SerializedName("address")
    private final String mAddress;

    @Expose
    @SerializedName("title")
    private final String mTitle;

    @Expose
    @SerializedName("os_name")
    private final String mOsName;

    @Expose
    @SerializedName("icon")
    private final String mIcon;

    /**
     * This is a primitive, so the "id" key is always present in the JSON.
     */
    @Expose
    @SerializedName("id")
    private final long mId;

    @Expose
    @SerializedName("interaction_date")
    private final String mInteractionDate;

    @Expose
    @SerializedName("backspace_type")
    private final int mBackspaceType;

    /**
     * Boxed, so a host without an SSH config can pass null, and Gson's default settings then leave
     * the key out.
     */
    @Expose
    @SerializedName("ssh_config")
    private final Long mSshConfigId;

    /**
     * The parameter order differs from the field order, and with several adjacent Strings, swapped
     * arguments still compile.
     */
    public HostChangePasswordModel(String address, String title, String osName, String icon, long id,
                                   String interactionDate, int backspaceType, Long sshConfigId) {
        mAddress = address;
        mTitle = title;
        mOsName = osName;
        mIcon = icon;
        mId = id;
        mInteractionDate = interactionDate;
        mBackspaceType = backspaceType;
        mSshConfigId = sshConfigId;
    }
}
