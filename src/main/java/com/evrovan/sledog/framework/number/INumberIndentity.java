/*
 * Declares number info lookup, icon loading and an asynchronous batch fetch of number data.
 */
package com.evrovan.sledog.framework.number;

import android.graphics.Bitmap;

public interface INumberIndentity {
    public boolean compareAndSetNewPic();
    public void doBatchFetchNumberAsync();
    public String getNumberInfo(String number);
    public Bitmap loadIcon(String number);
}
