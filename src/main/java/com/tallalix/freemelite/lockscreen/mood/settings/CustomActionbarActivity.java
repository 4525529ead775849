/*
 * Replaces the platform action bar's icon and title with a custom layout. onCreate turns off the
 * home and title displays, inflates the custom bar, stretches it to fill the bar, and keeps its
 * title text and action button in protected fields for subclasses. Both views report clicks to one
 * ActionbarClickListener bound to this activity.
 */
package com.tallalix.freemelite.lockscreen.mood.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tallalix.freemelite.lockscreen.mood.LayoutIds;
import com.tallalix.freemelite.lockscreen.mood.ViewIds;

public class CustomActionbarActivity extends Activity {

    protected TextView titleText;
    protected Button actionButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {          
        super.onCreate(savedInstanceState);
        // getActionBar() returns null when the theme has no action bar, so these calls need a
        // theme that provides one.
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(LayoutIds.customActionbar, null);
        titleText = (TextView)customView.findViewById(ViewIds.title);
        actionButton = (Button)customView.findViewById(ViewIds.actionButton);
        getActionBar().setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ActionbarClickListener listener = new ActionbarClickListener(this);
        titleText.setOnClickListener(listener);
        actionButton.setOnClickListener(listener);
    }
    protected void setupViews(){};
    protected void setupButton(Button button){};
}
