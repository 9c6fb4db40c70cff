package com.server.auditor.ssh.client.database.models.config;

import android.content.ContentValues;

import com.server.auditor.ssh.client.database.models.BaseDBModel;

/**
 * The telnet settings of a host (table telnet_configs).
 */
public class TelnetRemoteConfigDBModel extends BaseDBModel {

    public TelnetRemoteConfigDBModel(ContentValues values) {
        super(values);
    }
}
