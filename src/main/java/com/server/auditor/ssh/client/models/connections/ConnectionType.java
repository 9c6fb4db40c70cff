package com.server.auditor.ssh.client.models.connections;

/**
 * The kinds of connection: a remote SSH or Telnet host (or one that has both), or the device's own shell.
 */
public enum ConnectionType {
    ssh, telnet, both_ssh_telnet, local
}
