package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.unreaderloader.TALLALIXUnreadLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of EXPANDBAR_NUM slot buttons for one private page. Each slot's component string is stored
 * in launcher prefs under privatePageName + EXPANDBAR_VIEW + slot index, and the string "null"
 * marks an empty slot. Child index, slot index and mNameList index must stay equal, so every
 * replacement removes and adds at the same position.
 */
public class ExpandBar extends LinearLayout {
    protected static final boolean DEBUG_ENABLE = false;
    protected static final boolean DEBUG_LAYOUT = false;
    private static final String TAG = "ExpandBar";
    public static final int EXPANDBAR_NUM = 4;
    public static final String EXPANDBAR_PREF_NAME = "com.tallalix.expandbar_pref";
    public static final String EXPANDBAR_VIEW = "_expandbar_";
    public static boolean DELETE_MODE = false;
    public String[] mDefaultApps = null;
    protected Launcher mLauncher;
    private Toast mToast;
    private String mPrivatePageName = null;
    private String[] mNameList = new String[EXPANDBAR_NUM];
    private IconCache mIconCache;
    private PackageManager mPm;
    private LayoutInflater mInflater;

    public ExpandBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.setBackgroundResource(R.drawable.expandbar_bg);
    }

    /**
     * Puts a placeholder at slot index. Clicking it opens the app chooser for that slot.
     */
    private void addBlankButton(int index) {
        ShortcutInfo info = new ShortcutInfo();
        info.setIcon(Utilities.getPrivateDockbarBitmap(getContext(), Utilities.BLANK_NAME, false));
        BubbleTextView support = (BubbleTextView) mLauncher.createShortcut(R.layout.application_dockbar, this, info);
        support.setFreezing(true);
        support.setBlankButton(true);
        support.setLauncher(null);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the workspace is loaded the chooser is not opened. Any earlier toast is
                // cancelled first so repeated taps do not queue several toasts.
                if (!mLauncher.getModel().isWorkSpaceLoaded()) {
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                    mToast = Toast.makeText(mLauncher, R.string.wait_when_loading, Toast.LENGTH_SHORT);
                    mToast.show();
                    return;
                }
                DELETE_MODE = false;
                ExpandBar.this.refresh();
                // Uses the view's current position rather than the captured index, so the slot
                // still matches after neighbouring views are replaced.
                createDialog(mPrivatePageName, indexOfChild(v));
            }
        });

        this.addView(support, index);
        // Keeps mNameList in step with the "null" marker that is stored in prefs for empty slots.
        mNameList[index] = "null";
    }

    /**
     * Adds a button for component at slot index and returns false if no activity resolves it. In
     * that case nothing is added and the caller must fill the slot with a blank.
     */
    private boolean addExpandButton(String component, int index) {
        ComponentName mComponentName = ComponentName.unflattenFromString(component);
        int unreadNum = TALLALIXUnreadLoader.getUnreadNumberOfComponent(mComponentName);
        Intent mIntent = Intent.makeMainActivity(mComponentName);
        List<ResolveInfo> apps = mPm.queryIntentActivities(mIntent, 0);

        ApplicationInfo mApplicationInfo = null;
        boolean canShow = false;

        final int N = apps.size();
        // If several activities match, only the last one resolved is used for the button.
        for (int i = 0; i < N; i++) {
            ResolveInfo info = apps.get(i);
            mApplicationInfo = new ApplicationInfo(info);
            mApplicationInfo.unreadNum = unreadNum;
            mApplicationInfo.uninstallable = false;

            mIconCache.getTitleAndIcon(mApplicationInfo, info);
        }

        if (mApplicationInfo != null) {
            ShortcutInfo sInfo = new ShortcutInfo(mApplicationInfo);
            ExpandBarTextView support = (ExpandBarTextView) mLauncher.createShortcut(R.layout.application_expandbar, this, sInfo);
            support.setOnKeyListener(null);
            // The button shows only its icon.
            if (support instanceof BubbleTextView) {
                ((BubbleTextView) support).setText("");
            }
            this.addView(support, index);
            mNameList[index] = component;
            canShow = true;
        }

        return canShow;
    }

    private void createDialog(String PrivatePageName, int index) {
        if (mLauncher != null) {
            mLauncher.createExpandBarFolder(PrivatePageName, index);
        }
    }

    private void initDefaultApps() {
        if (mDefaultApps == null) {
            if ("com.tallalix.musicpage".equals(mPrivatePageName)) {
                mDefaultApps = mLauncher.getResources().getStringArray(
                        R.array.expandbar_default_app_musicpage);
            } else if ("com.tallalix.widget.moodalbum".equals(mPrivatePageName)) {
                mDefaultApps = mLauncher.getResources().getStringArray(
                        R.array.expandbar_default_app_moodalbum);
            }
        }
    }

    /**
     * Clears the slot holding view. A view that is not a child, or is beyond the slot range, is
     * ignored.
     */
    public void deleteIcon(View view) {
        int i = this.indexOfChild(view);
        if ((i >= 0) && (i < EXPANDBAR_NUM)) {
            SharedPreferences Pref = LauncherSharedPrefs.getLauncherPrefs(mLauncher);
            SharedPreferences.Editor editor = Pref.edit();
            // The "null" marker is written rather than removing the key, so the slot stays empty
            // instead of falling back to its default app on the next registration.
            editor.putString(mPrivatePageName + EXPANDBAR_VIEW + i, "null");
            editor.commit();
            this.removeView(view);
            this.addBlankButton(i);
        }
    }

    public String[] getNameList() {
        return mNameList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the chooser folder is showing or animating, every touch is consumed here so no
        // slot button receives it.
        if ((!mLauncher.isExpandbarFolderShowing()) && (!mLauncher.isExpandBarAnimating())) {
            return super.onInterceptTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Spreads the children evenly. The width left after the children is split into childCount + 1
     * equal gaps, e.g. width 720, padding 20, four 100px children gives (720 - 40 - 400) / 5 = 56.
     * Children then start at 76, 232, 388 and 544, and any division remainder falls to the right
     * edge. The left padding is applied on both sides, and GONE children still take up width.
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();

        int childCount = getChildCount();
        int mWidth = getWidth();
        int mHeight = getHeight();
        int gapNum = childCount + 1;
        int gapWidth = (mWidth - (leftPadding * 2));
        int leftWidth = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            leftWidth += child.getMeasuredWidth();
        }
        gapWidth = (gapWidth - leftWidth) / gapNum;

        leftWidth = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (i > 0) {
                leftWidth += getChildAt(i - 1).getMeasuredWidth();
            }
            if (child.getVisibility() != GONE) {
                int cH = child.getMeasuredHeight();
                // Each child is centred vertically in the full height and then offset by the top
                // padding.
                int cT = (mHeight - cH) / 2 + topPadding;
                int cL = ((i + 1) * gapWidth) + (leftPadding + leftWidth);
                child.layout(cL, cT, cL + getChildAt(i).getMeasuredWidth(), cT + cH);
            }
        }
    }

    /**
     * After this, setLauncher must be called again before the bar is used.
     */
    public void recycle() {
        if (mIconCache != null) {
            mIconCache.flush();
            mIconCache = null;
        }
        if (mPm != null) {
            mPm = null;
        }
        if (mLauncher != null) {
            mLauncher = null;
        }

        if (mInflater != null) {
            mInflater = null;
        }
    }

    public void refresh() {
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            final View child = getChildAt(i);
            child.invalidate();
        }
    }

    /**
     * Builds all slots for privatePageName in order 0..EXPANDBAR_NUM-1, so each add lands at its
     * slot index.
     */
    public void registerExpandBarInfo(String privatePageName) {
        mPrivatePageName = privatePageName;
        //Set up default app
        initDefaultApps();
        SharedPreferences equipSharedPref = LauncherSharedPrefs.getLauncherPrefs(mLauncher);
        for (int i = 0; i < EXPANDBAR_NUM; i++) {
            String name = equipSharedPref.getString(privatePageName + EXPANDBAR_VIEW + i, null);
            // A missing key means the slot was never set, so the page's default app for that
            // position is used when one exists. A stored "null" means the user cleared the slot,
            // and it stays blank.
            if (name == null && mDefaultApps != null && i < mDefaultApps.length) {
                if (!addExpandButton(mDefaultApps[i], i)) {
                    addBlankButton(i);
                }
            } else if (null == name || "null".equals(name)) {
                addBlankButton(i);
            } else {
                //if this Launcher doesnot contain this App, add a blank button instead
                if (!addExpandButton(name, i)) {
                    addBlankButton(i);
                }
            }
        }
    }

    /**
     * Every slot holding a component from apps is cleared in prefs and replaced with a blank. A
     * null list does nothing.
     */
    void removeItems(final ArrayList<ApplicationInfo> apps) {
        if (apps != null) {
            final int N = apps.size();
            for (int j = 0; j < N; j++) {
                final ApplicationInfo info = apps.get(j);
                String component = info.componentName.flattenToString();
                for (int k = 0; k < mNameList.length; k++) {
                    if (component.equals(mNameList[k])) {
                        int position = k;
                        // k is always in range here, because mNameList has EXPANDBAR_NUM entries.
                        if ((position >= 0) && (position < EXPANDBAR_NUM)) {
                            SharedPreferences equipSharedPref = LauncherSharedPrefs.getLauncherPrefs(mLauncher);
                            SharedPreferences.Editor editor = equipSharedPref.edit();
                            editor.putString(mPrivatePageName + EXPANDBAR_VIEW + position, "null");
                            editor.commit();
                            this.removeViewAt(position);
                            this.addBlankButton(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called before registerExpandBarInfo, which needs the icon cache and package manager
     * taken from launcher.
     */
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
        mIconCache = mLauncher.getIconCache();
        mPm = mLauncher.getPackageManager();
        mInflater = mLauncher.getLayoutInflater();
    }

    /**
     * Updates the unread count on every slot whose intent targets mComponentName. Children without
     * a ShortcutInfo tag or intent are skipped.
     */
    public void updateAppsUnreadChanged(ComponentName mComponentName, int unreadNum) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            Object tag = view.getTag();
            if (!(tag instanceof ShortcutInfo)) {
                continue;
            }
            final ShortcutInfo info = (ShortcutInfo) tag;
            BubbleTextView icon = (BubbleTextView) view;

            if (info == null || info.intent == null) {
                continue;
            }
            ComponentName mCName = info.intent.getComponent();

            if (mCName != null && mCName.equals(mComponentName)) {

                info.unreadNum = unreadNum;

                // The cached drawing is dropped so that the new badge is actually redrawn.
                icon.destroyDrawingCache();
                icon.reInitUnsettleEventRect();
                icon.invalidate();
            }
        }
    }

    /**
     * Stores info's component for slot index and swaps in a new button. An index outside
     * 0..EXPANDBAR_NUM-1, such as the chooser's initial -1, is ignored. info.intent must carry a
     * component.
     */
    public void updateExpandButton(ShortcutInfo info, int index) {
        if ((index >= 0) && (index < EXPANDBAR_NUM)) {
            String component = info.intent.getComponent().flattenToString();

            SharedPreferences equipSharedPref = LauncherSharedPrefs.getLauncherPrefs(mLauncher);
            SharedPreferences.Editor editor = equipSharedPref.edit();
            editor.putString(mPrivatePageName + EXPANDBAR_VIEW + index, component);
            editor.commit();

            ExpandBarTextView support = (ExpandBarTextView) mLauncher.createShortcut(R.layout.application_expandbar, this, info);
            support.setOnKeyListener(null);
            if (support instanceof BubbleTextView) {
                ((BubbleTextView) support).setText("");
            }
            // Replacing at the same index keeps later slots at their positions.
            this.removeViewAt(index);
            this.addView(support, index);
            mNameList[index] = component;
        }
    }
}
