/*
 * Shows an icon with a title and a subtitle from floating_layout; three setters write straight to
 * the looked-up views.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.resources.IdRes;
import com.tallalix.resources.LayoutRes;

public class CPM_MyFloatingLayout  extends RelativeLayout {
    private ImageView icon;
    private TextView titleView, subtitleView;

    /**
     * The only constructor takes an AttributeSet, so the view is built by XML inflation or with
     * one passed in; it inflates floating_layout into itself and finds the three child views.
     */
    public CPM_MyFloatingLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.floating_layout,this);
        this.icon=(ImageView) this.findViewById(IdRes.floating_icon);
        this.titleView=(TextView) this.findViewById(IdRes.floating_title);
        this.subtitleView=(TextView) this.findViewById(IdRes.floating_subtitle);
    }

    public void setIconResource(int resId){
        this.icon.setImageResource(resId);
    }

    public void setTitle(String title){
        this.titleView.setText(title);
    }

    public void setSubtitle(String subtitle){
        this.subtitleView.setText(subtitle);
    }
}
