package com.tallalix.widget.moodalbum;

/**
 * A view of a private page that takes the launcher's commands (Workspace.sendCommandToCurrScreen):
 * 6/7 enter/exit mini state, 8/9 screen change begin/end, 11/12 launcher pause/resume, and the
 * others that CameraPreviewFrame.printCommandAction names.
 */
public interface IWidgetLauncher {
    /**
     * Called by the launcher with one of the action numbers listed above.
     */
    Object onCommand(int action, int[] keyCode, Object event);
}
