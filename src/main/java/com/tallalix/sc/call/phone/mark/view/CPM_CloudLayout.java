/*
 * Inflates a cloud layout with a top and a bottom cloud image and slides it vertically into place
 * on request. startCloudTranslationAnimation runs a six-second translate on the container. Its
 * listener fills both images with bitmaps only when that slide starts, so no cloud bitmaps are
 * held before the first slide. The end offset is kept in mYStoped for the looping fade in
 * startBottomAnimation, and toDestroy releases both images' memory.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_CloudLayout extends RelativeLayout{
	
	private RelativeLayout mRelativeCloud;
	private ImageView mImgTop;
	private ImageView mImgBottom;
	private static final long duration=6000L;
	/**
	 * Y offset where the last slide ended, set by startCloudTranslationAnimation and read by
	 * startBottomAnimation to hold the images there.
	 */
	private int mYStoped;
	
	private Context mContext;
	
	public CPM_CloudLayout(Context context) {
		super(context);
		mContext=context;
		initCloud();
	}

	public CPM_CloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initCloud();
	}

	public CPM_CloudLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initCloud();
	}

	private void initCloud(){
		// All three constructors route here, so the container and both images exist before any
		// other method runs.
		LayoutInflater mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.cpm_layout_cloud, this);
		mRelativeCloud=(RelativeLayout)findViewById(R.id.cpm_relativecloud);
		mImgBottom=(ImageView)findViewById(R.id.cpm_imgbottom);
		mImgTop=(ImageView)findViewById(R.id.cpm_imgtop);
		
	}
	 
	private void setCloudVisible(){
		mRelativeCloud.setVisibility(View.VISIBLE);
		setImageTopCloud();
		setImageBottomCloud();
	}
	
	private void setImageBottomCloud(){
		mImgBottom.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_cloud_bottom)));  
	}
	
	private void setImageTopCloud(){
		mImgTop.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_cloud_top)));  
	}
	
	private void startBottomAnimation(){
		
		AlphaAnimation mAlpha=new AlphaAnimation(1, 0.8f);
		mAlpha.setDuration(5000L);
		mAlpha.setRepeatCount(AlphaAnimation.INFINITE);
		mAlpha.setRepeatMode(AlphaAnimation.REVERSE);
		
		// A 1 ms translate from mYStoped to mYStoped, repeated forever, pins the images at the
		// offset where the slide ended while the alpha pulses between 1 and 0.8 every 5 seconds.
		TranslateAnimation mTranslate=new TranslateAnimation(0, 0, mYStoped, mYStoped);
		mTranslate.setDuration(1L);
		mTranslate.setRepeatCount(TranslateAnimation.INFINITE); 
		mTranslate.setRepeatMode(TranslateAnimation.REVERSE);
		
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(mTranslate);
        animationSet.addAnimation(mAlpha); 
		
		// Both images share one AnimationSet, so they fade in step.
		mImgBottom.startAnimation(animationSet);
		mImgTop.startAnimation(animationSet);
	}
	
	Animation.AnimationListener cloudAnimaListener=new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
			// Shows the container and decodes both cloud bitmaps as soon as the slide begins.
			setCloudVisible();
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
	};
	
	/**
	 * Slides the container on Y from start to end, e.g. start -300 and end 0 moves it down 300 px
	 * over 6 s; fill-after keeps it at end once finished.
	 */
	public void startCloudTranslationAnimation(int start,int end){
		mYStoped=end;
		TranslateAnimation mCloudAnimation=new TranslateAnimation(0, 0, start, end);
		mCloudAnimation.setDuration(duration);
		mCloudAnimation.setFillAfter(true);
		mCloudAnimation.setFillEnabled(true);  
		
		mCloudAnimation.setAnimationListener(cloudAnimaListener);
		
		// isShown is also false when an ancestor is hidden; only this container's own visibility
		// is set here.
		if(!mRelativeCloud.isShown()){
			mRelativeCloud.setVisibility(View.VISIBLE);
		}
		
		mRelativeCloud.startAnimation(mCloudAnimation);
	}
	
	public void toDestroy(){
 
		C_GC_Util.releaseImageViewMemory(mImgTop);
 
		C_GC_Util.releaseImageViewMemory(mImgBottom);
	}
	
	
}
