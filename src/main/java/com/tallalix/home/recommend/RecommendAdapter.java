/*
 * Builds the launcher's list of recommendation preview entries from the recommend_items XML
 * resource. The launcher-only constructor fills mPreviewList at once: loadPreview goes through
 * loadAppRecommendPreviewItem to parserAppRecommend, while the other constructor takes a list
 * built elsewhere. For each recommend start tag the parser reads attributes through the Effect
 * styleable and resolves the title and thumbnail from resource ids. It then sets the url,
 * component class, icon id and spans on a RecommendPreviewItem and appends it. IO and XML errors
 * are logged, and any items added before the error stay in the list.
 */
package com.tallalix.home.recommend;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.home.PreviewAdapter;
import com.tallalix.home.PreviewItem;
import com.tallalix.home.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendAdapter extends PreviewAdapter {

    public RecommendAdapter(Launcher launcher) {
        super(launcher);
        // Parses the XML eagerly, once per adapter built this way; loadPreview reads mLauncher
        // rather than the launcher argument.
        mPreviewList = loadPreview();
    }

    /**
     * No parsing happens here; the given list is used as it stands.
     */
    public RecommendAdapter(ArrayList<PreviewItem> previews, Launcher launcher) {
        super(previews, launcher);
    }

    /**
     * Appends to the caller's list instead of returning one, so a parse failure partway leaves the
     * earlier items in place.
     */
    private void parserAppRecommend(Launcher launcher,
                                    ArrayList<PreviewItem> previews) {
        final Resources res = launcher.getResources();
        String title;
        Drawable icon;
        int id;
        int previewType;
        int spanX;
        int spanY;

        try {
            XmlResourceParser parser = res.getXml(R.xml.recommend_items);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            Utilities.beginDocument(parser, "recommends");

            if (DEBUG) {
                Log.d(TAG, "loadAppRecommendPreviews --- depth = " + parser.getDepth());
                Log.d(TAG, "loadAppRecommendPreviews --- parser.getDepth() = " + parser.getDepth());
            }

            // Walks every parser event until END_DOCUMENT without checking depth, so a recommend
            // tag at any nesting level is taken.
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (DEBUG) {
                    Log.d(TAG, "loadAppRecommendPreviews ------- parser.getDepth() = " + parser.getDepth());
                    Log.d(TAG, "loadAppRecommendPreviews ------- type = " + type);
                }

                // For non-tag events getName returns null, which only reaches the debug log here.
                String name = parser.getName();
                if (DEBUG) {
                    Log.d(TAG, "loadAppRecommendPreviews ------- name = " + name);
                }
                if (type == XmlPullParser.START_TAG) {
                    // Attributes are read through the Effect styleable indices.
                    TypedArray a = launcher.obtainStyledAttributes(attrs, R.styleable.Effect);
                    if ("recommend".equals(name)) {
                        // name and previewThumb are resource references; their ids are turned into
                        // the title string and thumbnail drawable below.
                        id = a.getResourceId(R.styleable.Effect_name, -1);
                        title = res.getString(id);
                        id = a.getResourceId(R.styleable.Effect_previewThumb, -1);
                        icon = res.getDrawable(id);
                        previewType = a.getInt(R.styleable.Effect_type, -1);
                        // The type attribute is passed as the item's type, which later picks
                        // the toast shown after adding.
                        RecommendPreviewItem previewItem = new RecommendPreviewItem(title, icon, previewType, false);
                        // Set before setClass, which reads mLauncher to fetch a themed thumbnail.
                        previewItem.setLauncher(mLauncher);
                        // The title variable is reused to carry the url string.
                        title = a.getString(R.styleable.Effect_recommend_url);
                        previewItem.setUrl(title);

                        // setClass also replaces the thumbnail with the theme's drawable for this
                        // component, so it must come after the item is built with its thumbnail.
                        title = a.getString(R.styleable.Effect_recommend_class);
                        previewItem.setClass(title);

                        // Only the resource id is kept; the icon is decoded when the item is
                        // clicked.
                        id = a.getResourceId(R.styleable.Effect_recommend_icon, -1);
                        previewItem.setIconResId(id);

                        // Missing span attributes default to 1, giving a 1x1 item.
                        spanX = a.getInt(R.styleable.Effect_recommend_spanX, 1);
                        spanY = a.getInt(R.styleable.Effect_recommend_spanY, 1);
                        previewItem.setSpans(spanX, spanY);
                        previews.add(previewItem);
                    }

                    // Every TypedArray is recycled, including those obtained for tags other than
                    // recommend.
                    a.recycle();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Got IOException parsing " + " default_allapps favorites.", e);
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Got XmlPullParserException parsing " + "default_allapps favorites.", e);
        }
    }

    /**
     * Returns a new list on each call, so each call parses the XML again.
     */
    public ArrayList<PreviewItem> loadAppRecommendPreviewItem(Launcher launcher) {
        ArrayList<PreviewItem> previews = new ArrayList<PreviewItem>();
        parserAppRecommend(launcher, previews);

        return previews;
    }

    public ArrayList<PreviewItem> loadAppRecommendPreviews(Launcher launcher) {
        return loadAppRecommendPreviewItem(launcher);
    }

    @Override
    public ArrayList<PreviewItem> loadPreview() {
        return loadAppRecommendPreviewItem(mLauncher);
    }
}
