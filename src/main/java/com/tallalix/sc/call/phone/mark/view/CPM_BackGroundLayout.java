/*
 * Scrolls a stack of eight background images from the offset of a stored level to the offset of
 * the current level. A cloud layer moves with the lowest image, and an optional callback and
 * Handler are told about the move. initViews measures the layers and reads both levels;
 * translateBackGroundImage picks the offsets, and animateLayers slides each image that touches the
 * screen. setCloudLayout must run before any animation or toDestroy, because both use the cloud
 * layer without a null check.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_ScreenUtils;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_BackGroundLayout extends RelativeLayout  {
	private CPM_CloudLayout cloudLayout;
	CPM_StarsLayout starsLayout;
	
	private Context context;
	private ImageView[] layerViews;	
	/**
	 * Paired by index with layerViews; showLayer does nothing unless both arrays exist and have
	 * the same length.
	 */
	private Integer[] layerDrawables=null;
	private int[] layerResIds={
		R.id.cpm_imageview01,R.id.cpm_imageview02,
		R.id.cpm_imageview03,R.id.cpm_imageview04,
		R.id.cpm_imageview05,R.id.cpm_imageview06,
		R.id.cpm_imageview07,R.id.cpm_imageview08
	};
	
	
	int currentLayer;
	private int totalHeight;
	public int screenHeight;
	/**
	 * Holds a level from CPM_Util.getLevel, not a raw score. Both this and level index
	 * layerRatios, so getLevel must return a value from 0 to 4.
	 */
	private int lastScore;
	int level;
	public int displayHeight;
	private int fromOffset, toOffset;
	private float[] layerRatios;
	
	public int layerHeight;
	
	Handler handler=null;
	
	private long animDuration=3000;
	
	private BackgroundCallBack callback=null;

	public interface BackgroundCallBack {
		void changeStatusBarColor(int currentLevel);
	}
 
	/**
	 * 开始动画
	 * */
	public void translateBackGroundImage(Handler handler,boolean blocked,int currentLayer){
		this.handler=handler;
		this.currentLayer=currentLayer;
		
		if(this.handler!=null){			
			// Offsets are fractions of the stack height: with 8 layers of 600 px, level 1 gives
			// 4800 * 0.26 = 1248 px.
			this.toOffset=(int) (this.totalHeight*this.layerRatios[this.level]);
			
			// When the current level is not above the stored one, start equals end and a 1 ms run
			// only places the layers. The end listener goes on layer lastScore when blocked is
			// true; if that layer does not move, no message is sent.
			if(this.lastScore>=this.level){
				//评分不改变
				this.fromOffset=this.toOffset;
				this.animateLayers(1, this.lastScore,blocked);
			}else{
				//评为新的级别
				this.fromOffset=(int) (this.totalHeight*this.layerRatios[this.lastScore]);
				// On a level gain the layers move for animDuration from the old level's offset,
				// and the end listener goes on a layer that listenerLayer confirms is moving.
				this.animateLayers(this.animDuration, this.listenerLayer(this.level),blocked);
			}			
		}else{
			//没有回调时直接显示，不做动画
			this.fromOffset=(int) (this.totalHeight*this.layerRatios[this.lastScore]);
			
			this.toOffset=this.fromOffset;
			this.animateLayers(1,0,false);
		}
	}	
	
	private void animateLayers(long durationMillis,int start,boolean repeat){
		int fromY,toY;
		
		for(int i=0;i<this.layerViews.length;i++){
			// A layer's top is displayHeight + offset - (i+1)*layerHeight, so at offset 0 layer 0
			// rests on the display's bottom edge and a larger offset pushes the stack down. For
			// example, a 1800 px display and 600 px layers at offset 0 put layer 0 at 1200, layer
			// 3 at -600 and layer 4 at -1200.
			toY=this.displayHeight+this.toOffset-(i+1)*this.layerHeight;
			fromY=this.displayHeight+this.fromOffset-(i+1)*this.layerHeight;
			if(i==0){
				// The cloud rides two layer heights above layer 0 and must pass the same on-screen
				// test; if it fails, the cloud is hidden and destroyed.
				int cToY=toY-this.layerHeight*2;
				int cFromY=fromY-this.layerHeight*2;
				CPM_Util.i("bg-->cloud cloudToY="+cToY+"\t cloudFromY="+cFromY+"\t mBgViewHeight="+this.layerHeight+"\t mDisplayHeight="+this.displayHeight);
				if(cToY>=-this.layerHeight && cFromY<this.displayHeight){
					this.cloudLayout.setVisibility(View.VISIBLE);
					this.cloudLayout.startCloudTranslationAnimation(cFromY,cToY);
				}else{
					this.cloudLayout.setVisibility(View.GONE);
					this.cloudLayout.toDestroy();
				}
			}
			
			// A layer moves only if it ends no more than one layer height above the top and starts
			// above the bottom. In the example, layer 3 passes at -600 and layer 4 is set GONE.
			if(toY>=-this.layerHeight && fromY<this.displayHeight){
				showLayer(i);
				if(this.callback!=null){
					// Called for each moving layer in order, so the last call comes from the
					// highest one; at level 2, layers 3 and up report 4 instead of their index.
					if(i>=3&&this.level==2){
						this.callback.changeStatusBarColor(4);
					}else{
						this.callback.changeStatusBarColor(i);
					}
				}
				TranslateAnimation translateAnimation=new TranslateAnimation(0, 0, fromY, toY);
				translateAnimation.setDuration(durationMillis);
				translateAnimation.setFillAfter(true);
				// Only layer start gets the listener, and only when repeat is true.
				if(start==i & repeat){
					translateAnimation.setAnimationListener(animationListener);
				}				
				translateAnimation.setInterpolator(new LinearInterpolator());
				this.layerViews[i].startAnimation(translateAnimation);			
			}else{
				this.layerViews[i].setVisibility(View.GONE);
			}						
		}
	}
	
	// Returns preferred if that layer is animated, else the highest animated layer.
	private int listenerLayer(int preferred){
		// Uses the same formulas as animateLayers, so fromOffset and toOffset must be set first;
		// if no layer moves, it returns preferred.
		int found=-1;
		for(int i=0;i<this.layerViews.length;i++){
			int toY=this.displayHeight+this.toOffset-(i+1)*this.layerHeight;
			int fromY=this.displayHeight+this.fromOffset-(i+1)*this.layerHeight;
			if(toY>=-this.layerHeight && fromY<this.displayHeight){
				if(i==preferred){
					return i;
				}
				found=i;
			}
		}
		return found<0?preferred:found;
	}
	
	Animation.AnimationListener animationListener=new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// Tells the driving handler that the background reached its place.
		@Override
		public void onAnimationEnd(Animation animation) {
			// toDestroy nulls handler, so an end that arrives afterwards sends nothing; the
			// message's what is the currentLayer given to translateBackGroundImage.
			if (handler != null) {
				handler.sendEmptyMessage(currentLayer);
			}
		}
	};
    
    public CPM_BackGroundLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
        this.initViews();        
    }

    public CPM_BackGroundLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        this.initViews();
    }

    public CPM_BackGroundLayout(Context context){
        super(context);
        this.context=context;
       this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpm_layoutbg,this);
        this.screenHeight=CPM_Util.getPhoneScreenHeight(this.context);
        this.displayHeight=this.screenHeight-CPM_ScreenUtils.getInstance().getStatusBarHeight();
        
        int len=this.layerResIds.length;
        this.layerViews=new ImageView[len];
        
        for(int i=0;i<len;i++){        	
        	ImageView imageView=(ImageView) this.findViewById(this.layerResIds[i]);  
        	this.layerViews[i]=imageView;        	
        }
        
        this.layerHeight =CPM_Util.measureView(this.layerViews[0], this.context);
        
        this.layerDrawables=new Integer[]{
        	R.drawable.cpm_bg1,
        	R.drawable.cpm_bg2,
        	R.drawable.cpm_bg3,
        	R.drawable.cpm_bg4,
        	R.drawable.cpm_bg5,
        	R.drawable.cpm_bg6,
        	R.drawable.cpm_bg7,
        	R.drawable.cpm_bg8
        };

        this.totalHeight=this.layerHeight *this.layerViews.length;
        this.layerRatios=new float[]{0f,0.26f,0.29f,0.7f,0f};
        this.lastScore= CPM_Util.getLevel( CPM_Util.getIntSharedPreference("lastScore", this.context));
        this.level=CPM_Util.getLevel(CPM_Util.getScore(this.context));
        
        // The last ratio scrolls the stack until its top meets the display's top: 8 layers of 600
        // px and an 1800 px display give 1 - 1800/4800 = 0.625, an offset of 3000 px.
        this.layerRatios[this.layerRatios.length-1]=1f-(float)this.displayHeight/(float)this.totalHeight;
    }
     
    private void showLayer(int index){
    	if(this.layerViews==null || this.layerDrawables==null){
    		return;
    	}
    	
    	if(this.layerViews.length!=this.layerDrawables.length){
    		return;
    	}
    	
    	this.layerViews[index].setVisibility(View.VISIBLE);
    	// A new bitmap is made from the drawable on every call, which is every time the layer
    	// moves.
    	this.layerViews[index].setImageBitmap(C_GC_Util.drawable2Bitmap(this.getResources().getDrawable(this.layerDrawables[index])));
    }
        
    public void toDestroy(){
    	if(this.layerViews!=null){
    		int len=this.layerViews.length;
            for(int i=0;i<len;i++){
            	C_GC_Util.releaseImageViewMemory(this.layerViews[i]);
            }
            this.layerViews=null;
        }
    	
        this.layerDrawables=null;
		this.context=null;	
		
		// Needs both layouts from setCloudLayout, and can run only once, because both are used and
		// then nulled here without checks.
		this.cloudLayout.toDestroy();
		this.cloudLayout=null;		
		
		this.starsLayout.toDestroy();
		this.starsLayout=null;
		
		if(this.handler!=null){
			this.handler.removeCallbacksAndMessages(null);
			this.handler=null;
		}		
    }
    
    public void setCloudLayout(CPM_CloudLayout cloudLayout,CPM_StarsLayout starsLayout){
		this.cloudLayout=cloudLayout;
		this.starsLayout=starsLayout;	    	
    }
    
    public void setBackgroundCallBack(BackgroundCallBack callback){
    	this.callback=callback;
    }
}
