package com.tallalix.sc.call.phone.mark.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.call.phone.mark.view.CPM_BackGroundLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_LauncherLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_PlaneGroupView;
import com.tallalix.sc.call.phone.mark.view.CPM_ProgressLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_TakeOffLayout;

/**
 * What the entry handlers of CPM_CallPhoneMarkEntryActivity share: the progress bar starts at the
 * last values (tenths of a level) and moves count steps of rate, one message each; a level-up
 * entry first launches the plane (launcher, take-off smoke, flame) and scrolls the background.
 * At the end the current score becomes the last score, so the next entry starts from here.
 */
public abstract class CPM_EntryBaseHandler extends Handler {
    /**
     * The views get MSG_PROGRESS and MSG_BACKGROUND with this handler and send them back when
     * their animation step ends.
     */
    static final int MSG_PROGRESS = 1;
    static final int MSG_BACKGROUND = 2;
    static final int MSG_DONE = 3;

    final Context mContext;
    final CPM_PlaneGroupView mPlane;
    final CPM_BackGroundLayout mBackground;
    final CPM_LauncherLayout mLauncher;
    final CPM_TakeOffLayout mTakeOff;
    final CPM_ProgressLayout mProgress;
    final int mLastValues;
    final int mCount;
    final int mRate;
    /**
     * Never reset, so each instance runs its count steps only once.
     */
    private int mStep = 0;

    CPM_EntryBaseHandler(Context context, CPM_PlaneGroupView plane, CPM_BackGroundLayout background,
                         CPM_LauncherLayout launcher, CPM_TakeOffLayout takeOff, CPM_ProgressLayout progress,
                         int lastValues, int count, int rate) {
        mContext = context;
        mPlane = plane;
        mBackground = background;
        mLauncher = launcher;
        mTakeOff = takeOff;
        mProgress = progress;
        mLastValues = lastValues;
        mCount = count;
        mRate = rate;
    }

    /** Level-up entries launch the plane before the progress runs. */
    abstract boolean isLevelUp();

    public void startHandler() {
        // Both launcher and takeOff must be non-null, or a level-up entry skips the launch and
        // goes straight to the progress.
        if (isLevelUp() && mLauncher != null && mTakeOff != null) {
            mLauncher.startLauncherAnimation(true);
            mTakeOff.startTakeOffAnimation();
            mPlane.startPlaneGroupAnimation(CPM_PlaneGroupView.TYPE_ANIM_FLAME | CPM_PlaneGroupView.TYPE_ANIM_LINE);
            mBackground.translateBackGroundImage(this, true, MSG_BACKGROUND);
        } else {
            // The bar starts at lastValues times rate; for example, lastValues 3 and rate 10 start
            // it at 30.
            mProgress.initProgressValues(mLastValues * mRate, this, MSG_PROGRESS);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACKGROUND:
                // This message only comes from the launch branch, which checked that mLauncher is
                // non-null. The flame and line are hidden and the launcher is put back before the
                // progress starts.
                mPlane.startPlaneGroupAnimation(CPM_PlaneGroupView.TYPE_HIDE_FLAME | CPM_PlaneGroupView.TYPE_HIDE_LINE);
                mLauncher.startLauncherAnimation(false);
                mProgress.initProgressValues(mLastValues * mRate, this, MSG_PROGRESS);
                break;
            case MSG_PROGRESS:
                // count steps of rate each; for example, start 30, count 2 and rate 10 end at 50.
                // A count of 0 finishes on the first progress message.
                if (mStep < mCount) {
                    mStep++;
                    mProgress.setProcessValues(this, MSG_PROGRESS, mRate);
                } else {
                    sendEmptyMessage(MSG_DONE);
                }
                break;
            case MSG_DONE:
                // Only reached after every step, so an interrupted run leaves the last score as it
                // was and the next entry replays the same progress.
                CPM_Util.changeLastScore(mContext);
                break;
            default:
                break;
        }
    }
}
