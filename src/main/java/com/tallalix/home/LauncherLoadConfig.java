/*
 * Copies default settings from bundled XML into several SharedPreferences stores, once for each of
 * two config files. loadTallalixConfig and loadTallalixProviderConfig each run only while their
 * own first-load flag in the launcher preferences is still true. Each opens a file under
 * /system/etc first and opens an assets copy only if that open throws. Either way, the stream goes
 * to loadConfigXml, which walks the XML and writes typed values into whichever store the latest
 * section tag picked. The flag is cleared in a finally block, so each file is read at most once,
 * whether or not any source was found.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallalix.freemelite.settings.GestureSharedPrefs;
import com.tallalix.freemelite.settings.LockscreenSharedPrefs;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.shared_prefs.ThemeClubSharedPrefs;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LauncherLoadConfig {

    public static final String TAG = "LauncherLoadConfig";
    public static final boolean DEBUG = false;

    public static final String FIRST_LOAD_CUSTOM_CONFIG = "first_load_custom_config";
    public static final String FIRST_LOAD_CUSTOM_PROVIDER_CONFIG = "first_load_custom_provider_config";

    /**
     * Runs only on the first call for this install, because FIRST_LOAD_CUSTOM_CONFIG reads as true
     * when the key has never been written.
     */
    public static void loadTallalixConfig(Context context) {
        if (LauncherLoadConfig.isFirstLoadCustomConfig(context)) {//loading data

            InputStream is = null;
            boolean isCreated = false;
            try {
                try {
                    // load freemecfg.xml from the system folder
                    is = new FileInputStream("/system/etc/freemecfg.xml");
                    // loadConfigXml catches its own exceptions, so isCreated becomes true as soon
                    // as the system file could be opened, even if its content fails to parse. Only
                    // a failed open, such as a missing file, leads to the assets copy.
                    LauncherLoadConfig.loadConfigXml(context, is);
                    isCreated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (!isCreated) {
                    // fall back to freemecfg.xml from the assets folder
                    is = context.getAssets().open("etc/freemecfg.xml");
                    LauncherLoadConfig.loadConfigXml(context, is);
                }

            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                    }
                }
                // Written in finally, so a device with neither file still marks the config as
                // loaded and never retries it.
                LauncherLoadConfig.setAlreadyLoadCustomConfig(context);
            }
        }
    }


    /**
     * Same one-shot system-then-assets flow as loadTallalixConfig, tracked by its own flag so the
     * two loads run independently.
     */
    public static void loadTallalixProviderConfig(Context context) {
        if (LauncherLoadConfig.isFirstLoadCustomProviderConfig(context)) {//loading data
            InputStream is = null;
            boolean isCreated = false;
            try {
                try {
                    // load freemepvdcfg.xml from the system folder
                    is = new FileInputStream("/system/etc/freemepvdcfg.xml");
                    LauncherLoadConfig.loadConfigXml(context, is);
                    isCreated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isCreated) {
                    // fall back to freemepvdcfg.xml from the assets folder
                    is = context.getAssets().open("etc/freemepvdcfg.xml");
                    LauncherLoadConfig.loadConfigXml(context, is);
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                    }
                }
                // Clears only the provider flag, which leaves FIRST_LOAD_CUSTOM_CONFIG untouched.
                LauncherLoadConfig.setAlreadyLoadCustomProviderConfig(context);
            }
        }
    }

    /**
     * Streams the XML once from top to bottom, keeping the current target store in sp. A section
     * tag switches sp; value tags boolean, int and string take their key from the name attribute
     * and their value from the element text. End tags never reset sp, so nesting is ignored:
     * <launcher><int name="x">3</int></launcher> writes x=3 to the launcher store. A value tag
     * that appears before any section tag is dropped. Any parse error ends the walk, but values
     * already committed stay.
     */
    public static void loadConfigXml(Context context, InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, ("utf-8"));
            int eventType = parser.getEventType();
            SharedPreferences sp = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = null;
                String key = null;
                String content = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        // section tags select the target preferences, value tags write into them
                        if ("launcher".equalsIgnoreCase(nodeName) || "provider".equalsIgnoreCase(nodeName)) {
                            // Both "launcher" and "provider" map to the launcher preferences, so
                            // both config files can write into the same store.
                            sp = LauncherSharedPrefs.getLauncherPrefs(context);
                        } else if ("lockscreen".equalsIgnoreCase(nodeName)) {
                            sp = LockscreenSharedPrefs.getLockscreenPrefs(context);
                        } else if ("gesture".equalsIgnoreCase(nodeName)) {
                            sp = GestureSharedPrefs.getGesturePrefs(context);
                        } else if ("themeclub".equalsIgnoreCase(nodeName)) {
                            sp = ThemeClubSharedPrefs.getThmeClubPrefs(context);
                        } else if ("boolean".equalsIgnoreCase(nodeName)) {
                            key = parser.getAttributeValue(null, "name");
                            // nextText reads up to and including the matching end tag, so the
                            // next() at the bottom of the loop moves past this element.
                            content = parser.nextText();
                            // Any text other than "true" in some letter case, including an empty
                            // element, stores false.
                            boolean value = "true".equalsIgnoreCase(content) ? true : false;
                            if (sp != null && key != null) {
                                // Each entry is committed synchronously on its own, which means
                                // one write per value.
                                sp.edit().putBoolean(key, value).commit();
                            }
                        } else if ("int".equalsIgnoreCase(nodeName)) {
                            key = parser.getAttributeValue(null, "name");
                            content = parser.nextText();
                            int value = 0;
                            try {
                                // Non-numeric or empty text, for example "12a", leaves value at 0,
                                // and that 0 is still written under the key.
                                value = Integer.parseInt(content);
                            } catch (Exception ex) {
                            }
                            if (sp != null && key != null) {
                                sp.edit().putInt(key, value).commit();
                            }
                        } else if ("string".equalsIgnoreCase(nodeName)) {
                            key = parser.getAttributeValue(null, "name");
                            content = parser.nextText();
                            if (sp != null && key != null) {
                                sp.edit().putString(key, content).commit();
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Defaults to true, so a fresh install with no stored key reports a first load.
    */
   public static boolean isFirstLoadCustomConfig(Context context) {
        return LauncherSharedPrefs.getLauncherPrefs(context).getBoolean(FIRST_LOAD_CUSTOM_CONFIG, true);
    }

   public static void setAlreadyLoadCustomConfig(Context context) {
        SharedPreferences.Editor preEditor = LauncherSharedPrefs.getLauncherPrefs(context).edit();
        preEditor.putBoolean(FIRST_LOAD_CUSTOM_CONFIG, false);
        preEditor.commit();

    }

    public static boolean isFirstLoadCustomProviderConfig(Context context) {
        return LauncherSharedPrefs.getLauncherPrefs(context).getBoolean(FIRST_LOAD_CUSTOM_PROVIDER_CONFIG, true);
    }

    public static void setAlreadyLoadCustomProviderConfig(Context context) {
        SharedPreferences.Editor preEditor = LauncherSharedPrefs.getLauncherPrefs(context).edit();
        preEditor.putBoolean(FIRST_LOAD_CUSTOM_PROVIDER_CONFIG, false);
        preEditor.commit();
    }

}
