package com.tallalix.widget.newspage.download.model;

import com.google.gson.annotations.SerializedName;

/**
 * The parsed "body" of one server answer: the data version and error code every card answer
 * carries ("ver", "errorCode").
 */
public class Body {
    /**
     * The JSON field "ver" fills version; errorCode is read under its own name.
     */
    @SerializedName("ver")
    private String version;
    private String errorCode;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
