package com.server.auditor.ssh.client.sftp;

/**
 * Told, on the main thread, how a download went.
 */
public interface SftpDownloadListener {

    void onDownloaded(String remoteFile, String localFile);

    void onDownloadFailed(String remoteFile, String message);
}
