package com.os.bdauction.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the app.
 */
public final class EncryAndDecry {
    private EncryAndDecry() {
    }

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits: "abc" gives
     * "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String getMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform has MD5 and UTF-8.
            throw new AssertionError(e);
        }
    }
}
