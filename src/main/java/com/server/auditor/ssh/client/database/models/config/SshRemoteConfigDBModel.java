/*
 * Gives typed access to one row of per-host SSH settings held in ContentValues. Each getter reads
 * one column by name, so the boxed Integer, Long and Boolean results are null when the column is
 * absent or cannot be converted. Callers must handle those nulls, as the host picker does for the
 * port by falling back to the default.
 */
package com.server.auditor.ssh.client.database.models.config;

import android.content.ContentValues;

import com.server.auditor.ssh.client.database.models.BaseDBModel;

/**
 * The SSH settings of a host (table ssh_configs). The foreign ids are read through
 * getItemListWithExternalReferences: the row's server id, or its local id while it was never
 * synced.
 */
public class SshRemoteConfigDBModel extends BaseDBModel {

    public SshRemoteConfigDBModel(ContentValues values) {
        super(values);
    }

    public String getColorScheme() {
        return values.getAsString("color_scheme");
    }

    /**
     * Boxed, so a missing port stays null instead of becoming 0. For example, the picker turns
     * null into 22.
     */
    public Integer getPort() {
        return values.getAsInteger("port");
    }

    public Integer getFontSize() {
        return values.getAsInteger("font_size");
    }

    public Boolean isStrictCheckHostKey() {
        return values.getAsBoolean("strict_check_host_key");
    }

    public Boolean isUseSshKey() {
        return values.getAsBoolean("use_ssh_key");
    }

    public Integer getTimeout() {
        return values.getAsInteger("timeout");
    }

    public Boolean isIsPortForwarding() {
        return values.getAsBoolean("is_port_forwarding");
    }

    public Integer getKeepAlivePackages() {
        return values.getAsInteger("keep_alive_packages");
    }

    public String getCharset() {
        return values.getAsString("charset");
    }

    public Boolean isIsCursorBlink() {
        return values.getAsBoolean("is_cursor_blink");
    }

    public Boolean isUseMosh() {
        return values.getAsBoolean("use_mosh");
    }

    public String getMoshServerCommand() {
        return values.getAsString("mosh_server_command");
    }

    /**
     * The identity, proxy and startup snippet ids are read as Long and are null where the row
     * holds no value.
     */
    public Long getIdentityId() {
        return values.getAsLong("identity_id");
    }

    public Long getProxyId() {
        return values.getAsLong("proxy_id");
    }

    public Long getStartupSnippetId() {
        return values.getAsLong("startup_snippet_id");
    }

    public String getEnvironmentVariables() {
        return values.getAsString("environment_variables");
    }

    public Boolean isUseAgentForwarding() {
        return values.getAsBoolean("use_agent_forwarding");
    }

    /**
     * Unlike the foreign ids above, this is the row's own id as returned by the base model's
     * getId(), as a primitive long.
     */
    public long getIdInDatabase() {
        return getId();
    }
}
