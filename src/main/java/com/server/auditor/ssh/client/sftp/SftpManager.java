/*
 * Opens file-transfer sessions and hands them to an SftpConnectionListener, wrapped as SftpSession
 * or S3SftpSession. connect picks a path by connection type: ssh and telnet kinds go through the
 * SessionManager singleton, which reuses a connected session or opens a new one asynchronously,
 * while local connections get a LocalTransport session built on the UI thread. connectS3 builds an
 * S3-backed session from credentials and a bucket. Each successful path records a "Connection
 * Established" analytics event after notifying the listener.
 */
package com.server.auditor.ssh.client.sftp;

import android.app.Activity;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.crystalnix.terminal.session.common.base.BaseSession;
import com.crystalnix.terminal.transport.aws.S3Transport;
import com.crystalnix.terminal.transport.local.LocalTransport;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.session.SessionConnectionCallback;
import com.server.auditor.ssh.client.session.SessionManager;
import com.server.auditor.ssh.client.sftp.aws.session.S3SftpSession;
import com.server.auditor.ssh.client.utils.UriUtils;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;

import java.net.URI;

import timber.log.Timber;

public class SftpManager {
    private Activity activity;
    /**
     * Terminal session paired with the SFTP session; connectSession stores it and the asynchronous
     * open callback reads it later through SftpManager.this, so it holds whatever the latest
     * connectSession call stored.
     */
    private TerminalSession session;

    public SftpManager(Activity activity) {
        Timber.d("create new SFTP manager");

        this.activity = activity;

        // The activity is needed later for runOnUiThread and string lookup, so a null is rejected
        // here rather than failing inside a callback.
        if (this.activity == null) {
            throw new NullPointerException();
        }
    }

    private FileTransferSession createS3Session(AmazonS3Client s3Client, Bucket bucket) {
        S3Transport transport = new S3Transport(s3Client, bucket);
        return new FileTransferSession(transport);
    }

    private FileTransferSession createLocalSession() {
        LocalTransport transport = new LocalTransport();
        return new FileTransferSession(transport);
    }

    /**
     * Runs synchronously: an empty access key id or secret key reports failure without building a
     * client, otherwise the listener is told it is connected as soon as the client and session
     * objects exist, with the bucket name passed to S3SftpSession.
     */
    public void connectS3(BasicAWSCredentials credentials, Bucket bucket, final SftpConnectionListener listener) {
        if (TextUtils.isEmpty(credentials.getAWSAccessKeyId()) || TextUtils.isEmpty(credentials.getAWSSecretKey())) {
            listener.onConnectionFailed("Sorry, connection failed");
            return;
        }

        FileTransferSession session = createS3Session(new AmazonS3Client(credentials), bucket);
        listener.onSessionConnected(new S3SftpSession(session, bucket.getName()));

        reportConnectionEstablished();
    }

    /**
     * The id selects the terminal session to pair, separate from the connection's own id used for
     * the file-transfer session; connection types other than the four handled are ignored without
     * calling the listener.
     */
    public void connect(final Connection connection, long id, final SftpConnectionListener listener) {
        if (connection == null) {
            throw new IllegalArgumentException("URI cannot be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("SftpConnectionListener cannot be null");
        }

        switch (connection.getType()) {
            case ssh:
            case telnet:
            case both_ssh_telnet:
                connectSession(listener, connection, id);
                break;
            case local:
                // The local path posts its work to the UI thread, so the listener hears about
                // local sessions there, just as the remote open callback posts onSessionConnected.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectLocal(connection, listener);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void reportConnectionEstablished() {
        AnalyticsTracker.getInstance().trackEvent("Connection Established", "Type", "SFTP");
    }

    private void connectSession(final SftpConnectionListener listener, final Connection connection,
                                long id) {
        // Both ids are narrowed to int for SessionManager keys, so a long beyond int range wraps,
        // e.g. 4294967301 becomes 5.
        FileTransferSession sftpSession = SessionManager.getInstance().getFileTransferSession((int)connection.getId());
        try {
            // Cleared first so a failed lookup leaves null instead of a terminal from an earlier
            // call; the exception is only printed, and the SFTP session goes on without a paired
            // terminal.
            session = null;
            session = SessionManager.getInstance().getTerminalSession((int)id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuse a session that is already open for this connection
        if (sftpSession != null && sftpSession.isConnected()) {
            listener.onSessionConnected(new SftpSession(sftpSession, connection.getId(), connection, session));

            reportConnectionEstablished();
            return;
        }


        // Only onSessionConnected is moved to the UI thread; onSessionClosed and
        // onConnectionFailed call the listener on whatever thread SessionManager uses, and the
        // numeric error code is replaced by a fixed localized message.
        SessionManager.getInstance().openFileTransferSession(connection, (int)connection.getId(), new SessionConnectionCallback() {
            @Override
            public void onSessionClosed(BaseSession session) {
                listener.onSessionClosed();
            }

            @Override
            public void onSessionConnected(BaseSession session) {
                // Built before posting so the Runnable can capture it as a final local.
                final SftpSession sftp = new SftpSession((FileTransferSession) session, connection.getId(), connection, SftpManager.this.session);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSessionConnected(sftp);
                        reportConnectionEstablished();
                    }
                });
            }

            @Override
            public void onConnectionFailed(int error_code) {
                listener.onConnectionFailed(activity.getString(R.string.toast_wireless_connecint_failed));
            }
        });
    }

    final void connectLocal(Connection connection, SftpConnectionListener listener) {
        FileTransferSession session = createLocalSession();
        // Uses the three-argument constructor, so this session has no paired terminal.
        listener.onSessionConnected(new SftpSession(session, connection.getId(), connection));

        reportConnectionEstablished();
    }

    /**
     * Built once when the class loads; the URI's host becomes the Host's address, with a shell
     * path as its local properties.
     */
    public static final URI localUri = UriUtils.getLocalUri();
    public static final Connection localConnection = new Host(localUri.getHost(), "Local",
                                                              new LocalProperties("/system/bin/sh"));

    public void closeAllSessions(boolean allSessions) {
        // Passing false does nothing.
        if(allSessions){
            SessionManager.getInstance().closeSessions();
        }
    }
}
