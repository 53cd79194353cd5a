// Stand-in for the Meitu library's request signer (a native keyed signature): no key here, so it gives the plain MD5 of the text.
package com.meitu.library.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtils {
    public static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
