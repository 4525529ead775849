/*
 * Inflates a launcher layout with a container and left and right icons, and switches it between a
 * shown, animated state and a hidden state whose bitmaps are released. setExpanded(true) shows the
 * container, gives each icon a new bitmap and starts the launcher_left animation on the left icon.
 * setExpanded(false) undoes these steps in reverse order. release hides and releases both icons
 * and drops the context.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.resources.AnimRes;
import com.tallalix.resources.DrawableRes;
import com.tallalix.resources.IdRes;
import com.tallalix.resources.LayoutRes;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;

public class CPM_LauncherLayout extends RelativeLayout  {
	private RelativeLayout container;
    private ImageView iconLeft,iconRight;
	
	/**
	 * Read by initViews and by setExpanded(true) to load the animation; release sets it to null,
	 * so setExpanded(true) must not be called after release.
	 */
	private Context context;
	
    public CPM_LauncherLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
         this.initViews();
    }

    public CPM_LauncherLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
         this.initViews();
    }

    public CPM_LauncherLayout(Context context){
        super(context);
        this.context=context;
         this.initViews();
    }

    /**
     * 初始化发射框
     * */
    private void initViews() {
        // Inflating with this view as root attaches the layout's children here, which is why the
        // lookups below use this.findViewById.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.launcher_layout,this);
         this.container=(RelativeLayout) this.findViewById(IdRes.launcher_container);
        this.iconLeft=(ImageView) this.findViewById(IdRes.launcher_left);
        this.iconRight=(ImageView) this.findViewById(IdRes.launcher_right);
    }

    private void showLeftIcon(){
		// A new bitmap is set on every show, because hiding passes the view to
		// ImageBlurUtil.release.
		this.iconLeft.setVisibility(View.VISIBLE);
		this.iconLeft.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources().getDrawable(DrawableRes.launcher_left)));
    }
    
    private void showRightIcon(){
		this.iconRight.setVisibility(View.VISIBLE);
		this.iconRight.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources().getDrawable(DrawableRes.launcher_right)));
    }
    
    private void hideLeftIcon(){
    	this.iconLeft.setVisibility(View.GONE);
    	ImageBlurUtil.release(this.iconLeft);
    }
    
    private void hideRightIcon(){
    	this.iconRight.setVisibility(View.GONE);
    	ImageBlurUtil.release(this.iconRight);
    }
    
    private void showContainer(){
    	this.container.setVisibility(View.VISIBLE);
    }
    
    private void hideContainer(){
    	this.container.setVisibility(View.GONE);
    }    
       
    public void release(){
    	AppConfig.debug("CPM_LauncherLayout->toDestroy-->clear memory");    	
		this.hideLeftIcon();
		this.hideRightIcon();
		this.context=null;
    }    
    
    public void setExpanded(boolean expanded){
    	if(expanded){
    		this.showContainer();
    		this.showLeftIcon();
    		this.showRightIcon();
    		    		
    		this.iconLeft.startAnimation(AnimationUtils.loadAnimation(this.context, AnimRes.launcher_left));
    	}else{
    		// The running animation is cleared before the icon is hidden and its image released.
    		this.iconLeft.clearAnimation();
    		this.hideLeftIcon();
    		this.hideRightIcon();
    		this.hideContainer();
    	}
    }
}
