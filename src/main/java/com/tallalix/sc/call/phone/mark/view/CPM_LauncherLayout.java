/*
 * Inflates a launcher pad holding a circle image and a second image and switches it between shown
 * and hidden. startLauncherAnimation(true) shows the container, decodes both bitmaps and starts
 * the cpm_circle_change animation on the circle. false stops that animation, hides and frees both
 * images, then hides the container, so bitmaps are held only while shown.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_LauncherLayout extends RelativeLayout {
	
	/**
	 * 
	 * LauncherLayout实现
	 * 
	 */
	
	private Context mContext;
	private RelativeLayout cpm_layoutLauncher;
	private ImageView mImgCircle;
	private ImageView mImgH;

	public CPM_LauncherLayout(Context context) {
		super(context);
		mContext=context;
		initLauncher();
	}

	public CPM_LauncherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initLauncher();
	}

	public CPM_LauncherLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initLauncher();
	}
	
	private void initLauncher(){
		// Every constructor calls this, so the three child views are found before any public
		// method runs.
		LayoutInflater mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.cpm_layout_launcher_pad, this);
		cpm_layoutLauncher=(RelativeLayout)findViewById(R.id.cpm_layoutLauncher);
		mImgCircle=(ImageView)findViewById(R.id.cpm_imgCircle);
		mImgH=(ImageView)findViewById(R.id.cpm_imgH);
	}

	private void setImageCircleInVisible(){
		mImgCircle.setVisibility(View.GONE);
		// Hiding also releases the image's memory, so each show decodes the bitmap again, as the
		// visible setters do.
		C_GC_Util.releaseImageViewMemory(mImgCircle);
	}
	
	private void setImageCircleVisible(){
		mImgCircle.setVisibility(View.VISIBLE);
		mImgCircle.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_expandle_circle)));
	}
	
	private void setImageViewHInVisible(){
		mImgH.setVisibility(View.GONE);
		C_GC_Util.releaseImageViewMemory(mImgH);
	}
	
	private void setImageViewHVisible(){
		mImgH.setVisibility(View.VISIBLE);
		mImgH.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_h)));
	}
	
	private void setLauncherInVisible(){
		cpm_layoutLauncher.setVisibility(View.GONE);
	}
	
	private void setLauncherVisible(){
		cpm_layoutLauncher.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The show path loads bitmaps before starting the animation; the hide path clears the
	 * animation first, then frees the images and hides the container.
	 */
	public void startLauncherAnimation(boolean isVisible){
		if(isVisible){
			setLauncherVisible();
			setImageCircleVisible();
			setImageViewHVisible();
			mImgCircle.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cpm_circle_change));
		}else{
			mImgCircle.clearAnimation();
			setImageCircleInVisible();
			setImageViewHInVisible();
			setLauncherInVisible();
		}
	}
	
	/**
	 * Frees both images but leaves the container's visibility unchanged.
	 */
	public void toDestory(){
		setImageCircleInVisible();
		setImageViewHInVisible();
	}
	
	
}
