package com.obtezo.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Opens the config server's answer to a request sent with "enc":true: the JSON comes Base64
 * encoded. Returns null for no answer or an answer that isn't Base64.
 */
public class ResponseDecryptor {

    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed first; the decoded bytes are read as UTF-8.
            return new String(Base64.decode(data.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Text that isn't Base64 reads as no answer.
            return null;
        }
    }
}
