package com.crystalnix.terminal.transport.ssh;

import com.crystalnix.terminal.transport.common.FileTransport;
import com.crystalnix.terminal.transport.common.models.FileItem;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal library's SFTP transport (that library is not served), handed on to
 * JSch: an SSH connection with password login and its SFTP channel. Host keys are accepted
 * without a check, as the library's host-key prompt is not rebuilt.
 */
public class SftpTransport implements FileTransport {
    private static final int TIMEOUT_MS = 15000;

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private Session session;
    private ChannelSftp channel;

    public SftpTransport(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    @Override
    public void connect() throws IOException {
        try {
            session = new JSch().getSession(username, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(TIMEOUT_MS);
            channel = (ChannelSftp) session.openChannel("sftp");
            channel.connect(TIMEOUT_MS);
        } catch (JSchException e) {
            disconnect();
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Override
    public String getTitle() {
        return username + "@" + host;
    }

    @Override
    public List<FileItem> list(String path) throws IOException {
        List<FileItem> items = new ArrayList<>();
        try {
            for (ChannelSftp.LsEntry entry : channel.ls(path)) {
                String name = entry.getFilename();
                if (!".".equals(name) && !"..".equals(name)) {
                    items.add(new FileItem(name, entry.getAttrs().getSize(), entry.getAttrs().isDir()));
                }
            }
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
        return items;
    }

    @Override
    public void download(String remoteFile, String localFile) throws IOException {
        try {
            channel.get(remoteFile, localFile);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
    }
}
