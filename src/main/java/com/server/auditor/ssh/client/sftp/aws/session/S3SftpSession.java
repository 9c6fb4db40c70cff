/*
 * Wraps a transfer session for an S3 bucket in the shared session base class. Its terminal-related
 * members give empty answers: no listener, no connection, a fixed id of -1, and the bucket name as
 * the title.
 */
package com.server.auditor.ssh.client.sftp.aws.session;

import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.BaseSftpSession;

/**
 * A file-transfer session on an S3 bucket, named after the bucket. It has no terminal of its own
 * and no saved connection.
 */
public class S3SftpSession extends BaseSftpSession {
    private final String bucketName;

    public S3SftpSession(FileTransferSession session, String bucketName) {
        this.session = session;
        this.bucketName = bucketName;
    }

    @Override
    public boolean writeToSession(String data, TerminalSession session) {
        // Writes only when a terminal is given. write() passes null, so on this class it sends
        // nothing and returns false.
        if (session != null) {
            session.write(data);
            return true;
        }
        return false;
    }

    @Override
    public boolean write(String data) {
        return writeToSession(data, null);
    }

    @Override
    public String getSessionTitle() {
        // Overwrites the inherited title field with the bucket name on every call.
        sessionTitle = bucketName;
        return sessionTitle;
    }

    @Override
    public long getSessionId() {
        return -1;
    }

    @Override
    public TerminalSession getListener() {
        return null;
    }

    @Override
    public Connection getConnection() {
        return null;
    }
}
