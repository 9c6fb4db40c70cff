package com.server.auditor.ssh.client.models.connections;

/**
 * Something a session can be opened to.
 */
public interface Connection {

    ConnectionType getType();

    /**
     * The saved connection's id, or -1 when it is not saved.
     */
    long getId();
}
