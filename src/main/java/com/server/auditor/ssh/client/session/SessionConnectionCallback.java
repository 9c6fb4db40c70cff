package com.server.auditor.ssh.client.session;

import com.crystalnix.terminal.session.common.base.BaseSession;

/**
 * Told how opening a session went and when it is closed; called on SessionManager's own thread.
 */
public interface SessionConnectionCallback {

    void onSessionClosed(BaseSession session);

    void onSessionConnected(BaseSession session);

    void onConnectionFailed(int error_code);
}
