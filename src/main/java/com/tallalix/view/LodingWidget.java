/*
 * Hosts an inflated spinner layout in a vertical LinearLayout. The rotation starts once XML
 * inflation finishes and is cleared when the back key is pressed. Only the two-argument
 * constructor inflates the layout; with the one-argument constructor spinnerView stays null and
 * both hooks do nothing.
 */
package com.tallalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LodingWidget extends LinearLayout {

    Animation spinnerAnimation = null;
	
    ImageView spinnerView = null;
    public LodingWidget(Context context) {
		super(context);	
	}

	public LodingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		View loadingView = LayoutInflater.from(context).inflate(ViewLayouts.loadingWidget, null);
		spinnerAnimation = AnimationUtils.loadAnimation(context, ViewAnims.loadingRotation);
		spinnerView = (ImageView) loadingView.findViewById(ViewIds.loadingImage);
        addView(loadingView,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		// onFinishInflate runs only for views created from XML, so an instance built in code never
		// starts the animation here.
		if (spinnerView != null) {
            spinnerView.startAnimation(spinnerAnimation);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (spinnerView != null) {
                spinnerView.clearAnimation();
            }
        }
		// The back key still goes on to super after the animation is cleared.
		return super.onKeyDown(keyCode, event);
	}
	
	

}
