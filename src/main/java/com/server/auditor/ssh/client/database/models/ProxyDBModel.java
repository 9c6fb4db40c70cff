/*
 * Model over a proxies row; getPort is an Integer, so a row with no port gives null rather than 0,
 * and the caller must check before unboxing.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A proxy that SSH configs connect through (table proxies).
 */
public class ProxyDBModel extends BaseDBModel {

    public ProxyDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getHost() {
        return values.getAsString("host");
    }

    public Integer getPort() {
        return values.getAsInteger("port");
    }
}
