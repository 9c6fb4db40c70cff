package com.server.auditor.ssh.client.sftp;

import android.os.Handler;
import android.os.Looper;

import com.crystalnix.terminal.session.FileTransferSession;
import com.crystalnix.terminal.session.TerminalSession;
import com.crystalnix.terminal.transport.common.models.FileItem;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A file-transfer session as the SFTP screens use it. Each operation is an SftpTask, chosen by a
 * code: it runs on the session's executor, one at a time, and answers on the main thread.
 */
public abstract class BaseSftpSession {
    static final int MESSAGE = 7;
    static final int DOWNLOAD = 11;
    static final int CONNECT = 13;
    static final int ERROR = 14;
    static final int LIST = 15;

    protected FileTransferSession session;
    /** One thread at a time, ended when idle. */
    protected final Executor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    protected SftpDirectoryListener directoryListener;
    /** The task that failed last, kept until it is resumed and succeeds. */
    protected SftpTask currentTask;
    protected final SessionHandler sessionHandler = new SessionHandler();
    protected String sessionTitle;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void notifyError(String message, int directory) {
        new SftpTask().execute(executor, ERROR, message, directory);
    }

    public void notifyMessage(String message, String key) {
        new SftpTask().execute(executor, MESSAGE, message, key);
    }

    public abstract boolean writeToSession(String data, TerminalSession session);

    /**
     * Lists a folder into files, then tells the listener, which replaces any earlier one.
     */
    public void updateDirectory(String filename, List<FileItem> files, SftpDirectoryListener listener) {
        directoryListener = listener;
        new SftpTask(files).execute(executor, LIST, filename);
    }

    /**
     * Downloads remoteFile to the local path fileName.
     */
    public void downloadFile(String remoteFile, List<FileItem> files, String fileName,
                             SftpDownloadListener listener) {
        new SftpTask(files, listener).execute(executor, DOWNLOAD, remoteFile, fileName);
    }

    public abstract boolean write(String data);

    public abstract String getSessionTitle();

    public abstract long getSessionId();

    public abstract TerminalSession getListener();

    /**
     * Retries the failed task, or else reconnects.
     */
    public void resume() {
        if (currentTask == null) {
            new SftpTask().execute(executor, CONNECT);
            return;
        }
        sessionHandler.resume(currentTask);
    }

    public abstract Connection getConnection();

    public void disconnect() {
        sessionHandler.release(getSessionTitle());
    }

    /**
     * Resumes and releases the session's work.
     */
    protected class SessionHandler {

        public void resume(SftpTask task) {
            task.execute(executor, task.code, task.args);
        }

        /**
         * Closes the session once the tasks queued before are done.
         */
        public void release(final String title) {
            currentTask = null;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Timber.d("release SFTP session %s", title);
                    session.close();
                }
            });
        }
    }

    /**
     * One operation: 15 lists a folder into files, 11 downloads a file, 13 (re)connects, 14 and 7
     * pass an error and a message to the directory listener. Each of 15, 11 and 13 first connects
     * the session if it is not connected.
     */
    protected class SftpTask implements Runnable {
        private final List<FileItem> files;
        private final SftpDownloadListener downloadListener;
        private int code;
        private Object[] args;

        public SftpTask() {
            this(null, null);
        }

        public SftpTask(List<FileItem> files) {
            this(files, null);
        }

        public SftpTask(List<FileItem> files, SftpDownloadListener downloadListener) {
            this.files = files;
            this.downloadListener = downloadListener;
        }

        public void execute(Executor executor, int code, Object... args) {
            this.code = code;
            this.args = args;
            executor.execute(this);
        }

        @Override
        public void run() {
            List<FileItem> listing = null;
            String failure = null;
            try {
                if (code == LIST || code == DOWNLOAD || code == CONNECT) {
                    if (!session.isConnected()) {
                        session.connect();
                    }
                    if (code == LIST) {
                        listing = session.listFiles((String) args[0]);
                    } else if (code == DOWNLOAD) {
                        session.download((String) args[0], (String) args[1]);
                    }
                }
            } catch (IOException e) {
                Timber.w(e, "SFTP task %d failed", code);
                failure = String.valueOf(e.getMessage());
            }
            answer(listing, failure);
        }

        private void answer(final List<FileItem> listing, final String failure) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        currentTask = SftpTask.this;
                    } else if (currentTask == SftpTask.this) {
                        currentTask = null;
                    }
                    if (code == DOWNLOAD && downloadListener != null) {
                        if (failure != null) {
                            downloadListener.onDownloadFailed((String) args[0], failure);
                        } else {
                            downloadListener.onDownloaded((String) args[0], (String) args[1]);
                        }
                    } else if (directoryListener == null) {
                        Timber.d("SFTP task %d: no directory listener", code);
                    } else if (failure != null) {
                        directoryListener.onError(failure, code);
                    } else if (code == LIST) {
                        files.clear();
                        files.addAll(listing);
                        directoryListener.onDirectoryUpdated((String) args[0], files);
                    } else if (code == ERROR) {
                        directoryListener.onError((String) args[0], (Integer) args[1]);
                    } else if (code == MESSAGE) {
                        directoryListener.onMessage((String) args[0], (String) args[1]);
                    }
                }
            });
        }
    }
}
