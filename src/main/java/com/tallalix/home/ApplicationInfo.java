package com.tallalix.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Desktop data for an installed application.
 */
public class ApplicationInfo extends ShortcutInfo {
    private final static String TAG = "ApplicationInfo";

    static final int DOWNLOADED_FLAG = 1;
    static final int UPDATED_SYSTEM_APP_FLAG = 2;
    static final boolean DEBUG = false;
    
    public static final String OLD_COMPONENT_NAME_KEY = "oldComponentName";
    public static final String OLD_COMPONENT_NAME_VERSION = "oldComponentNameVersion";

    public ComponentName componentName;

    /**
     * Combination of {@link #DOWNLOADED_FLAG} and {@link #UPDATED_SYSTEM_APP_FLAG}.
     */
    int flags = 0;

    public ResolveInfo mResolveInfo;

    public ApplicationInfo(ShortcutInfo info) {
        super(info);
        // The component comes from the shortcut's intent, so info.intent must be non-null; the
        // component itself may be null.
        componentName = info.intent.getComponent();
        // String.valueOf turns a null title into the text "null" instead of failing.
        title = String.valueOf(info.title);
    }
    
    public ApplicationInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ApplicationInfo(PackageManager packageManager, ResolveInfo info, IconCache iconCache,
            HashMap<Object, CharSequence> labelCache) {
        final String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);

        container = -1L;
        // This also sets componentName again and sets itemType to 0.
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        try {
            int appFlags = packageManager.getApplicationInfo(packageName, 0).flags;
            // An app counts as downloaded only if it lacks FLAG_SYSTEM and
            // LauncherModel.isSystemApp rejects its source path; either test alone keeps it
            // non-uninstallable.
            if ((appFlags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0
                    && !LauncherModel.isSystemApp(packageManager.getApplicationInfo(packageName, 0).publicSourceDir)) { // Do not set as uninstallable if apk is system app
                flags |= DOWNLOADED_FLAG;
                uninstallable = true;

                if ((appFlags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // The updated-system flag is only set inside the downloaded branch, so flags
                    // ends as 0, 1 or 3, never 2.
                    flags |= UPDATED_SYSTEM_APP_FLAG;
                }
            } else {
                uninstallable = false;
            }
            // Apps installed on external storage
            if(((appFlags & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)){
            	modelState = 1;
            } else {
            	modelState = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a missing package, flags stays 0 while uninstallable and modelState keep their
            // prior values; the icon and title lookup below still runs.
            Log.d(TAG, "PackageManager.getApplicationInfo failed for " + packageName);
        }

        iconCache.getTitleAndIcon(this, info);
    }

    public ApplicationInfo(ResolveInfo info) {
        componentName = new ComponentName(
                info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        int appFlags = info.activityInfo.applicationInfo.flags;
        // FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests that bit.
        if( (appFlags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 1 || LauncherModel.isSystemApp(info.activityInfo.applicationInfo.publicSourceDir))
            uninstallable = false;
        else 
            uninstallable = true;
        // Apps installed on external storage
        if(((appFlags & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)){
        	modelState = 1;
        } else {
        	modelState = 0;
        }
        container = -1L;
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public ApplicationInfo(ApplicationInfo info) {
        super(info);
        // The super copy is followed by an overwrite of the app fields, including a fresh copy of
        // the intent.
        updateAppInfo(info);
    }

    /**
     * Creates the application intent based on a component name and various launch flags.
     *
     * @param className the component representing the intent
     * @param launchFlags the launch flags
     */
    @Override
    public final void setActivity(ComponentName className, int launchFlags) {
        componentName = className;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        // Any item built through this method ends with itemType 0, even though the no-argument
        // constructor sets 1.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    /**
     * Update the info in this object based on {@code applicationInfo}.
     */
	public void updateAppInfo(ApplicationInfo applicationInfo) {
		iconBitmap = applicationInfo.iconBitmap;
		uninstallable = applicationInfo.uninstallable;
		componentName = applicationInfo.componentName;
		unreadNum = applicationInfo.unreadNum;
		title = String.valueOf(applicationInfo.title);
		// The intent is copied so that later changes to this item's intent leave the source item's
		// intent untouched.
		intent = new Intent(applicationInfo.intent);
		flags = applicationInfo.flags;
		container = applicationInfo.container;
		screenId = applicationInfo.screenId;
		modelState = applicationInfo.modelState;
		newinstalled = applicationInfo.newinstalled;
		lastCalledTime = applicationInfo.lastCalledTime;
		calledNum = applicationInfo.calledNum;
		isHidden = applicationInfo.isHidden;
		
	}

    /**
     * Creates the application intent based on a component name and various launch flags.
     *
     * @param packageName the package name of the component
     * @param className the class name of the component representing the intent
     */
    public Intent generateIntent(String packageName, String className) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Log.d("LauncherModel.Meta", "generateIntentStr --- intent.toUri(0) = " + intent.toUri(0));
            return intent;
    }

    /**
     * Creates a shortcut copy of this item.
     */
    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
    }

    /**
     * Logs the size of the list and the title and icon of each entry.
     */
	public static void dumpApplicationInfoList(String tag, String label,
			ArrayList<ApplicationInfo> appInfos) {

		// appInfos must be non-null.
		Log.d(tag, label + " size=" + appInfos.size());
		for (ApplicationInfo info : appInfos) {
			Log.d(tag, "title=\"" + info.title + "\"" + " iconBitmap="
					+ info.iconBitmap);
		}
	}

	public void updateResolveInfo(ResolveInfo info) {	        
	}
	
}
