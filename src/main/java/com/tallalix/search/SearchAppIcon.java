/*
 * Builds the view for one search result by inflating a layout whose root must be a SearchAppIcon,
 * placing the app icon above the title at a fixed thumbnail size, and tagging the root with its
 * item.
 */
package com.tallalix.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;

public class SearchAppIcon extends FrameLayout{

    public SearchAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SearchAppIcon createSearchAppIcon(Launcher launcher,SearchAppItemInfo info) {
        View view = LayoutInflater.from(launcher).inflate(R.layout.search_app_icon,null);
        TextView text=(TextView) view.findViewById(com.tallalix.widget.R.id.title);
        text.setText(info.getTitle());
        Drawable icona=info.getmIcon();
        int iconSize = launcher.getResources().getDimensionPixelSize(R.dimen.thumbnail_icon_size);
        // setCompoundDrawables uses the bounds as given, so they must be set here; a null icon
        // fails at this line.
        icona.setBounds(0, 0, iconSize, iconSize);
        text.setCompoundDrawables(null,icona,null,null);
        SearchAppIcon root=(SearchAppIcon) view;
        root.setTag(info);
        return root;
    }
}
