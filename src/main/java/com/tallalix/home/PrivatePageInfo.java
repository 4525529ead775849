/*
 * Describes a private page by reading resource IDs from an XML meta-data resource attached to a
 * broadcast receiver. It loads the strings and bitmaps those IDs point to from the page's own
 * package. The constructor parses the XML once and keeps five IDs plus the page's ApplicationInfo,
 * and the load methods resolve them on demand through the PackageManager. Instances can travel in
 * a Parcel, which carries the IDs and the ApplicationInfo but not the PackageManager, so the
 * parcel constructor takes it from LauncherApplication.
 */
package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a private page description from the tallalix.private.page.info meta-data of a broadcast
 * receiver. Resource IDs default to -1 when an attribute is missing.
 */
public final class PrivatePageInfo implements Parcelable {
    /**
     * Meta-data key the receiver must declare. loadXmlMetaData reads the XML resource stored under
     * it.
     */
    public static final String SERVICE_META_DATA = "tallalix.private.page.info";
    PackageManager mPm;
    private static final boolean DEBUG = true;
    private static final String TAG = "PrivatePageInfo";

    /**
     * Supplies the package name, icon and label, and is passed to PackageManager.getText so the
     * dock strings resolve in the page's package.
     */
    final android.content.pm.ApplicationInfo mApplicationInfo;
    final int mPointIndicatorId;
    final int mPointIndicatorFocusId;
    /**
     * String resource IDs in the page's package, returned as text by the matching loadDockIntent
     * methods.
     */
    final int mDockIntent1;
    final int mDockIntent2;
    final int mDockIntent3;
    
    /**
     * Reads the meta-data XML of receiver cn. The root element must be privatepage, and its
     * attributes pointIndicator, pointIndicatorFocus and dockIntent1 to dockIntent3 give the IDs.
     * Every failure, including the missing-meta-data and wrong-tag exceptions thrown inside the
     * try, is rethrown as one XmlPullParserException that names only the package, so the first
     * message is not kept. The finally block closes the parser on every path.
     */
    public PrivatePageInfo(Context context, android.content.pm.ApplicationInfo activityInfo, ComponentName cn) throws XmlPullParserException  {
        ActivityInfo actInfo;
        mApplicationInfo = activityInfo;
        XmlResourceParser parser = null;
        mPm = context.getPackageManager();
        
        try {
            actInfo = mPm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
            
            if (null != actInfo) {
                parser = actInfo.loadXmlMetaData(mPm, SERVICE_META_DATA);
                
            }
            
            if (parser == null) {
                throw new XmlPullParserException("No " + SERVICE_META_DATA
                        + " meta-data");
            }
            
            // Skip to the first start tag
            int type;
            // Skips the prolog, comments and whitespace up to the first start tag. If the document
            // ends first, getName returns null and the tag check below fails.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && type != XmlPullParser.START_TAG) {
            }
            
            String nodeName = parser.getName();
            if (DEBUG) Log.d(TAG,"nodeName =" + nodeName );
            if (!"privatepage".equals(nodeName)) {
                throw new XmlPullParserException(
                        "Meta-data does not start with LockInfo tag");
            }
            // Namespace is taken from the first attribute
            final String namespace = parser.getAttributeNamespace(0);
                Log.d(TAG,"s = " + parser.getAttributeResourceValue(namespace, "pointIndicator", -1));
                Log.d(TAG,"s = " + parser.getAttributeResourceValue(namespace, "dockIntent1", -1));
                Log.d(TAG,"s = " + parser.getAttributeResourceValue(namespace, "dockIntent2", -1));
                Log.d(TAG,"s = " + parser.getAttributeResourceValue(namespace, "dockIntent3", -1));
            
                Log.d(TAG,namespace);
                
            mPointIndicatorId = parser.getAttributeResourceValue(namespace, "pointIndicator", -1);
            mPointIndicatorFocusId = parser.getAttributeResourceValue(namespace, "pointIndicatorFocus", -1);
            mDockIntent1 = parser.getAttributeResourceValue(namespace, "dockIntent1", -1);
            mDockIntent2 = parser.getAttributeResourceValue(namespace, "dockIntent2", -1);
            mDockIntent3 = parser.getAttributeResourceValue(namespace, "dockIntent3", -1);
        } catch (Exception e) {
            throw new XmlPullParserException(
                    "Unable to create context for: " + mApplicationInfo.packageName);
        } finally {
            if (parser != null) parser.close();         
        }
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    /**
     * @return The package name of this private page.
     */
    public String getPackageName() {
        return mApplicationInfo.packageName;
    }
    
