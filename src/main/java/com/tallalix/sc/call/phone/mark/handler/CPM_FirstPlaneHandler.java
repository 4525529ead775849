package com.tallalix.sc.call.phone.mark.handler;

import android.content.Context;

import com.tallalix.sc.call.phone.mark.view.CPM_BackGroundLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_LauncherLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_PlaneGroupView;
import com.tallalix.sc.call.phone.mark.view.CPM_ProgressLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_TakeOffLayout;

/** First entry at the same level: the progress runs from the last values. */
public class CPM_FirstPlaneHandler extends CPM_EntryBaseHandler {
    public CPM_FirstPlaneHandler(Context context, CPM_PlaneGroupView plane, CPM_BackGroundLayout background,
                CPM_ProgressLayout progress, int lastValues, int count, int rate) {
        // Neither a launcher nor a take-off is given, so startHandler always goes straight to the
        // progress.
        super(context, plane, background, null, null, progress, lastValues, count, rate);
    }

    @Override
    boolean isLevelUp() {
        return false;
    }
}
