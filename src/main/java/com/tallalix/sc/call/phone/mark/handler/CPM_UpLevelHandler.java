package com.tallalix.sc.call.phone.mark.handler;

import android.content.Context;

import com.tallalix.sc.call.phone.mark.view.CPM_BackGroundLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_LauncherLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_PlaneGroupView;
import com.tallalix.sc.call.phone.mark.view.CPM_ProgressLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_TakeOffLayout;

/** First entry after marking has raised the level: the plane takes off, then the progress runs. */
public class CPM_UpLevelHandler extends CPM_EntryBaseHandler {
    public CPM_UpLevelHandler(Context context, CPM_PlaneGroupView plane, CPM_BackGroundLayout background,
                CPM_LauncherLayout launcher, CPM_TakeOffLayout takeOff, CPM_ProgressLayout progress,
                int lastValues, int count, int rate) {
        // Launches only if the launcher and takeOff passed are both non-null; otherwise it behaves
        // like a same-level entry.
        super(context, plane, background, launcher, takeOff, progress, lastValues, count, rate);
    }

    @Override
    boolean isLevelUp() {
        return true;
    }
}
