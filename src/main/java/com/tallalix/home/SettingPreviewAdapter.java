/*
 * Builds the settings preview list from an XML resource. The launcher-only constructor calls
 * loadPreview, which passes through loadOLabPreviews and loadOLabPreviewItem to parserOLab. There,
 * each setting element becomes a SettingPreviewItem bound to the launcher. Which XML is read
 * depends on whether the magic-track option is hidden. The list-taking constructor keeps the given
 * list and parses nothing.
 */
package com.tallalix.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.tallalix.freemelite.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SettingPreviewAdapter extends PreviewAdapter {

    public SettingPreviewAdapter(Launcher launcher) {
        super(launcher);
        // loadPreview reads mLauncher, so it has to run after the super constructor.
        mPreviewList = loadPreview();
    }

    public SettingPreviewAdapter(ArrayList<PreviewItem> list, Launcher launcher) {
        super(list, launcher);
    }

    private void parserOLab(Launcher mContext, ArrayList<PreviewItem> list) {
        final Resources res = mContext.getResources();
        // SettingPreviewItem.handleOnClick branches on the same flag to pick its id table, so the
        // two must stay in step.
        int xmlId = Utilities.isHideMagicTrack() ? R.xml.togglebar_setting_no_magic
                : R.xml.togglebar_setting;
        try {
            XmlResourceParser parser = res.getXml(xmlId);
            AttributeSet attrs = Xml.asAttributeSet(parser);

            Utilities.beginDocument(parser, "settings");

            if (DEBUG) {
                Log.d(TAG, "loadSettingPreviews --- depth = " + parser.getDepth());
                Log.d(TAG, "loadSettingPreviews --- parser.getDepth() = " + parser.getDepth());
            }

            int type;
            // Every event up to the end of the document is read, so setting tags at any depth are
            // picked up, not only direct children.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (DEBUG) {
                    Log.d(TAG, "loadSettingPreviews ------- parser.getDepth() = " + parser.getDepth());
                    Log.d(TAG, "loadSettingPreviews ------- type = " + type);
                }

                String name = parser.getName();
                if (DEBUG) {
                    Log.d(TAG, "loadSettingPreviews ------- name = " + name);
                }

                // Only start tags carry attributes; end tags, text and other events are skipped
                // before any TypedArray is obtained.
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                // The Effect styleable is reused for settings entries. The array is recycled for
                // every start tag, including tags that are not setting tags.
                TypedArray a = mContext.obtainStyledAttributes(attrs,
                        R.styleable.Effect);
                if ("setting".equals(name)) {
                    // The name attribute gives the title resource and previewThumb the icon; a missing attribute
                    // yields -1 and the resource lookup throws.
                    PreviewItem item = new SettingPreviewItem(res.getString(a
                            .getResourceId(R.styleable.Effect_name, -1)), res
                            .getDrawable(a.getResourceId(
                                    R.styleable.Effect_previewThumb, -1)));

                    item.setLauncher(mLauncher);
                    list.add(item);
                }
                a.recycle();
            }
        } catch (IOException e) {
            Log.w(TAG, "Got IOException parsing  default_allapps favorites.", e);
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Got XmlPullParserException parsing default_allapps favorites.", e);
        }
    }

    public ArrayList<PreviewItem> loadOLabPreviewItem(Launcher context) {
        ArrayList<PreviewItem> olabs = new ArrayList<PreviewItem>();

        // Returns a new list on every call; the adapter's own list is replaced only by the
        // constructor.
        parserOLab(context, olabs);
        return olabs;
    }

    public ArrayList<PreviewItem> loadOLabPreviews(Launcher context) {
        return loadOLabPreviewItem(context);
    }

    @Override
    public ArrayList<PreviewItem> loadPreview() {
        return loadOLabPreviews(mLauncher);
    }

}
