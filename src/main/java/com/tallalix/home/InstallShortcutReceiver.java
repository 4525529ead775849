/*
 * Handles the launcher install-shortcut broadcast. onReceive filters on the shortcut setting and
 * the action, then installShortcutInWorkspace reads the shortcut's name and target intent. It
 * rejects a shortcut that already exists with a toast, and otherwise builds a ShortcutInfo and
 * hands it to the running Launcher, again with a toast.
 */
package com.tallalix.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.home.settings.Setting;

public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final boolean DEBUG = false;
    public static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    public static final String SHORTCUT_MIMETYPE = "com.tallalix.home/shortcut";
    private static final String TAG = "InstallShortcutReceiver";

    /**
     * Returns true when the shortcut is found to be a duplicate or is added to the launcher; a
     * missing target intent, a failed ShortcutInfo build or no running Launcher returns false with
     * no toast.
     */
    private boolean installShortcutInWorkspace(Context context, Intent data) {
        boolean installedDirectly = false;
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent != null) {
            // An intent without an action gets ACTION_VIEW; one with an action has its flags
            // replaced, so it starts in a new task and resets an existing one if needed.
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }

            if (LauncherModel.shortcutExists(context, name, intent)) {
                Toast toast = Toast.makeText(context,
                        (context.getString(R.string.shortcut_duplicate, name)),
                        Toast.LENGTH_SHORT);
                toast.show();
                installedDirectly = true;
            } else {
                LauncherApplication app = ((LauncherApplication) context.getApplicationContext());
                ShortcutInfo info = app.getModel().infoFromShortcutIntent(context, data, null);
                if (info != null && app.getLauncher() != null) {
                    app.getLauncher().bindShortcutsAdded(info);
                    Toast toast = Toast.makeText(context,
                            (context.getString(R.string.shortcut_installed, name)),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    installedDirectly = true;
                }
            }

        }

        return installedDirectly;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Nothing is done while shortcut support is off, and any action other than
        // ACTION_INSTALL_SHORTCUT is ignored.
        if (!Setting.supportShortcut()) {
            return;
        }

        Log.e(TAG, "onReceive");

        String action = data.getAction();
        if (ACTION_INSTALL_SHORTCUT.equals(action)) {
            LauncherApplication App = (LauncherApplication) context.getApplicationContext();
            Launcher launcher = App.getLauncher();
            if (launcher != null) {
                installShortcutInWorkspace(launcher, data);
            } else if (context != null) {
                installShortcutInWorkspace(context, data);
            }

        }
    }
}
