/*
 * Vertical LinearLayout that shows a loading animation from an inflated layout. The two-argument
 * constructor, used when inflating from XML, inflates the layout, loads the animation and adds the
 * view, all skipped in the layout editor. onFinishInflate then starts the animation, and the back
 * key stops it and releases both images. Built with the one-argument constructor, the widget has
 * no content, and these steps do nothing because the image view stays null.
 */
package com.tallalix.sc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallalix.sc.common.R;
import com.tallalix.sc.common.utils.C_GC_Util;

public class C_LodingWidget extends LinearLayout{
 
	Animation anim_2 = null ;	//loading 动画
	
	ImageView iv			= null ;
	
	ImageView iv_funnel 	= null ;
	
	public C_LodingWidget(Context context) {
		super(context);
	}

	public C_LodingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		// Inflated with no parent, so the LayoutParams passed to addView below set its size.
		View view = LayoutInflater.from(context).inflate(R.layout.c_loading, null);
		
		if(!isInEditMode()){
	        anim_2 = AnimationUtils.loadAnimation(context, R.anim.c_round_loading);		//加载动画
	        
	        iv = (ImageView)	view.findViewById(R.id.c_loading_iv_pic);						//扇形
	        iv_funnel = (ImageView)view.findViewById(R.id.c_loading_iv_funnel);	
	        
            addView(view, new LinearLayout.LayoutParams(
        	LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));					//添加布局	
		}

	}

	@Override
	protected void onFinishInflate() {
		if(iv != null)
			iv.startAnimation(anim_2);					//启用动画	

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(iv != null){
				iv.clearAnimation();
				C_GC_Util.releaseViewMemory(iv_funnel);
				C_GC_Util.releaseImageViewMemory(iv , true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
