package com.crystalnix.terminal.transport.local;

import com.crystalnix.terminal.transport.common.FileTransport;
import com.crystalnix.terminal.transport.common.models.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal library's local transport (that library is not served): the
 * device's own files. It needs no connection, so it is open until disconnected.
 */
public class LocalTransport implements FileTransport {
    private boolean connected = true;

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String getTitle() {
        return "local";
    }

    @Override
    public List<FileItem> list(String path) throws IOException {
        File[] files = new File(path).listFiles();
        if (files == null) {
            throw new IOException("Cannot list " + path);
        }
        List<FileItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new FileItem(file.getName(), file.length(), file.isDirectory()));
        }
        return items;
    }

    @Override
    public void download(String remoteFile, String localFile) throws IOException {
        try (InputStream in = new FileInputStream(remoteFile)) {
            copy(in, localFile);
        }
    }

    /**
     * Writes a stream to a file; also used by the other transports.
     */
    public static void copy(InputStream in, String localFile) throws IOException {
        try (OutputStream out = new FileOutputStream(localFile)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
