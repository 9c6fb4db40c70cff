package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.LocalProperties;

/**
 * A host: the device itself (with local properties) or a remote SSH host reached by address, port,
 * username and password.
 */
public class Host implements Connection {
    public static final int DEFAULT_SSH_PORT = 22;

    private long id = -1;
    private final String host;
    private final String title;
    private LocalProperties localProperties;
    private int port = DEFAULT_SSH_PORT;
    private String username;
    private String password;

    /**
     * A host known by address and title; with local properties it is the device itself, else an
     * SSH host on the default port.
     */
    public Host(String host, String title, LocalProperties localProperties) {
        this.host = host;
        this.title = title;
        this.localProperties = localProperties;
    }

    /**
     * A saved SSH host.
     */
    public Host(long id, String host, String title, int port, String username, String password) {
        this(host, title, null);
        this.id = id;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    @Override
    public ConnectionType getType() {
        return localProperties != null ? ConnectionType.local : ConnectionType.ssh;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getTitle() {
        return title;
    }

    public LocalProperties getLocalProperties() {
        return localProperties;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
