/*
 * Builds a menu of icon-and-label rows inside a child RelativeLayout, all anchored to one corner
 * or edge chosen by positivo. init first grows this view's fixed width or height so the first icon
 * plus the distance sentido fits. It then builds the rows and hands the container to
 * CPM_myAnimations. Layout params must be set before init; afterwards setButtonsOnClickListener
 * wires every row and toDestroy frees the images.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.call.phone.mark.utils.CPM_myAnimations;
import com.tallalix.sc.common.utils.C_GC_Util;

/**
 * 悬浮窗布局
 * Main floating layout
 */

@SuppressLint("ViewConstructor")
public class CPM_ComposerLayout extends RelativeLayout {
	
	//位置
	public static byte RIGHTBOTTOM=1,CENTERBOTTOM=2,LEFTBOTTOM=3,LEFTCENTER=4,LEFTTOP=5,CENTERTOP=6,RIGHTTOP=7,RIGHTCENTER=8;
	
	/**
	 * Set true at the end of init and never cleared; read through isInit.
	 */
	private boolean hasInit=false;
	/**
	 * False before the first init and flipped at the end of each init call.
	 */
	private boolean areButtonsShowing;
	private LinearLayout[] mLlayouts;
	private ImageView[] mImgs;
	private CPM_myAnimations mMyani;
	
	private Context mContext;

	public CPM_ComposerLayout(Context context) {
		super(context);
		this.areButtonsShowing=false;
		mContext=context;
	}

