/*
 * Builds a two-state switch from an inflated layout that holds an off image and an on image over a
 * background chosen by an XML attribute in its own namespace. The state is stored only in the off
 * image's visibility. Left-on means the off image is hidden and the on image shown, and the
 * right-side methods report and set the same state inverted.
 */
package com.obtezo.security.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

public class SwitchButton extends RelativeLayout {
    private final String switchNamespace = "http://com.obtezo.security.switchbox";
    private ImageView offImage;
    private ImageView onImage;
    
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the XML-inflation constructor exists and it reads attrs directly, so attrs must not
        // be null. leftOn defaults to true and background defaults to 0.
        boolean leftOnDefault = attrs.getAttributeBooleanValue(
                switchNamespace, "leftOn", true);
        int backgroundId = attrs.getAttributeResourceValue(
                switchNamespace, "background", 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Layout.switch_button, null);
        view.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        
        offImage = (ImageView) findViewById(Id.switch_off_image);
        onImage = (ImageView) findViewById(Id.switch_on_image);
        RelativeLayout backgroundArea = (RelativeLayout) findViewById(Id.switch_background);
        // With the default id 0, this removes the background area's background.
        backgroundArea.setBackgroundResource(backgroundId);
        this.setLeftOn(leftOnDefault);
    }
    
    /**
     * 
     * @param leftOn boolean
     */
    public void setLeftOn(boolean leftOn) {
        if (leftOn) {
            offImage.setVisibility(View.INVISIBLE);
            onImage.setVisibility(View.VISIBLE);
        } else {
            offImage.setVisibility(View.VISIBLE);
            onImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 
     * @return boolean
     */
    public boolean isLeftOn() {
        // Any visibility other than INVISIBLE, including GONE, counts as right-on.
        if (View.INVISIBLE == offImage.getVisibility()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 
     * @param rightOn boolean
     */
    public void setRightOn(boolean rightOn) {
        setLeftOn(!rightOn);
    }

    /**
     * 
     * @return boolean
     */
    public boolean isRightOn() {
        return !isLeftOn();
    }
}
