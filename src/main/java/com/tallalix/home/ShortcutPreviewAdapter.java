/*
 * Builds the shortcut preview list: an optional more entry first, then one ShortcutPreviewItem for
 * each shortcut element in an XML resource. Each parsed item gets its launcher, then its icon
 * resource id, and last its shortcut id. That order matters because setShortcutId builds the
 * thumbnail and intent from the values set before it. The launcher-only constructor loads the list
 * at once; the list-taking one keeps the list it is given.
 */
package com.tallalix.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.tallalix.freemelite.R;
import com.tallalix.home.settings.Setting;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShortcutPreviewAdapter extends PreviewAdapter {

    public ShortcutPreviewAdapter(Launcher launcher) {
        super(launcher);
        mPreviewList = loadPreview();
    }

    public ShortcutPreviewAdapter(ArrayList<PreviewItem> list, Launcher launcher) {
        super(list, launcher);
    }

    private ShortcutPreviewItem createMorePreview(int pos) {
        ShortcutPreviewItem preview = new ShortcutPreviewItem();

        // This entry is told apart from the others only by mMoreAction being "more".
        // ShortcutPreviewItem's click handler checks that value and opens the system shortcut
        // picker instead of adding a shortcut.
        preview.mThumbnail = PreviewUtils.getMoreDrawable(
                mLauncher, 6);
        preview.mTitle = mLauncher.getString(R.string.choose_more);
        preview.setLauncher(mLauncher);
        // The more entry never reports being in use and cannot be long-clicked.
        preview.mInUsing = false;
        preview.mMoreAction = "more";
        preview.mIsCanLongClick = false;
        return preview;
    }

    private void parserShortcut(Launcher mContext, ArrayList<PreviewItem> list) {
        final Resources res = mContext.getResources();
        // Unlike the settings list, one fixed resource is read whatever the flags are.
        int xmlId = R.xml.shortcut_items;
        try {
            XmlResourceParser parser = res.getXml(xmlId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            Utilities.beginDocument(parser, "shortcuts");
            int type;
            // Walks every event to the end of the document, so nested shortcut tags are read as
            // well.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {

                String name = parser.getName();

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                // The array is obtained for every start tag and recycled after each one, whether
                // or not the tag is a shortcut.
                TypedArray a = mContext.obtainStyledAttributes(attrs,
                        R.styleable.Effect);
                // Attributes: name is the title, previewThumb the icon, iconThumb the icon resource, type the shortcut id.
                if ("shortcut".equals(name)) {
                    ShortcutPreviewItem item = new ShortcutPreviewItem(res
                            .getString(a
                                    .getResourceId(R.styleable.Effect_name, -1)),
                            res.getDrawable(
                                    (a.getResourceId(R.styleable.Effect_previewThumb, -1))));

                    // Order matters: setShortcutId reads mLauncher and mIconResId, so both must be
                    // set before it.
                    item.setLauncher(mLauncher);
                    item.setIconResId(a.getResourceId(R.styleable.Effect_iconThumb, -1));
                    // A missing type attribute gives shortcut id -1, which is still passed to the
                    // theme lookup and stored in the intent.
                    item.setShortcutId(a.getInt(R.styleable.Effect_type, -1));
                    list.add(item);
                }
                a.recycle();
            }
        } catch (IOException e) {
            // On failure, the items parsed so far, plus the more entry, stay in the list.
            Log.w(TAG, "Got IOException parsing  default_allapps favorites.", e);
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Got XmlPullParserException parsing default_allapps favorites.", e);
        }
    }

    public ArrayList<PreviewItem> loadShortcutPreviewItem(Launcher context) {
        ArrayList<PreviewItem> items = new ArrayList<PreviewItem>();

        // When this setting is on, the more entry sits at index 0, ahead of every parsed shortcut.
        if (Setting.moreWidgetShortcut()) {
            PreviewItem preview = createMorePreview(0);
            items.add(preview);
        }

        parserShortcut(context, items);
        return items;
    }

    public ArrayList<PreviewItem> loadShortcutPreviews(Launcher context) {
        return loadShortcutPreviewItem(context);
    }

    @Override
    public ArrayList<PreviewItem> loadPreview() {
        return loadShortcutPreviews(mLauncher);
    }
}
