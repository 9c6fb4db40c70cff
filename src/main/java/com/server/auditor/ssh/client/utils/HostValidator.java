package com.server.auditor.ssh.client.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of a host address.
 */
public final class HostValidator {

    private static final String LABEL = "[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?";
    private static final Pattern HOSTNAME =
            Pattern.compile("(?=.{1,253}$)" + LABEL + "(\\." + LABEL + ")*\\.?");
    private static final Pattern IPV6 =
            Pattern.compile("[0-9a-fA-F]{0,4}(:[0-9a-fA-F]{0,4}){2,7}");

    private HostValidator() {
    }

    /**
     * A host name of dot-separated labels (RFC 1123, so IPv4 addresses too) or an IPv6 address.
     */
    public static boolean isValidHostname(String hostname) {
        return hostname != null
                && (HOSTNAME.matcher(hostname).matches() || IPV6.matcher(hostname).matches());
    }
}
