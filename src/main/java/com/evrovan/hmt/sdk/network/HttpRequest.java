package com.evrovan.hmt.sdk.network;

import java.io.UnsupportedEncodingException;

/** One GET request; execute gives the answer's text, or null when it failed. */
public class HttpRequest {
    static final int TIMEOUT = 10000;
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String execute() {
        byte[] body = NetWorkBase.fetchBytes(url, TIMEOUT);
        if (body == null) {
            return null;
        }
        try {
            // Java always supports UTF-8, so the catch only satisfies the checked exception.
            return new String(body, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
