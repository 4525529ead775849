package com.tallalix.home;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view of a widget on the desktop.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView
        implements com.tallalix.widget.moodalbum.IWidgetLauncher {
    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    // the launcher's commands reach the widget's view that takes them
    public Object onCommand(int action, int[] keyCode, Object event) {
        // Only the first child is asked. With no child, or one that is not an IWidgetLauncher, the
        // command is answered with null.
        if (getChildCount() > 0 && getChildAt(0) instanceof com.tallalix.widget.moodalbum.IWidgetLauncher) {
            return ((com.tallalix.widget.moodalbum.IWidgetLauncher) getChildAt(0)).onCommand(action, keyCode, event);
        }
        return null;
    }
}
