package com.server.auditor.ssh.client.session;

import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.crystalnix.terminal.session.common.base.BaseSession;
import com.crystalnix.terminal.transport.ssh.SftpTransport;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.session.events.SessionCloseEvent;
import com.server.auditor.ssh.client.session.events.SessionTimeoutEvent;
import com.server.auditor.ssh.client.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Opens sessions to hosts and keeps the open ones by id. Connecting and closing go over the
 * network, so they run on the manager's own threads, and the callbacks are called there.
 */
public final class SessionManager {
    public static final int ERROR_CONNECTION_FAILED = 1;

    private static SessionManager instance;

    private final Map<Integer, BaseSession> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, SessionConnectionCallback> callbacks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    // The time after which sessions close on the app's return; -1 when they stay open.
    private long closeAfter = -1;

    private SessionManager() {
        BusProvider.getInstance().register(this);
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The open file-transfer session kept under this id, or null.
     */
    public FileTransferSession getFileTransferSession(int id) {
        BaseSession session = sessions.get(id);
        return session instanceof FileTransferSession ? (FileTransferSession) session : null;
    }

    /**
     * The open terminal session kept under this id, or null.
     */
    public TerminalSession getTerminalSession(int id) {
        BaseSession session = sessions.get(id);
        return session instanceof TerminalSession ? (TerminalSession) session : null;
    }

    /**
     * Opens an SFTP session to the connection's host (a Host) and keeps it under the id.
     */
    public void openFileTransferSession(final Connection connection, final int id,
                                        final SessionConnectionCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Host host = (Host) connection;
                FileTransferSession session = new FileTransferSession(new SftpTransport(host.getHost(),
                        host.getPort(), host.getUsername(), host.getPassword()));
                try {
                    session.connect();
                } catch (IOException e) {
                    Timber.w(e, "SFTP connection to %s failed", host.getHost());
                    callback.onConnectionFailed(ERROR_CONNECTION_FAILED);
                    return;
                }
                sessions.put(id, session);
                callbacks.put(id, callback);
                callback.onSessionConnected(session);
            }
        });
    }

    /**
     * The app left: sessions close if it returns after the timeout. A negative timeout keeps them.
     */
    @Subscribe
    public void onSessionTimeout(SessionTimeoutEvent event) {
        closeAfter = event.getTimeout() < 0 ? -1 : System.currentTimeMillis() + event.getTimeout();
    }

    /**
     * A screen started: sessions that timed out while the app was away close.
     */
    @Subscribe
    public void onSessionClose(SessionCloseEvent event) {
        if (closeAfter >= 0 && System.currentTimeMillis() >= closeAfter) {
            closeSessions();
        }
        closeAfter = -1;
    }

    /**
     * Closes every open session; each is forgotten at once and closed in the background.
     */
    public void closeSessions() {
        final Map<Integer, BaseSession> closing = new HashMap<>(sessions);
        sessions.keySet().removeAll(closing.keySet());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, BaseSession> entry : closing.entrySet()) {
                    entry.getValue().close();
                    SessionConnectionCallback callback = callbacks.remove(entry.getKey());
                    if (callback != null) {
                        callback.onSessionClosed(entry.getValue());
                    }
                }
            }
        });
    }
}
