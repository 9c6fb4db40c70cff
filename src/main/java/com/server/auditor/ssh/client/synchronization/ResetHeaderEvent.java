package com.server.auditor.ssh.client.synchronization;

/**
 * Asks the drawer header to forget the user state and start over.
 */
public class ResetHeaderEvent {
}
