package com.server.auditor.ssh.client.sftp;

import com.crystalnix.terminal.transport.common.models.FileItem;

import java.util.List;

/**
 * Gets a session's listings, errors and messages, on the main thread.
 */
public interface SftpDirectoryListener {

    void onDirectoryUpdated(String path, List<FileItem> files);

    void onError(String message, int code);

    void onMessage(String message, String key);
}
