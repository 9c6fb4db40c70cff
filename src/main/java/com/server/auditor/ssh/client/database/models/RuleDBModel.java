/*
 * Model whose getters read type, bound_address, host, local_port, remote_port and host_id from its
 * values, each null when absent.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A port forwarding rule of a host.
 */
public class RuleDBModel extends BaseDBModel {

    public RuleDBModel(ContentValues values) {
        super(values);
    }

    public String getType() {
        return values.getAsString("type");
    }

    public String getBoundAddress() {
        return values.getAsString("bound_address");
    }

    public Integer getLocalPort() {
        return values.getAsInteger("local_port");
    }

    public Integer getRemotePort() {
        return values.getAsInteger("remote_port");
    }

    public String getHost() {
        return values.getAsString("host");
    }

    /**
     * A Long converted by ContentValues from the stored value, so an absent host_id reads as null
     * rather than 0.
     */
    public Long getHostId() {
        return values.getAsLong("host_id");
    }
}
