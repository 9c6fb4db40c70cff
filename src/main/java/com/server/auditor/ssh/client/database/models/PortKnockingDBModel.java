/*
 * Model over a port_knockings row; getTitle and getExpression return the stored text, or null when
 * the values lack that column.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * A port knocking sequence (table port_knockings).
 */
public class PortKnockingDBModel extends BaseDBModel {

    public PortKnockingDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getExpression() {
        return values.getAsString("expression");
    }
}
