/*
 * Immutable carrier that passes one picked Connection from a list to its listener. The host picker
 * puts a Host in it, and the chaining editor casts it back.
 */
package com.server.auditor.ssh.client.fragments.connections.list.items;

import com.server.auditor.ssh.client.models.connections.Connection;

/**
 * A connection picked from a list.
 */
public class ConnectionSelectedEvent {

    private final Connection connection;

    public ConnectionSelectedEvent(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
