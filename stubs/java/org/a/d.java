package org.a;

import android.util.Log;

/**
 * Stand-in for an outside logging library that is not served: a(Class) gives the logger of a
 * class; c, d, f, g and e log at trace, debug, info, warning and error level.
 */
public class d {
    private final String tag;

    private d(String tag) {
        this.tag = tag;
    }

    public static d a(Class<?> callingClass) {
        return new d(callingClass.getSimpleName());
    }

    public void c(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void f(String msg) {
        Log.i(tag, msg);
    }

    public void g(String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
