/*
 * Shows a pair of cloud images inside an inflated container and slides that container vertically.
 * Each constructor inflates cloud_layout into this view and looks up the container and both
 * images. showClouds fills the images with bitmaps, and moveTo runs a six-second vertical move on
 * the container. release hands both images to ImageBlurUtil.release and drops the context.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.resources.DrawableRes;
import com.tallalix.resources.IdRes;
import com.tallalix.resources.LayoutRes;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;

public class CPM_CloudLayout extends RelativeLayout {
    private ImageView cloudImageA,cloudImageB;
	
	private RelativeLayout cloudContainer;
	private Context context;	
	private int endY;
	
	/**
	 * Built with this view and attached to every animation that moveTo starts, so it receives that
	 * animation's start, repeat and end callbacks.
	 */
	Animation.AnimationListener animationListener=new CloudAnimationListener(this);
    
    public CPM_CloudLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
        this.initViews();
    }

    public CPM_CloudLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        this.initViews();
    }

    public CPM_CloudLayout(Context context){
        super(context);
        this.context=context;
        this.initViews();
    } 
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.cloud_layout,this);
         this.cloudContainer=(RelativeLayout) this.findViewById(IdRes.cloud_container);
        this.cloudImageA=(ImageView) this.findViewById(IdRes.cloud_a);
        this.cloudImageB=(ImageView) this.findViewById(IdRes.cloud_b);        
    }    
    
    private void loadCloudB(){
		this.cloudImageB.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources().getDrawable(DrawableRes.cloud_b)));
    }
    
    private void loadCloudA(){    	 
        this.cloudImageA.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources().getDrawable(DrawableRes.cloud_a)));
    }
    
    /**
     * Makes the container visible before loading the bitmaps, cloud B first and then cloud A, each
     * made from its drawable by ImageBlurUtil.toBitmap.
     */
    final void showClouds(){
    	this.cloudContainer.setVisibility(View.VISIBLE);
    	this.loadCloudB();
		this.loadCloudA();
    }
    
    public void release(){    	
    	AppConfig.debug("CPM_CloudLayout->toDestroy-->clear memory");
    	 
		ImageBlurUtil.release(this.cloudImageB);
    	ImageBlurUtil.release(this.cloudImageA);
    	// Cleared last, after both images are released; only initViews reads context, so no shown
    	// method needs it afterwards.
    	this.context=null;
    }
    
    public void moveTo(int fromY,int toY){
    	this.endY=toY;
    	// Only the Y delta is set, relative to the container's laid-out place; for example
    	// moveTo(0, -300) lifts it 300 px.
    	TranslateAnimation translateAnimation=new TranslateAnimation(0, 0, fromY, toY);
		translateAnimation.setDuration(6000);
		// Fill-after with fill enabled keeps the container at toY when the six seconds end,
		// instead of letting it snap back.
		translateAnimation.setFillAfter(true);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setAnimationListener(this.animationListener);
		// isShown also checks ancestors, so this may set VISIBLE on a container that is already
		// visible but has a hidden parent; that call changes nothing.
		if(!this.cloudContainer.isShown()){
			this.cloudContainer.setVisibility(View.VISIBLE);
		}		
		this.cloudContainer.startAnimation(translateAnimation);
    }
}
