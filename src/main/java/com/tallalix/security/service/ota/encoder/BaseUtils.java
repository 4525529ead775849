package com.tallalix.security.service.ota.encoder;

import android.util.Base64;

public class BaseUtils {
    /**
     * 对字符串进行Base64编码
     */
    public static String encodeByBase64(String text) {
        if (text != null)
            return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        return null;
    }

    /**
     * 对Base64字符串进行解码
     */
    public static String decodeByBase64(String text) {
        if (text != null)
            return new String(Base64.decode(text, Base64.NO_WRAP));
        return null;
    }
}
