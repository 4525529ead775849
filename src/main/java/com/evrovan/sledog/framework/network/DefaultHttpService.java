/*
 * Supplies HttpService with one coding object, created when the service is constructed and
 * returned for every defaultCoding request.
 */
package com.evrovan.sledog.framework.network;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.util.coding.AbstractCoding;

public class DefaultHttpService extends HttpService {
    private AbstractCoding mDefaultCoding;

    public DefaultHttpService() {
        mDefaultCoding = new Base64CryptoCoding();
    }

    @Override
    protected AbstractCoding defaultCoding() {
        // The same instance is returned on each call, so every request that uses the default
        // shares it.
        return mDefaultCoding;
    }
}
