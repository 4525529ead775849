/*
 * Keeps a static stack of the activities pushed in onCreate and removed in onDestroy, so static
 * helpers can return the top one, check whether a class is running, or finish them all. While
 * alive, each instance is registered with ThemeManager for theme callbacks, and it reapplies its
 * theme on every onStart. Local broadcasts go through the IBroadcastService taken from the current
 * SledogSystem.
 */
package com.evrovan.sledog.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.sledog.app.ui.theme.OnThemeListener;
import com.evrovan.sledog.app.ui.theme.ThemeManager;
import com.evrovan.sledog.core.broadcast.IBroadcastService;
import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.Iterator;
import java.util.Stack;

public abstract class BaseActivity extends Activity implements OnThemeListener {

    /**
     * Shared by all instances and held strongly until onDestroy removes the entry; push order is
     * creation order, so the top is the newest tracked activity.
     */
    private static Stack<Activity> mRunningActivitys = new Stack<Activity>();


    /**
     * 关闭界面
     */
    public static void forceExit() {
        Stack<Activity> stack = BaseActivity.getmRunningActivities();
        // Walks from the top down, finishing the newest first; removal happens later in onDestroy,
        // so the indices stay valid during the loop.
        for (int i = stack.size(); 0 < i; i--) {
            Activity element = stack.get(i - 1);
            if (!element.isFinishing()) {
                element.finish();
            }
        }
    }

    protected static Stack<Activity> getmRunningActivities() {
        return mRunningActivitys;
    }

    public static boolean hasRunningActivity(String fullClassName) {
        Iterator<Activity> i = BaseActivity.getmRunningActivities().iterator();
        while (i.hasNext()) {
            // Matches the exact runtime class name only, so a subclass instance does not match its
            // parent's name.
            if (i.next().getClass().getName().equals(fullClassName)) {
                return true;
            }
        }
        return false;
    }

    public static Activity peek() {
        // Returns null for an empty stack instead of letting Stack.peek throw EmptyStackException.
        return mRunningActivitys.empty() ? null : mRunningActivitys.peek();
    }

    public static void pushRunningActivity(Activity activity) {
        mRunningActivitys.push(activity);
    }

    public static void removeRunningActivity(Activity activity) {
        // Stack.remove drops the first equal entry and does nothing if the activity is absent.
        mRunningActivitys.remove(activity);
    }

    protected final IBroadcastService getBroadcastService() {
        return SledogSystem.getCurrent().getService(
                IBroadcastService.class);
    }

    @Override
    public void onChangeTheme() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pushed after super.onCreate, so peek sees this activity from creation on.
        pushRunningActivity(this);
        ThemeManager.getInstance().registerThemeListner(this);
    }

    @Override
    protected void onDestroy() {
        removeRunningActivity(this);
        // Unregistering here stops ThemeManager from holding or calling back a destroyed activity.
        ThemeManager.getInstance().unregisterThemeListner(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Errors from a subclass's theme code are printed, not thrown, so onStart still completes.
        try {
            onChangeTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected final void sendLocalBroadcast(Intent intent) {
        getBroadcastService().sendBroadcast(intent);
    }

}
