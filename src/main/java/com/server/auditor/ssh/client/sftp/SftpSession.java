/*
 * Wraps a FileTransferSession for one connection and turns each operation into an SftpTask run on
 * the inherited executor, tagged with a type constant (ERROR, MESSAGE, LIST, DOWNLOAD, CONNECT)
 * and its arguments. Text written through write goes to an optional paired TerminalSession. resume
 * queues a CONNECT task when none is current and otherwise hands the current task to
 * sessionHandler. The session, executor, sessionHandler, currentTask, sessionTitle and
 * directoryListener fields come from BaseSftpSession.
 */
package com.server.auditor.ssh.client.sftp;

import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.crystalnix.terminal.transport.common.models.FileItem;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.util.List;

public class SftpSession extends BaseSftpSession {
    /**
     * The paired terminal session, not a callback; null when the three-argument constructor is
     * used.
     */
    private TerminalSession listener;
    private final Connection connection;
    private final long sessionId;

    SftpSession(FileTransferSession session, long _id, Connection connection) {
        // A null session is rejected at once since every operation uses it; the connection may be
        // null.
        if (session == null) {
            throw new NullPointerException("Sftp Session cannot be null");
        }

        this.session = session;
        this.sessionId = _id;
        this.connection = connection;
    }

    SftpSession(FileTransferSession session, long _id, Connection connection, TerminalSession listener) {
        this(session, _id, connection);
        this.listener = listener;
    }

    @Override
    public void notifyError(String message, int directory) {
        new SftpTask().execute(executor, ERROR, message, directory);
    }

    @Override
    public void notifyMessage(String message, String key) {
        new SftpTask().execute(executor, MESSAGE, message, key);
    }

    @Override
    public boolean writeToSession(String data, TerminalSession session) {
        if (session != null) {
            session.write(data);
            return true;
        } else if (listener != null) {
            listener.write(data);
            return true;
        }

        return false;
    }

    @Override
    public void updateDirectory(String filename, List<FileItem> files,
                                SftpDirectoryListener listener) {
        // Kept in the shared field rather than passed to the task, so a second listing before the
        // first completes replaces the listener the first would report to.
        directoryListener = listener;
        new SftpTask(files).execute(executor, LIST, filename);
    }

    @Override
    public void downloadFile(String remoteFile, List<FileItem> files,
            String fileName, SftpDownloadListener listener) {
        // Unlike listing, the download listener travels with its own task.
        new SftpTask(files, listener)
                .execute(executor, DOWNLOAD, remoteFile, fileName);
    }

    @Override
    public boolean write(String data) {
        // Passing null routes the data to the paired terminal only.
        return writeToSession(data, null);
    }

    @Override
    public String getSessionTitle() {
        // Refreshed from the session on each call and cached, because disconnect releases the
        // handler by this cached title.
        sessionTitle = session.getTitle();
        return sessionTitle;
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public TerminalSession getListener() {
        return listener;
    }

    @Override
    public void resume() {
        // With no current task, a fresh CONNECT task is queued. Otherwise the handler resumes
        // the existing task.
        if (currentTask == null) {
            new SftpTask().execute(executor, CONNECT);
            return;
        }

        sessionHandler.resume(currentTask);
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public void disconnect() {
        sessionHandler.release(sessionTitle);
    }

}
