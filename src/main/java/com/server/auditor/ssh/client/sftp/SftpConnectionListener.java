package com.server.auditor.ssh.client.sftp;

/**
 * Told how connecting a file-transfer session went.
 */
public interface SftpConnectionListener {

    void onSessionConnected(BaseSftpSession session);

    void onConnectionFailed(String message);

    void onSessionClosed();
}
