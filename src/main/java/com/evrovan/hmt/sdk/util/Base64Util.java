package com.evrovan.hmt.sdk.util;

import android.util.Base64;

/** URL-safe base64 of the SDK's requests and answers. */
public class Base64Util {
    public static String encode(byte[] data) {
        // URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks, so the text fits into
        // a query.
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The bytes, or null when the text is not base64. */
    public static byte[] decode(String text) {
        try {
            // Must use the same flags as encode, or the - and _ characters fail to decode.
            return Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
