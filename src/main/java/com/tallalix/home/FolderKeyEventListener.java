package com.tallalix.home;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an icon in an open folder: Enter starts it.
 */
public class FolderKeyEventListener implements View.OnKeyListener {
    public boolean onKey(View v, int keyCode, KeyEvent e) {
        // Acts only on release, so one press starts the icon once. The down event is left to the
        // view.
        if (e.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            return v.performClick();
        }
        return false;
    }
}
