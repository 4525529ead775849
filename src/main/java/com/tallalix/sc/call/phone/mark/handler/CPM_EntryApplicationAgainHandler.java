package com.tallalix.sc.call.phone.mark.handler;

import android.content.Context;

import com.tallalix.sc.call.phone.mark.view.CPM_BackGroundLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_LauncherLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_PlaneGroupView;
import com.tallalix.sc.call.phone.mark.view.CPM_ProgressLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_TakeOffLayout;

/** A later entry at the same level: the progress runs from the last values. */
public class CPM_EntryApplicationAgainHandler extends CPM_EntryBaseHandler {
    /**
     * Unlike the base constructor, this one takes takeOff before background.
     */
    public CPM_EntryApplicationAgainHandler(Context context, CPM_PlaneGroupView plane, CPM_TakeOffLayout takeOff,
                CPM_BackGroundLayout background, CPM_ProgressLayout progress, int lastValues, int count, int rate) {
        // With launcher null, startHandler never launches the plane, whatever isLevelUp returns;
        // takeOff is kept but not used.
        super(context, plane, background, null, takeOff, progress, lastValues, count, rate);
    }

    @Override
    boolean isLevelUp() {
        return false;
    }
}
