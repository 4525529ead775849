/*
 * Pairs a map URI with the package name of the app meant to handle it.
 */
package com.evrovan.sledog.app.search.detail.poi;

public interface IPoiGenerator {
    public String genUriStr();

    public String getTargetApkName();
}
