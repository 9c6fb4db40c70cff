package com.server.auditor.ssh.client.utils;

import java.net.URI;

/**
 * Addresses of connections.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The address of the device itself.
     */
    public static URI getLocalUri() {
        return URI.create("local://localhost");
    }
}
