package com.baidu.location;

/** Stand-in for the location SDK: what a location request reports to. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
