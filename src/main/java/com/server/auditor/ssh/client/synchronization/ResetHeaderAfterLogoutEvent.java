package com.server.auditor.ssh.client.synchronization;

/**
 * Asks the drawer header to show the signed-out state after a logout.
 */
public class ResetHeaderAfterLogoutEvent {
}
