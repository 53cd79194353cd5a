/*
 * Hashes the UTF-8 bytes of the string and writes each byte as two hex digits, giving 64
 * characters; null input returns null.
 */
package com.lanvaria.library.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest of the purchase ids sent to the server (SHA-256, lower-case hex).
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes in range, so byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-256, so this branch is not expected to run; the
            // checked exception is wrapped.
            throw new IllegalStateException(e);
        }
    }
}