	public CPM_ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.areButtonsShowing=false;
		mContext=context;
	}

	public CPM_ComposerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.areButtonsShowing=false;
		mContext=context;
		CPM_Util.phoneLogInfo("composerLayout", "composerLayout(Context context, AttributeSet attrs, int defStyle)");
	}

	private void setImgType(ImageView mImg,int id){
		mImg.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(id)));
	}

	
	/**
	 * 初始化悬浮窗
	 * @param icons
	 * @param texts
	 * @param max_width
	 * @param max_height
	 * @param positivo
	 * @param sentido
	 * @param duration 显示动画时间
	 */
	public void init(int[] icons,String[] texts,int max_width,int max_height,byte positivo,int sentido,int duration){

		// positivo selects two RelativeLayout rule verbs, hpos for the horizontal anchor and vpos
		// for the vertical one, shared by every row and the container; a value outside the eight
		// constants takes the final else branch.
		int hpos=-1;
		int vpos=-1;
		if(positivo==RIGHTBOTTOM){
			//RIGHTBOTTOM BOTTOM
			hpos=RelativeLayout.ALIGN_PARENT_RIGHT;
			vpos=RelativeLayout.ALIGN_PARENT_BOTTOM;
		}else if(positivo==CENTERBOTTOM){
			//CENTERBOTTOM BOTTOM
			hpos=RelativeLayout.CENTER_HORIZONTAL;
			vpos=RelativeLayout.ALIGN_PARENT_BOTTOM;
		}else if(positivo==LEFTBOTTOM){
			//LEFTBOTTOM BOTTOM
			hpos=RelativeLayout.ALIGN_PARENT_LEFT;
			vpos=RelativeLayout.ALIGN_PARENT_BOTTOM;
		}else if(positivo==LEFTCENTER){
			//LEFTCENTER CENTER
			hpos=RelativeLayout.ALIGN_PARENT_LEFT;
			vpos=RelativeLayout.CENTER_VERTICAL;
		}else if(positivo==LEFTTOP){
			//LEFTTOP TOP
			hpos=RelativeLayout.ALIGN_PARENT_LEFT;
			vpos=RelativeLayout.ALIGN_PARENT_TOP;
		}else if(positivo==CENTERTOP){
			//CENTERTOP TOP
			hpos=RelativeLayout.CENTER_HORIZONTAL;
			vpos=RelativeLayout.ALIGN_PARENT_TOP;
		}else if(positivo==RIGHTTOP){
			//RIGHTTOP TOP
			hpos=RelativeLayout.ALIGN_PARENT_RIGHT;
			vpos=RelativeLayout.ALIGN_PARENT_TOP;
		}else if(positivo==RIGHTCENTER){
			//RIGHTCENTER RIGHT
			hpos=RelativeLayout.ALIGN_PARENT_RIGHT;
			vpos=RelativeLayout.CENTER_VERTICAL;
		}else{
			hpos=RelativeLayout.ALIGN_PARENT_BOTTOM;
			vpos=RelativeLayout.CENTER_HORIZONTAL;
		}
		
		// Only the first icon is decoded, so icons must hold at least one entry and its size alone
		// drives the sizing below.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
			icons[0]);
		
		//适配
		LayoutParams mlayoutParams=(LayoutParams)getLayoutParams();
		if(positivo==CENTERBOTTOM||positivo==CENTERTOP){
			if(mlayoutParams.width!=LayoutParams.MATCH_PARENT&&
					mlayoutParams.width!=LayoutParams.WRAP_CONTENT){
				// 如果图标比设置的小的话，进行图标适配
				if(mlayoutParams.width<
						(bmp.getWidth()+sentido+(sentido*0.1))*2){
					mlayoutParams.width=(int)((bmp.getWidth()+sentido*1.1)*2);
				}
			}
		}else{
			if(mlayoutParams.width!=LayoutParams.MATCH_PARENT&&
					mlayoutParams.width!=LayoutParams.WRAP_CONTENT){
				// 如果图标比设置的小的话，进行图标适配
				if(mlayoutParams.width<
						(bmp.getWidth()+sentido+sentido*0.1)){
					mlayoutParams.width=(int)(bmp.getWidth()+sentido*1.1);
				}
			}
		}
		
		if(positivo==LEFTCENTER||positivo==RIGHTCENTER){
			if(mlayoutParams.height!=LayoutParams.MATCH_PARENT&&
					mlayoutParams.height!=LayoutParams.WRAP_CONTENT){
				// 如果图标比设置的小的话，进行图标适配
				if(mlayoutParams.height<
						(bmp.getHeight()+sentido+(sentido*0.1))*2){
					mlayoutParams.height=(int)((bmp.getHeight()+sentido*1.1)*2);
				}
			}
		}else{
			if(mlayoutParams.height!=LayoutParams.MATCH_PARENT&&
					mlayoutParams.height!=LayoutParams.WRAP_CONTENT){
				// 如果图标比设置的小的话，进行图标适配
				if(mlayoutParams.height<
						(bmp.getHeight()+sentido+sentido*0.1)){
					mlayoutParams.height=(int)(bmp.getHeight()+sentido*1.1);
				}
			}
		}
		setLayoutParams(mlayoutParams);
		
		RelativeLayout rellay = new RelativeLayout(mContext);  
		RelativeLayout.LayoutParams par;
		
		mLlayouts=new LinearLayout[icons.length];
		mImgs=new ImageView[icons.length];
		// texts must be at least as long as icons, since texts[i] is read for every icon.
		for(int i=0; i<icons.length; i++){
			
			mImgs[i] = new ImageView(mContext);
			setImgType(mImgs[i], icons[i]);
			// Images get ids from 200 and rows from 100, so index 0 gives row 100 and image 200; a
			// click listener sees the row and can subtract 100 to get the index.
			mImgs[i].setId(i+200);
			LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
			              LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
			mImgs[i].setLayoutParams(par1);
			
			TextView label = new TextView(mContext);
			// The label is added before the image, so the text sits left of its icon in the
			// horizontal row, with the two trailing spaces between them.
			label.setText(texts[i]+"  ");
			label.setTextSize(16);
			label.setTextColor(0xFFEEEEEE);
			RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(
			              LayoutParams.WRAP_CONTENT,  LayoutParams.FILL_PARENT);
			par2.alignWithParent = true;
			label.setLayoutParams(par2);
			label.setGravity(Gravity.CENTER);
			
       
	        mLlayouts[i] = new LinearLayout(mContext);
	        mLlayouts[i].setId(i+100);
	        mLlayouts[i].addView(label);
	        mLlayouts[i].addView(mImgs[i]);
	        // Rows start hidden (GONE).
	        mLlayouts[i].setVisibility(View.GONE);
	        RelativeLayout.LayoutParams par4 = new RelativeLayout.LayoutParams(
	              LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
	        par4.alignWithParent = true;
	        // -1 is RelativeLayout.TRUE, so every row is anchored to the same corner or edge and
	        // the rows stack on one spot.
	        par4.addRule(hpos, -1);
	        par4.addRule(vpos, -1);
	        mLlayouts[i].setLayoutParams(par4);
	        
	      rellay.addView(mLlayouts[i]);
		}
		  
        par = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,  LayoutParams.FILL_PARENT);
        par.alignWithParent = true;
        par.addRule(hpos, -1);
    	par.addRule(vpos, -1);
        rellay.setLayoutParams(par);

        //centrar
        RelativeLayout.LayoutParams par9 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        par9.alignWithParent = true;
        par9.addRule(hpos, -1);
    	par9.addRule(vpos, -1);
    	
    	// The helper gets the container with the same positivo and sentido used for sizing.
    	mMyani=new CPM_myAnimations(rellay, positivo, sentido);
    	
    	// The flag is false on the first call, so the in-animations run; both later branches also
    	// run the in-animation.
    	if(areButtonsShowing){
    		mMyani.startAnimationsOut(duration);
    	}else if(mLlayouts.length>1&&mLlayouts[1].isPressed()){
    		mMyani.startAnimationsIn(duration);
    	}else{
    		mMyani.startAnimationsIn(duration);
    	}
    	
		areButtonsShowing=!areButtonsShowing;
		// A new container is added on each call, so a second init adds another alongside the
		// first.
		addView(rellay);
		hasInit=true;
	}
	
	public boolean isInit(){
		return hasInit;
	}
	
	public boolean isShow(){
		return this.areButtonsShowing;
	}
	
	
	/**
	 * One listener serves every row; it does nothing until init has built the rows.
	 */
	public void setButtonsOnClickListener(View.OnClickListener listen){
		if(mLlayouts!=null){
			for(int i=0;i<mLlayouts.length;i++){
				if(mLlayouts[i]!=null)mLlayouts[i].setOnClickListener(listen);
			}
		}
	}

	public void toDestroy(){
		// Needs init to have run, since mImgs is set only there; it is nulled here after each
		// image is released.
		for(int i=0,j=mImgs.length;i<j;i++){
			C_GC_Util.releaseImageViewMemory(mImgs[i]);
		}
		mImgs=null;
	}
}
