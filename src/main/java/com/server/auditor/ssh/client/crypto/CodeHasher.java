/*
 * Static-only helper: the private constructor prevents instances, and hash builds a fresh digest
 * on each call; the code must not be null.
 */
package com.server.auditor.ssh.client.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest of a lock code: the hex SHA-256 of its UTF-8 bytes (64 characters).
 */
public final class CodeHasher {

    private CodeHasher() {
    }

    public static String hash(String code) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two lowercase digits and formats a byte as unsigned: 10 gives 0a
                // and -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms, so this branch only rewraps the
            // checked exception as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
