// Stand-in for the native AESEncrypt library, which can't be had: it returns a hex SHA-256 digest
// of its input in place of the library's signature, so requests carry a well-formed hash parameter.
package com.android.aesjni;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AESEncrypt {

    public static String encoded(Context context, String text) {
        return digest(text);
    }

    public static String encodeda(Context context, String text) {
        return digest(text);
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
