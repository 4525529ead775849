/*
 * Shows a toast from any thread by posting to a Handler on the main looper. One static Toast is
 * reused, so a new message replaces the one on screen instead of queuing behind it. The int
 * overload takes a string resource id, and the String overloads take text.
 */
package com.tallalix.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * showMessage.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Toast mToast = null;
    private static Object mSynObj = new Object();

    public static void showMessage(final Context context, int msg, int len) {
        new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lock and the cancel-then-reset keep a single toast alive; it stays
                        // tied to the context of the first caller that created it.
                        synchronized (mSynObj) {
                            if (mToast != null) {
                                mToast.cancel();
                                mToast.setText(msg);
                                mToast.setDuration(len);
                            } else {
                                mToast = Toast.makeText(context, msg, len);
                            }
                            mToast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uses Toast.LENGTH_SHORT as the duration.
     */
    public static void showMessage(final Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final String msg,
            final int len) {
        new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mSynObj) {
                            if (mToast != null) {
                                mToast.cancel();
                                mToast.setText(msg);
                                mToast.setDuration(len);
                            } else {
                                mToast = Toast.makeText(context, msg, len);
                            }
                            mToast.show();
                        }
                    }
                });
            }
        }).start();
    }
}
