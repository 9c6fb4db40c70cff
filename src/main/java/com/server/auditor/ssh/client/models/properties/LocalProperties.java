package com.server.auditor.ssh.client.models.properties;

/**
 * Settings of a connection to the device itself: the shell it runs.
 */
public class LocalProperties {
    private final String shell;

    public LocalProperties(String shell) {
        this.shell = shell;
    }

    public String getShell() {
        return shell;
    }
}
