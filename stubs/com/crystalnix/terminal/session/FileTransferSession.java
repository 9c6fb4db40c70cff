package com.crystalnix.terminal.session;

import com.crystalnix.terminal.session.common.base.BaseSession;
import com.crystalnix.terminal.transport.common.FileTransport;
import com.crystalnix.terminal.transport.common.models.FileItem;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the terminal library's file-transfer session (that library is not served): lists
 * and downloads files over a transport, one operation at a time.
 */
public class FileTransferSession extends BaseSession {
    private final FileTransport transport;

    public FileTransferSession(FileTransport transport) {
        this.transport = transport;
    }

    public synchronized void connect() throws IOException {
        transport.connect();
    }

    public synchronized boolean isConnected() {
        return transport.isConnected();
    }

    public String getTitle() {
        return transport.getTitle();
    }

    public synchronized List<FileItem> listFiles(String path) throws IOException {
        return transport.list(path);
    }

    public synchronized void download(String remoteFile, String localFile) throws IOException {
        transport.download(remoteFile, localFile);
    }

    @Override
    public synchronized void close() {
        transport.disconnect();
    }
}
