/*
 * Maintains a dock bar for a private page. registerPrivatePageInfo checks which page is active
 * and, for the music page or the moodalbum page, adds two shortcut views that createShortcutInfo
 * builds and the launcher inflates. addItems and removeItems react to apps being loaded and
 * unloaded: addItems rebuilds the default pair when a matching app appears, and removeItems drops
 * shortcuts whose component went away. createApplicationInfo resolves a component by its exact
 * name and falls back to fuzzyMatching over system launcher activities. The package manager and
 * icon cache come from setLauncher, which must run before any of these methods.
 */
package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallalix.freemelite.R;
import com.tallalix.unreaderloader.TALLALIXUnreadLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PrivatePageDockBar extends BaseDockBar {
    /**
     * Package info last seen by registerPrivatePageInfo. Each new lookup is compared with it by
     * reference, and only a different object leads to shortcuts being added.
     */
    private PackageInfo mPackageInfo = null;
    private PackageManager mPm;
    private ComponentName mComponentName = null;
    private String mPrivatePageName = null;
    private String mPrivatePageDockbarIntentName1 = null;
    private String mPrivatePageDockbarIntentName2 = null;
    /**
     * Set in setLauncher. createApplicationInfo uses it to fill in titles and icons.
     */
    private IconCache mIconCache;

    public PrivatePageDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Finds a fallback launcher activity when an exact component is not installed. It queries
     * every MAIN/LAUNCHER activity, skips apps without FLAG_SYSTEM, and returns "package/class"
     * for the first class name that contains name, ignoring case. It returns null when nothing
     * matches. For example, name "Music" matches class "org.example.media.MusicActivity" in
     * package "org.example.media" and gives "org.example.media/org.example.media.MusicActivity",
     * the form ComponentName.unflattenFromString expects. The loop stops at the first hit, so the
     * result depends on the order the package manager returns.
     */
    private String fuzzyMatching(String name) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = mPm.queryIntentActivities(mainIntent, 0);
        String componentName = null;
        for (ResolveInfo ri : apps) {
            String pk = ri.activityInfo.packageName;
            String cls = ri.activityInfo.name;

            // Only enable system apps.
            if ((ri.activityInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)
                    != android.content.pm.ApplicationInfo.FLAG_SYSTEM) {
                continue;
            }

            // Both sides are lowercased, so "music" and "Music" match the same class.
            if (cls.toLowerCase().contains(name.toLowerCase())) {
                componentName = pk + "/" + cls;
                break;
            }
            
        }

        return componentName;
    }

    /**
     * Prepares a shortcut view for the dock with no key handling and no haptic feedback. A
     * PrivatePageTextView also gets empty text, no dark effect listener and the given name, which
     * removeItems later reads through getName.
     */
    protected void addChildView(View v, String name) {
        v.setOnKeyListener(null);
        v.setHapticFeedbackEnabled(false);
        if (v instanceof PrivatePageTextView) {
            ((PrivatePageTextView) v).setText("");
            ((PrivatePageTextView) v).setDarkEffectListener(null);
            ((PrivatePageTextView) v).setName(name);
        }

        addView(v);
    }

    /**
     * When apps are loaded, this method is called to check if there are dockbar
     * icons from private page, which need to be replaced with DEFAULT ones
     */
    void addItems(ArrayList<ApplicationInfo> items) {
        // A null list leaves the bar unchanged.
        if (items == null) {
            return;
        }
        
        if (mComponentName == null) {
            return;
        }
        
        // A bar that already has four or more children is left as it is.
        if (getChildCount() >= 4) {
            return;
        }
        // The two names are chosen exactly as in registerPrivatePageInfo. For any other page both
        // stay null.
        String mName1 = null;
        String mName2 = null;
        if ("com.tallalix.musicpage/com.tallalix.musicpage.MusicPageWidgetProvider"
                .equals(mComponentName.flattenToString())) {
            /*
             * music page: contacts and music
             */
            mName1 = Utilities.CONTACTS_NAME;
            mName2 = Utilities.MUSIC_NAME;
        } else if ("com.tallalix.freemelite/com.tallalix.widget.moodalbum.MoodalbumWidgetProvider"
                .equals(mComponentName.flattenToString())) {
            /*
             * moodalbum page: camera and gallery
             */
            mName1 = Utilities.CAMERA_NAME;
            mName2 = Utilities.GALLERY_NAME;
        }

        final int count = items.size();
        for (int i = 0; i < count; i++) {
            ApplicationInfo applicationInfo = items.get(i);
            final ComponentName name = applicationInfo.componentName;
            // The class name is lowercased so the contains tests against mName1 and mName2 below
            // ignore case.
            String simpleName = name.getClassName().toLowerCase();
            /*
             * When an icon is added, remove all shortcuts from this page from
             * dockbar
             */
            if (name.flattenToString().equals(mPrivatePageDockbarIntentName1) && !name.flattenToString().equals(mPrivatePageDockbarIntentName2)
                    && ((applicationInfo.flags & 1) == 1 
                            || !simpleName.contains(mName1)) && simpleName.contains(mName2)) {
                // Every current view is dropped before registerPrivatePageInfo adds the default
                // pair. That method adds views only when the package info object differs from the
                // stored one.
                removeAllViews();
                // set default private page dockbar
                registerPrivatePageInfo(mComponentName);
            }
        }

    }

    /**
     * Builds a launcher ApplicationInfo for appname, given as "package/class". When no main
     * activity matches it exactly, fuzzyMatching(resolveName) supplies a system app whose class
     * contains resolveName, and the method returns null if there is none. Each resolved activity
     * gets a new ApplicationInfo with cellX = index, the unread count and the cached title and
     * icon, so with several matches only the last one is returned. The icon is then replaced by
     * the private dock bitmap for the original appname, and a null bitmap makes the whole result
     * null.
     */
    protected ApplicationInfo createApplicationInfo(String appname, String resolveName, int index) {
        ComponentName name = ComponentName.unflattenFromString(appname.toString());
        final Intent i = Intent.makeMainActivity(name);
        List<ResolveInfo> installedApplists;
        int size = 0;
        installedApplists = mPm.queryIntentActivities(i, 0);
        size = installedApplists.size();
        
        if(size == 0) {
            String dstappname = fuzzyMatching(resolveName);
            if(dstappname == null) {
                return null;
            } else {
                name = ComponentName.unflattenFromString(dstappname.toString());
                final Intent di = Intent.makeMainActivity(name);
                installedApplists = mPm.queryIntentActivities(di, 0);
                size = installedApplists.size();
            }
        } 
        
        // The unread count is looked up for the final name, which is the fuzzy match when the
        // fallback was used.
        final int unreadNum = TALLALIXUnreadLoader.getUnreadNumberOfComponent(name);
            
        ApplicationInfo application = null;

        ResolveInfo resolveInfo = null;
        for (int j = 0; j < size; j++) {
            resolveInfo = installedApplists.get(j);
            application = new ApplicationInfo(resolveInfo);
            application.cellX = index;
            application.unreadNum = unreadNum;
            mIconCache.getTitleAndIcon(application, resolveInfo); 
            
        }
        // application stays null when no activity resolved, so a null result also means nothing
        // was installed.
        if (application != null) {
            Bitmap bitmap = Utilities.getPrivateDockbarBitmap(getContext(), appname.toString(), false);
            if(bitmap == null) {
                application = null;
            } else {
                application.iconBitmap = bitmap;
            }
        }
        return application;
    }
    
    /**
     * Create a shortcut for the specified intent name.
     * @param intentName
     * @param index
     */
    public ShortcutInfo createShortcutInfo(String intentName, int index) {
        
        if (TextUtils.isEmpty(intentName)) {
            return null;
        }

        ShortcutInfo shortcut = new ShortcutInfo();
        // Shortcutinfo type is 0
        shortcut.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        Intent i = Utilities.getPrivateDockbarIntent(intentName);
        shortcut.intent = i;
        shortcut.uninstallable = false;
        // use cellX as index
        shortcut.cellX = index;        
        
        shortcut.iconBitmap = Utilities.getPrivateDockbarBitmap(getContext(), intentName, false);
        return shortcut;
    }

    public String getPrivatePageName() {
        return mPrivatePageName;
    }

    /**
     * Fills the bar with the default shortcuts for the page whose widget provider is
     * componentName. Nothing is added when the lookup returns the object already stored, when it
     * returns null, or when componentName is neither the music page provider nor the moodalbum
     * page provider. In that last case mPackageInfo is still updated. Any exception, such as
     * NameNotFoundException for a package that is not installed, is printed and swallowed.
     */
    public void registerPrivatePageInfo(ComponentName componentName) {
        String packageName = componentName.getPackageName();
        try {
            PackageInfo pi = mPm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (pi != mPackageInfo) {
                mPackageInfo = pi;
                if (null == mPackageInfo) {
                    Log.e("PrivatePageDockBar",
                            "registerPrivatePageInfo null == mPackageInfo return");
                    return;
                }
                // add init dockbar information by componentName
                String mName1 = null;
                String mName2 = null;
                if ("com.tallalix.musicpage/com.tallalix.musicpage.MusicPageWidgetProvider"
                        .equals(componentName.flattenToString())) {
                    /*
                     * music page: contacts and music
                     */
                    mName1 = Utilities.CONTACTS_NAME;
                    mName2 = Utilities.MUSIC_NAME;
                } else if ("com.tallalix.freemelite/com.tallalix.widget.moodalbum.MoodalbumWidgetProvider"
                        .equals(componentName.flattenToString())) {
                    /*
                     * moodalbum page: camera and gallery
                     */
                    mName1 = Utilities.CAMERA_NAME;
                    mName2 = Utilities.GALLERY_NAME;
                } else {
                    return;
                }
                // Slot 0 holds the first name (contacts or camera) and slot 1 the second (music or
                // gallery). A null shortcut leaves only its own slot empty.
                ShortcutInfo shortcutInfo = createShortcutInfo(mName1, 0);
                if (shortcutInfo != null) {
                    View icon = mLauncher.createShortcut(R.layout.application_privatepagedockbar,
                            PrivatePageDockBar.this, shortcutInfo);
                    addChildView(icon, mName1);
                }
                ShortcutInfo shortcutInfo2 = createShortcutInfo(mName2, 1);
                if (shortcutInfo2 != null) {
                    View icon2 = mLauncher.createShortcut(R.layout.application_privatepagedockbar,
                            PrivatePageDockBar.this, shortcutInfo2);
                    addChildView(icon2, mName2);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When apps are unloaded, this method is called to check if there are
     * icons from unloaded apps having been added to the dockbar
     */
    void removeItems(ArrayList<ApplicationInfo> items) {
        if (items == null) {
            return;
        }

        HashSet<String> removeableAppSet = new HashSet<String>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ApplicationInfo applicationInfo = items.get(i);
            removeableAppSet.add(applicationInfo.componentName.flattenToString());
        }
        
        final ArrayList<View> dockbarViews = new ArrayList<View>();
        count = this.getChildCount();
        for (int j = 0; j < count; j++) {
        	PrivatePageTextView v = (PrivatePageTextView) getChildAt(j);
        	// The view named Utilities.MORE_NAME is never removed. The name is compared by
        	// reference, not with equals.
        	if (Utilities.MORE_NAME == v.getName()) {
        		continue;
        	}
        	ItemInfo itemInfo = (ItemInfo) v.getTag();
        	// A null tag also fails instanceof and is skipped.
        	if (!(itemInfo instanceof ShortcutInfo)) {
        		continue;
        	}
        	
        	ShortcutInfo shortCutInfo = (ShortcutInfo)itemInfo;
        	ComponentName componentName = shortCutInfo.intent.getComponent();
        	if (componentName == null) {
        		/*
        		 *  Stop scanning once a component name is unknown
        		 */
        		break;
        	} else {
        		final String component = componentName.flattenToString();
        		
        		if (component == null) {
        			continue;
        		}
        		
        		// The set holds each string once, so a view is added at most once.
        		for (String label : removeableAppSet) {
        			if (label.equals(component)) {
        				dockbarViews.add(v);
        			}
        		}
        	}
        }
        
        // Views are removed only after the scan because removing inside the index loop would shift
        // later children and skip one.
        final int removeCount = dockbarViews.size();
        for (int j = 0; j < removeCount; j++) {
        	removeView(dockbarViews.get(j));
        }
        requestLayout();
    }
    
    @Override
    public void setLauncher(Launcher launcher) {
        // mLauncher is read only after super.setLauncher(launcher) has run. fuzzyMatching,
        // createApplicationInfo and registerPrivatePageInfo all need the mPm taken here.
        super.setLauncher(launcher);
        mPm = mLauncher.getPackageManager();
        mIconCache = mLauncher.getIconCache();
    }

}
