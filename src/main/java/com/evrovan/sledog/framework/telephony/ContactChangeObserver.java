package com.evrovan.sledog.framework.telephony;

import android.database.ContentObserver;
import android.os.Handler;
import android.text.format.DateUtils;

/**
 * Debounces content changes: a change is forwarded at once only when more than the interval has
 * passed since the last forwarded one, so a burst of notifications causes one callback at once; a
 * change held back is forwarded when the interval has passed after it, unless a later change was
 * forwarded first. For example, with a 6000 ms interval, changes at 0 s, 3 s and 7 s forward only
 * the ones at 0 s and 7 s, and changes at 0 s and 3 s forward at 0 s and 9 s.
 */
public abstract class ContactChangeObserver extends ContentObserver {
    private static final long Defaul_IGNORE_INTERVAL_MILLIS = DateUtils.SECOND_IN_MILLIS * 6;
    private final long mIgnoreIntervalMillis;
    private long mLastContactChange = 0;
    private final Handler mHandler;
    // Forwards a held-back change once the interval has passed.
    private final Runnable mForwardLater = new Runnable() {
        @Override
        public void run() {
            mLastContactChange = 0;
            onChange(false);
        }
    };

    public ContactChangeObserver() {
        this(Defaul_IGNORE_INTERVAL_MILLIS);
    }

    public ContactChangeObserver(long ignoreIntervalMillis) {
        this(new Handler(), ignoreIntervalMillis);
    }

    public ContactChangeObserver(Handler handler, long ignoreIntervalMillis) {
        super(handler);
        mHandler = handler;
        mIgnoreIntervalMillis = ignoreIntervalMillis;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // mLastContactChange starts at 0, so the first change always passes.
        if (System.currentTimeMillis() - mLastContactChange > mIgnoreIntervalMillis) {
            mLastContactChange = System.currentTimeMillis();
            mHandler.removeCallbacks(mForwardLater);
            // Exceptions from the subclass are swallowed so one failing callback does not break
            // the observer.
            try {
                onContactChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.removeCallbacks(mForwardLater);
            mHandler.postDelayed(mForwardLater, mIgnoreIntervalMillis);
        }
    }

    public abstract void onContactChanged();
}
