package com.evrovan.hmt.sdk.manager;

/** PlaceInfo under the short names the security centre calls: b() number, c() mark, d() count. */
public class a_2 extends PlaceInfo {
    public a_2(PlaceInfo p) {
        super(p.number, p.type, p.name, p.label, p.rating);
        // The constructor chained to doesn't take markCount, so it is copied here.
        this.markCount = p.markCount;
    }

    public String b() {
        return getNumber();
    }

    public String c() {
        return getName();
    }

    public int d() {
        return getMarkCount();
    }
}
