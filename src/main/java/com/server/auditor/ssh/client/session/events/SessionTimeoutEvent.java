package com.server.auditor.ssh.client.session.events;

/**
 * Posted when the app leaves the foreground, with the time after which sessions close.
 */
public class SessionTimeoutEvent {

    private final long timeout;

    public SessionTimeoutEvent(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
