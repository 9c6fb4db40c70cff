package com.crystalnix.terminal.transport.common.models;

/**
 * Stand-in for the terminal library's file entry (that library is not served): a file or folder
 * in a listing.
 */
public class FileItem {
    private final String name;
    private final long size;
    private final boolean directory;

    public FileItem(String name, long size, boolean directory) {
        this.name = name;
        this.size = size;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }
}
