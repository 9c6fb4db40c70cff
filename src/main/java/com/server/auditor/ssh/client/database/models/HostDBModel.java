package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A saved host (table hosts). A host with a local_config_id is a local terminal and is not synced.
 */
public class HostDBModel extends BaseDBModel {

    public HostDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getAddress() {
        return values.getAsString("address");
    }

    /**
     * The OS name the host reported, empty while unknown.
     */
    public String getOsModelType() {
        return values.getAsString("os_name");
    }

    public String getIcon() {
        return values.getAsString("icon");
    }

    public String getInteractionDate() {
        return values.getAsString("interaction_date");
    }

    public int getBackspaceType() {
        return (int) getLong("backspace_type", 0);
    }

    /**
     * Read through getItemListWithExternalReferences: the config's server id, or its local id while
     * it was never synced.
     */
    public Long getSshConfigId() {
        return values.getAsLong("ssh_config_id");
    }
}
