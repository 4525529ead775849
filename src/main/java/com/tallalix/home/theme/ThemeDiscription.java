/*
 * Reads a theme package stored as a zip file and exposes its metadata, package list and thumbnail,
 * and can pass its name and path through an Android Parcel. parseThemeXml opens the archive and
 * treats it as an old theme when it holds theme.apk. It feeds the theme's info XML first to a SAX
 * handler, which fills the summary, author, version, UUID, resolution and editor fields through
 * the shared mCurrentTag, and then to a pull parser that collects package names.
 * getThumbnailDrawable picks the thumbnail location from the mBOldTheme flag set by that parse, so
 * parsing should come first. Any failure clears mValid, after which both methods do nothing.
 */
package com.tallalix.home.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeDiscription implements Parcelable {


    /**
     * Rebuilds instances through the Parcel constructor, so only mText and mPath survive the round
     * trip and every other field keeps its initializer value.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public ThemeDiscription createFromParcel(Parcel source) {
            ThemeDiscription themeDis = new ThemeDiscription(source);
            return themeDis;
        }

        @Override
        public ThemeDiscription[] newArray(int size) {
            return new ThemeDiscription[size];
        }
    };
    static final String DEFAULT_PRODUCTION_VERSION = "2.3.5";

    static final String TAG_PHONE_VERSION = "ro.tallalix.theme.version";
    /**
     * Takes the first character of DEFAULT_PRODUCTION_VERSION, so with "2.3.5" this is the char
     * '2'.
     */
    static final char PHONE_VERSION = getPhoneVersionValue();
    private static final String TAG = "ThemeDiscription";
    private static final String PACKAGE = "package";
    private static final String COMPACT = "compact";
    private static final String TAG_EDITORTYPE = "EditorType";
    private static final String TAG_SUMMARY = "Summary";
    private static final String TAG_Author = "Author";
    private static final String TAG_VERSION = "Version";
    private static final String TAG_UUID = "UUID";
    private static final String TAG_RESOLUTION = "Resolution";
    private static final String PACKAGE_INFO = "packageInfo";
    private static final String EDITOR_VERSION = "EditorVersion";
    private final boolean LOGEV = false;
    public String mEditorVersion = "1";
    public Bitmap mThumbnail = null;
    public final static String[] PREVIEWS = {"picture/desktop", "picture/menu"};
    public String mText;
    public String mPath;
    public String mDetailText;
    private Context mContext;
    /**
     * Name of the element the SAX handler is currently inside, written by startElement and
     * endElement and read by characters to decide which field receives text.
     */
    private String mCurrentTag = null;
    public String mVersion = null;
    public String mUUID = null;
    public String mResolution = "800x480";
    public String mEditorType = null;
    /**
     * flag for error checking.if mValid is false, you can't use this
     * ThemeDiscription
     */
    public boolean mValid = true;
    public boolean mBIsPackageInfo = false;
    public ArrayList<String> mPackageNames = new ArrayList<String>();
    public boolean mBOldTheme = false;
    private final String THEME_XML_PATH = "assets/xml/ThemeInfo.xml";
    private final String NEW_THEME_XML_PATH = "themeInfo.xml";
    /**
     * The first two paths are searched for old themes and the last two for new ones, each pair in
     * order of preference.
     */
    private final String[] THEME_THUMBNAIL_PATH = {
            "assets/picture/thumbnail.png", "assets/picture/thumbnail.jpg",
            "picture/res/drawable-xxhdpi/thumbnail.png",
            "picture/res/drawable-hdpi/thumbnail.png"
    };

    /**
     * Reads mText then mPath, the same order writeToParcel writes them; mDetailText, mVersion and
     * mUUID stay null here.
     */
    public ThemeDiscription(Parcel in) {
        mText = in.readString();
        mPath = in.readString();
    }

    public ThemeDiscription(String path) {
        this(path, null, "made by tallalix");
    }

    public ThemeDiscription(String path, String text) {
        this(path, text, "made by tallalix");
    }

    /**
     * Version "0" and UUID "-1" hold until parseThemeXml overwrites them from the theme's XML.
     */
    public ThemeDiscription(String path, String text, String discription) {
        mPath = path;
        mText = text;
        mDetailText = discription;
        mThumbnail = null;
        mVersion = "0";
        mUUID = "-1";
    }

    /**
     * New themes use index 4, so the loop tries positions 2 and 3 (xxhdpi then hdpi); old themes
     * use index 2 and try positions 0 and 1 (png then jpg). The first entry found wins, and null
     * is returned when none exists or the zip is null.
     */
    private ZipEntry getEntry(ZipFile themeZip, boolean isOldTheme) {
        ZipEntry entry = null;
        if (themeZip != null) {
            int index = 4;
            if (isOldTheme) {
                index = 2;
            }
            for (int i = index - 2; i < index; i++) {
                entry = themeZip.getEntry(THEME_THUMBNAIL_PATH[i]);
                if (entry != null)
                    break;
            }
        }
        return entry;
    }

    private static char getPhoneVersionValue() {
        String value = DEFAULT_PRODUCTION_VERSION;
        return value.charAt(0);
    }

    /**
     * Reads assets/xml/ThemeInfo.xml with the SAX handler only, so old themes never fill
     * mPackageNames, and closes the zip itself.
     */
    private void parcelOldTheme(ZipFile zipFile) throws IOException, ParserConfigurationException, SAXException {
        ZipEntry entry = zipFile.getEntry(THEME_XML_PATH);
        if (entry == null)
            myLog("parseThemeXml:entry is null");
        InputStream input = zipFile.getInputStream(entry);
        if (input == null)
            myLog("parseThemeXml:input is null");
        parseXml(input);
        input.close();
        zipFile.close();
        myLog("parseThemeXml:" + mValid);
    }

    /**
     * Each call builds a new SAX parser and handler; the handler writes straight into this
     * object's fields.
     */
    private void parseXml(InputStream input) throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = spf.newSAXParser();
        parser.parse(input, new ThemeXmlHandler());
        input.close();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Opens the zip again on every call and caches the decoded bitmap in mThumbnail, which recycle
     * later frees. Any failure, such as a missing entry, marks the object invalid and yields null.
     */
    public Bitmap getThumbnailDrawable() {
        Bitmap result = null;
        if (mValid) {
            try {
                ZipFile zipFile = new ZipFile(mPath);
                ZipEntry entry = getEntry(zipFile, mBOldTheme);
                InputStream input = zipFile.getInputStream(entry);
                mThumbnail = BitmapFactory.decodeStream(input, null, null);
                input.close();
                zipFile.close();
                result = mThumbnail;
            } catch (Exception e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return result;
    }

    /**
     * Has an empty body, so every myLog call in this class produces no output.
     */
    public void myLog(String info) {
    }

    /**
     * Returns true only when the whole parse finished without an exception; an already invalid
     * object returns false at once.
     */
    public boolean parseThemeXml() {
        boolean result = false;
        ZipFile zipFile = null;
        if (mValid) {
            try {
                zipFile = new ZipFile(mPath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "parseThemeXml:" + "ZipFile is destroyed");
                mValid = false;
                return result;
            }
            try {
                // A theme.apk entry inside the archive is what marks the old theme layout.
                ZipEntry entry = zipFile.getEntry("theme.apk");
                if (entry != null) {
                    mBOldTheme = true;
                } else {
                    mBOldTheme = false;
                }
                if (mBOldTheme) {
                    parcelOldTheme(zipFile);
                } else {
                    String path = ThemeUtil.getSDRoot() + "/themeInfo.xml";
                    // mContext is passed here, so setContext should be called before parsing new
                    // themes.
                    int resultKey = ThemeUtil.decryptTheme(mContext, mPath, path, mBOldTheme);
                    // A failed decryption also clears the display name, so such a theme has no
                    // mText.
                    if (ThemeUtil.THEME_FAILED == resultKey) {
                        mValid = false;
                        mText = null;
                    } else {
                        // With no key file, themeInfo.xml is read straight from the archive rather
                        // than from the decrypted copy.
                        if (ThemeUtil.KEY_FILE_NOTEXIST == resultKey) {
                            ZipEntry zipEntry = zipFile.getEntry(NEW_THEME_XML_PATH);
                            if (zipEntry == null) {
                                myLog("parseThemeXml:entry is null");
                            }
                            parseXml(zipFile.getInputStream(zipEntry));
                            // The SAX parse consumed the first stream, so a second stream is
                            // opened for the pull parser.
                            InputStream input = zipFile.getInputStream(zipEntry);
                            xmlParser(input);
                            input.close();
                        } else {
                            // Both parsers read the decrypted file written to path, each through
                            // its own stream, and the file is deleted once they are done.
                            FileInputStream xmlFileInput = new FileInputStream(path);
                            parseXml(xmlFileInput);
                            FileInputStream iin = new FileInputStream(path);
                            xmlParser(iin);
                            iin.close();
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mValid = false;
                return result;
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    public void recycle() {
        if (mThumbnail != null) {
            mThumbnail.recycle();
            mThumbnail = null;
        }
    }

    /**
     * Every element must be a Bitmap or the cast throws; null elements are skipped, and the list
     * is left empty afterwards.
     */
    public void recyclePreviews(ArrayList previewlist) {
        for (int i = 0; i < previewlist.size(); i++) {
            Bitmap previewBitmap = (Bitmap) previewlist.get(i);
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
        }
        previewlist.clear();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public String toString() {
        // For name "A" with packages p and q this gives "name:A\npackage:p\npackage:q".
        String result = "name:" + mText;
        for (String pkg : mPackageNames) {
            result += "\npackage:" + pkg;
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeString(mPath);
    }

    /**
     * Appends the name attribute of every package element to mPackageNames without clearing it
     * first, so parsing twice repeats the entries. Other tags and events are stepped over until
     * the end of the document.
     */
    public void xmlParser(InputStream xmlFileInput) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xmlFileInput, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (PACKAGE.equals(name)) {
                        String packagename = parser.getAttributeValue(null, "name");
                        mPackageNames.add(packagename);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }

    }

    /**
     * Stores the text of known elements into the outer object's fields; text in unknown elements
     * is ignored.
     */
    class ThemeXmlHandler extends DefaultHandler {

        @Override
        public void characters(char[] ch, int start, int length) {
            String text = new String(ch, start, length);
            if (TAG_Author.equals(mCurrentTag)) {
                mDetailText = text;
            } else if (TAG_SUMMARY.equals(mCurrentTag)) {
                mText = text;
            } else if (TAG_VERSION.equals(mCurrentTag)) {
                mVersion = text;
            } else if (TAG_UUID.equals(mCurrentTag)) {
                mUUID = text;
            } else if (TAG_RESOLUTION.equals(mCurrentTag)) {
                mResolution = text;
            } else if (TAG_EDITORTYPE.equals(mCurrentTag)) {
                mEditorType = text;
            } else if (EDITOR_VERSION.equals(mCurrentTag)) {
                // Only the part before the first dot is kept, so "3.1" becomes "3"; a value made
                // only of dots splits into nothing and stays as read.
                mEditorVersion = text;
                if (mEditorVersion != null) {
                    String temp[] = mEditorVersion.split("\\.");
                    if (temp == null || temp.length == 0) {
                        return;
                    }
                    mEditorVersion = temp[0];
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String name) {
            // Clearing the tag stops whitespace between elements from overwriting the last field
            // that was read.
            mCurrentTag = null;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) {
            mCurrentTag = localName;
        }
    }
}