    /**
     * Returns the dockIntent1 text from the page's package. An ID of zero or less, including the
     * -1 default, throws Resources.NotFoundException instead of returning null.
     * PackageManager.getText itself returns null when the text cannot be loaded.
     */
    public CharSequence loadDockIntent1() {
        if (mDockIntent1 <= 0) {
            throw new Resources.NotFoundException();
        }

        return mPm.getText(mApplicationInfo.packageName,
                mDockIntent1, mApplicationInfo);
    }
    
    /**
     * Same as loadDockIntent1, but for the dockIntent2 ID.
     */
    public CharSequence loadDockIntent2() {
        if (mDockIntent2 <= 0) {
            throw new Resources.NotFoundException();
        }

        return mPm.getText(mApplicationInfo.packageName,
                mDockIntent2, mApplicationInfo);
    }

    /**
     * Same as loadDockIntent1, but for the dockIntent3 ID.
     */
    public CharSequence loadDockIntent3() {
        // This guard checks mDockIntent3, the same ID the lookup uses.
        if (mDockIntent3 <= 0) {
            throw new Resources.NotFoundException();
        }

        return mPm.getText(mApplicationInfo.packageName,
                mDockIntent3, mApplicationInfo);
    }
    
    public Drawable loadIcon() {
        return mApplicationInfo.loadIcon(mPm);
    }
    
    public CharSequence loadLabel() {
        return mApplicationInfo.loadLabel(mPm);
    }
    
    public Bitmap loadPointIndicator() {
        // The guard here is >= 0, so only the -1 default returns null at once. A missing package
        // or a resource that cannot be decoded also gives null, the first after a printed stack
        // trace.
        if (mPointIndicatorId >= 0) {
            try {
                Resources lockApkResources = mPm
                        .getResourcesForApplication(mApplicationInfo.packageName);
                if (lockApkResources != null) {
                    Bitmap d = BitmapFactory.decodeResource(lockApkResources, mPointIndicatorId);
                    return d;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public Bitmap loadPointIndicatorFocus() {
        // Same as loadPointIndicator, but for the focused indicator ID.
        if (mPointIndicatorFocusId >= 0) {
            try {
                Resources lockApkResources = mPm
                        .getResourcesForApplication(mApplicationInfo.packageName);
                if (lockApkResources != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(lockApkResources, mPointIndicatorFocusId);
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        String s = "mPointIndicatorId = "+mPointIndicatorId + "  mDockIntent1 = " + mDockIntent1
                + " mDockIntent2 = " + mDockIntent2
                + " mDockIntent3 = " + mDockIntent3 + " ";
        return s;
    }
    
    /**
     * Rebuilds instances through the parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public final static Parcelable.Creator<PrivatePageInfo> CREATOR
            = new Parcelable.Creator<PrivatePageInfo>() {

                @Override
                public PrivatePageInfo createFromParcel(Parcel source) {
                    return new PrivatePageInfo(source);
                }

                @Override
                public PrivatePageInfo[] newArray(int size) {
                    return new PrivatePageInfo[size];
                }

            };
    
    /**
     * Must read fields in the same order writeToParcel writes them: the five ints, then the
     * ApplicationInfo. mPm, which a Parcel cannot carry, is the application's package manager.
     */
    PrivatePageInfo(Parcel source) {
        mPointIndicatorId = source.readInt();
        mPointIndicatorFocusId = source.readInt();
        mDockIntent1 = source.readInt();
        mDockIntent2 = source.readInt();
        mDockIntent3 = source.readInt();
        mApplicationInfo = android.content.pm.ApplicationInfo.CREATOR.createFromParcel(source);
        mPm = LauncherApplication.getInstance().getPackageManager();
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match PrivatePageInfo(Parcel). mPm is not written.
        parcel.writeInt(mPointIndicatorId);
        parcel.writeInt(mPointIndicatorFocusId);
        parcel.writeInt(mDockIntent1);
        parcel.writeInt(mDockIntent2);
        parcel.writeInt(mDockIntent3);
        mApplicationInfo.writeToParcel(parcel, flags);
    }
}
