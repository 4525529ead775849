/*
 * Builds a title bar from an inflated layout with left and right image buttons, a left text and a
 * title text, each configured from XML attributes in its own namespace. Only the left button gets
 * a click listener, and clicking it finishes the Activity stored in that button's tag, so the
 * screen using the bar must put itself there. release clears the button backgrounds and the kept
 * context.
 */
package com.obtezo.security.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

public class TitleBar extends LinearLayout
        implements View.OnClickListener {
    
    private final String titleBarNamespace = "http://com.obtezo.security.titlebar";
    private TextView leftText;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;
    private Context context;
    
    /**
     * @param context
     * @param attrs
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // for Left Button
        boolean leftShow = attrs.getAttributeBooleanValue(
                titleBarNamespace, "leftShow", true);
        // for Right Button
        boolean rightShow = attrs.getAttributeBooleanValue(
                titleBarNamespace, "rightShow", true);
        // for Title Text
        int titleTextId = attrs.getAttributeResourceValue(
                titleBarNamespace, "titleTextId", 0);
        // titleImageId selects a custom background. With the default 0, the built-in
        // title_bar_background is used instead, provided backgroundshow is true.
        int backImagaId = attrs.getAttributeResourceValue(
                titleBarNamespace, "titleImageId", 0);
        
        int leftTextID = attrs.getAttributeResourceValue(titleBarNamespace,
                "leftTextId", 0);
        
        boolean backgroundShow = attrs.getAttributeBooleanValue(
                titleBarNamespace, "backgroundshow", true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Layout.title_bar, null);
        view.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(view);
        leftButton = (ImageButton) findViewById(Id.title_left_button);
        rightButton = (ImageButton) findViewById(Id.title_right_button);
        leftText = (TextView) findViewById(Id.title_left_text);
        titleText = (TextView) findViewById(Id.title_text);

        leftButton.setOnClickListener(this);
        // Show actions
        if (!leftShow) {
            // INVISIBLE keeps the left button's space in the layout, whereas the right button
            // below is made GONE and gives up its space.
            leftButton.setVisibility(View.INVISIBLE);
        }
        if (!rightShow) {
            rightButton.setVisibility(View.GONE);
        }
        // The title and left texts are set and shown only when an id is given; otherwise they keep
        // the layout's own visibility.
        if (0 != titleTextId) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleTextId);
        }
        if (0 != leftTextID) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(leftTextID);
        }
        // With backgroundshow false, no background is set here, whatever titleImageId holds.
        if (backgroundShow) {
            if (0 != backImagaId) {
                this.setBackgroundResource(backImagaId);
            } else {
                this.setBackgroundResource(Drawable2.title_bar_background);
            }
        }
    }

    /**
     * Dropping the button backgrounds and the context reference lets those objects be collected
     * once the bar is done with.
     */
    public void release() {
    	leftButton.setBackgroundDrawable(null);
    	rightButton.setBackgroundDrawable(null);
        context = null;
    }
    
    /**
     * 点击左按钮时结束保存在其tag中的Activity。
     * 
     * @param v View
     */
    public void onClick(View v) {
        if (v.getId() == Id.title_left_button) {
            // The tag must hold an Activity or be null, because any other object makes this cast
            // throw ClassCastException.
            Activity activity = (Activity) v.getTag();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
