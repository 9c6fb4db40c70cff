package com.server.auditor.ssh.client.session.events;

/**
 * Posted when a screen of the app starts: sessions that timed out while the app was away close.
 */
public class SessionCloseEvent {
}
