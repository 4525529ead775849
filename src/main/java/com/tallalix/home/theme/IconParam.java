/*
 * Reads icon placement parameters from an XML entry inside the theme archive. parseXml opens the
 * archive at a path chosen by ThemeUtil.mIsTallalixPhone, finds the entry named by the
 * constructor's path and streams it through a SAX handler. The handler remembers the name of the
 * element it is inside and parses the text of Scale, XOffsetPCT or YOffsetPCT elements into the
 * matching float fields, which the getters return. Fields keep their initial 0 when the archive,
 * entry or element is missing.
 */
package com.tallalix.home.theme;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class IconParam
{
    public Context mContext;
    /**
     * A constant true, so myLog always writes to the debug log under TAG.
     */
    private final boolean LOGEV = true;

    private static final String TAG = "IconParam";
    private static final String TAG_SCALE = "Scale";
    private static final String TAG_XOFFSETPCT = "XOffsetPCT";
    private static final String TAG_YOFFSETPCT = "YOffsetPCT";
    public float mScale = 0.0f;
    public float mXOffsetPCT = 0.0f;
    public float mYOffsetPCT = 0.0f;
    public String mPath;
    /**
     * Name of the element currently open, or null after an end tag; ties each text callback to its
     * element.
     */
    String mCurrentTag;
    
    class ThemeXmlHandler extends DefaultHandler
    {
        @Override
        public void characters(char ch[], int start, int length)
        {
            String text = new String(ch, start, length);
            if(TAG_SCALE.equals(mCurrentTag)){
                mScale =Float.parseFloat(text);
                Log.d("IconParam", "mScale = " + mScale);
            }else if(TAG_XOFFSETPCT.equals(mCurrentTag))
            {
            	mXOffsetPCT = Float.parseFloat(text);
                Log.d("IconParam", "mXOffsetPCT = " + mXOffsetPCT);
            }else if(TAG_YOFFSETPCT.equals(mCurrentTag))
            {
            	mYOffsetPCT = Float.parseFloat(text);
                Log.d("IconParam", "mYOffsetPCT = " + mYOffsetPCT);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
        {
            // Clearing the tag keeps whitespace that follows an end tag from being parsed as a
            // number.
            mCurrentTag = null;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            // The qualified name is used: a parser that does not process namespaces (the default
            // factory's) reports an empty local name.
            mCurrentTag = qName;
        }

        // External entities are never loaded
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
        {
            return new InputSource(new StringReader(""));
        }

        ThemeXmlHandler()
        {
            super();
        }
    }

    public IconParam(String path)
    {
            mPath = path;
    }
    
    public String getPath(){
        return mPath;
    }
    
    public float getScale(){
        return mScale;
    }
    public float getXOffset(){
        return mXOffsetPCT;
    }
    public float getYOffset(){
        return mYOffsetPCT;
    }
    
    public void myLog(String msg){
        if(LOGEV){
             Log.d(TAG,msg);
        }   
    }

    /**
     * Returns true only when the entry was parsed without error. A missing entry returns false; an
     * unreadable archive, malformed XML or non-numeric text is logged and returns false, and any
     * values parsed before the failure stay set.
     */
    public boolean parseXml()
    {
        boolean success = false;
        try
        {
            ZipFile file = null ;
            // The theme archive path depends on whether ThemeUtil.mIsTallalixPhone is set.
            if(ThemeUtil.mIsTallalixPhone)
            {
            	file = new ZipFile("/data/theme/com.tallalix.home");
            }else
            {
            	file = new ZipFile("/data/data/com.tallalix.home/freemetheme/com.tallalix.home");
            }
            // mPath names an entry inside the archive, such as the themeInfo.xml that ConvertIcon
            // passes.
            ZipEntry entry = file.getEntry(mPath);
            if(entry == null){
            	Log.w(TAG, "parseXml:entry is null");
            	return success;
            }
            InputStream input = file.getInputStream(entry);
            if(input == null){
            	Log.w(TAG, "parseXml:input is null");
            	return success;
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            parser.parse(input, new ThemeXmlHandler());
            input.close();
            file.close();
            file = null;
            success = true;
        }catch(ZipException ze){
        	Log.w(TAG, "parseXml:ZipFile is destroyed, mPath = " + mPath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }

    public void setContext(Context con){
        mContext = con;
    }

}
