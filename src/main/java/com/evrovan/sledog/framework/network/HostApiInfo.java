/*
 * Holds a host and API path and joins them into a plain HTTP URL string.
 */
package com.evrovan.sledog.framework.network;

public class HostApiInfo {
    private String mHost;
    private String mAPI;

    public HostApiInfo(String host, String api) {
        mHost = host;
        mAPI = api;
    }

    public String getAPI() {
        return mAPI;
    }

    public String getHost() {
        return mHost;
    }

    @Override
    public String toString() {
        return "http://" + mHost + "/" + mAPI;
    }
}
