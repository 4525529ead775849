package com.tallalix.home.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.tallalix.freemelite.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The page-switch effects the desktop offers, read once from res/xml/workspace_effcet.xml.
 */
public class LauncherEffect {
    private static final String TAG = "LauncherEffect";
    private static LauncherEffect sInstance;
    private final List<EffectInfo> mWorkspaceEffects = new ArrayList<EffectInfo>();

    /**
     * Each <effect> start tag adds one entry, in file order, and other tags are skipped. A parse
     * failure keeps the effects read so far, and the parser is always closed.
     */
    private LauncherEffect(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.workspace_effcet);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "effect".equals(parser.getName())) {
                    // The attribute set follows the parser, so it yields the attributes of the tag
                    // just reached.
                    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Effect);
                    mWorkspaceEffects.add(new EffectInfo(a.getResourceId(R.styleable.Effect_name, 0),
                            a.getResourceId(R.styleable.Effect_clsName, 0)));
                    a.recycle();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "can't read the effects", e);
        } finally {
            parser.close();
        }
    }

    /**
     * Built once from the application context, so the static instance holds no activity.
     */
    public static synchronized LauncherEffect getLauncherEffect(Context context) {
        if (sInstance == null) {
            sInstance = new LauncherEffect(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The live list, not a copy.
     */
    public List<EffectInfo> getWorkspaceEffects() {
        return mWorkspaceEffects;
    }
}
