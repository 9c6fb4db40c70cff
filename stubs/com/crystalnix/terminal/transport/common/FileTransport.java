package com.crystalnix.terminal.transport.common;

import com.crystalnix.terminal.transport.common.models.FileItem;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the terminal library's file transport (that library is not served): where a
 * file-transfer session's files are.
 */
public interface FileTransport {

    void connect() throws IOException;

    boolean isConnected();

    String getTitle();

    List<FileItem> list(String path) throws IOException;

    void download(String remoteFile, String localFile) throws IOException;

    void disconnect();
}
