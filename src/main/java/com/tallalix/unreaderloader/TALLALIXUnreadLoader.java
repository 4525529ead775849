package com.tallalix.unreaderloader;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The unread counts (missed calls, messages...) of apps, as the system announces them with
 * UNREAD_CHANGED broadcasts; the icons show them.
 */
public class TALLALIXUnreadLoader extends BroadcastReceiver {
    public static final String ACTION_UNREAD_CHANGED = "com.mediatek.action.UNREAD_CHANGED";
    public static final String EXTRA_UNREAD_COMPONENT = "com.mediatek.intent.extra.UNREAD_COMPONENT";
    public static final String EXTRA_UNREAD_NUMBER = "com.mediatek.intent.extra.UNREAD_NUMBER";

    /**
     * The receiver writes and the icons read from different callers, so both lock on this map; a
     * later broadcast replaces a component's earlier count.
     */
    private static final HashMap<ComponentName, Integer> sUnreadNumbers = new HashMap<ComponentName, Integer>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
            ComponentName component = intent.getParcelableExtra(EXTRA_UNREAD_COMPONENT);
            if (component != null) {
                synchronized (sUnreadNumbers) {
                    // A broadcast without a number stores 0.
                    sUnreadNumbers.put(component, intent.getIntExtra(EXTRA_UNREAD_NUMBER, 0));
                }
            }
        }
    }

    /**
     * The unread count of the component, 0 when none was announced.
     */
    public static int getUnreadNumberOfComponent(ComponentName component) {
        synchronized (sUnreadNumbers) {
            Integer number = sUnreadNumbers.get(component);
            return number != null ? number : 0;
        }
    }
}
