/*
 * Builds labeled icon items stacked at one anchor corner or edge and hands them to
 * ComposerAnimation to expand or collapse. addItems does all the work: it maps the anchor byte to
 * two RelativeLayout rules and grows this view's fixed size to fit an item. It then creates one
 * label-plus-icon row per resource, nests the rows in an inner RelativeLayout and starts the
 * animation on that layout. setItemClickListener and releaseIcons act on the arrays that addItems
 * fills.
 */
package com.obtezo.security.phone.view;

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

import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.util.ComposerAnimation;

@SuppressLint("ViewConstructor")
public class CPM_ComposerLayout extends RelativeLayout {
	/**
	 * Compared by value in addItems; any other byte gets the same rules as bottom-center.
	 */
	public static byte ANCHOR_BOTTOM_RIGHT= 0x0001;
	public static byte ANCHOR_BOTTOM_CENTER= 0x0002;
	public static byte ANCHOR_BOTTOM_LEFT= 0x0003;
	
	public static byte ANCHOR_LEFT_CENTER= 0x0004;
	public static byte ANCHOR_TOP_LEFT= 0x0005;
	public static byte ANCHOR_TOP_CENTER= 0x0006;
	public static byte ANCHOR_TOP_RIGHT= 0x0007;
	public static byte ANCHOR_RIGHT_CENTER= 0x0008;
	
	private ComposerAnimation bubble;
	private Context context;
	private ImageView[] itemIcons;
	private LinearLayout[] itemLayouts;
	private boolean laidOut=false;
	/**
	 * Starts false and is flipped at the end of every addItems call; its value picks collapse or
	 * expand.
	 */
	private boolean expanded=false;
	
	public CPM_ComposerLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;        
        AppConfig.log("composerLayout", "composerLayout(Context context, AttributeSet attrs, int defStyle)");
    }

    public CPM_ComposerLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;        
    }

    public CPM_ComposerLayout(Context context){
        super(context);
        this.context=context;
    }

    @SuppressWarnings("deprecation")
	private void setIconDrawable(ImageView icon,int drawableId){
    	icon.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources().getDrawable(drawableId)));
    }
    
    public void releaseIcons(){
    	// Call this once and only after addItems: itemIcons is null before addItems runs and is
    	// set to null here.
    	int len=this.itemIcons.length;
    	for(int i=0;i<len;i++){
    		ImageBlurUtil.release(this.itemIcons[i]);
    	}
    	     
		this.itemIcons=null;
    }
    
    public void setItemClickListener(OnClickListener listener){
    	// Before addItems this does nothing. releaseIcons leaves itemLayouts in place, so
    	// listeners can still be set after the icons are released. Every row gets the same
    	// listener, so the listener has to tell rows apart, for example by their ids 100, 101 and
    	// so on.
    	if(this.itemLayouts!=null){
    		for(int i=0;i<this.itemLayouts.length;i++){
    			if(this.itemLayouts[i]!=null){
    				this.itemLayouts[i].setOnClickListener(listener);
    			}    			
        	}    
    	}    	    	
    }
    
    /**
     * idRes and names run in parallel, and names must be at least as long as idRes. idRes needs at
     * least one entry, because the first one is decoded to size this view. This view must already
     * carry RelativeLayout.LayoutParams, which are read, adjusted and set back.
     */
    @SuppressWarnings("deprecation")
	public void addItems(int[] idRes,String[] names,int segments,int resId,byte anchor, int itemWidth,int offsetMax){
		int addRule1,addRule2;
		
		if(anchor==ANCHOR_BOTTOM_RIGHT){
			addRule1= RelativeLayout.ALIGN_PARENT_RIGHT;
			addRule2= RelativeLayout.ALIGN_PARENT_BOTTOM;
		}else if(anchor==ANCHOR_BOTTOM_CENTER){
			addRule1= RelativeLayout.CENTER_HORIZONTAL;
			addRule2= RelativeLayout.ALIGN_PARENT_BOTTOM;
		}else if(anchor==ANCHOR_BOTTOM_LEFT){
			addRule1= RelativeLayout.ALIGN_PARENT_LEFT;
			addRule2= RelativeLayout.ALIGN_PARENT_BOTTOM;
			
		}else if(anchor==ANCHOR_LEFT_CENTER){
			addRule1= RelativeLayout.ALIGN_PARENT_LEFT;
			addRule2= RelativeLayout.CENTER_VERTICAL;
			
		}else if(anchor==ANCHOR_TOP_LEFT){
			addRule1= RelativeLayout.ALIGN_PARENT_LEFT;
			addRule2= RelativeLayout.ALIGN_PARENT_TOP;
		}else if(anchor==ANCHOR_TOP_CENTER){
			addRule1= RelativeLayout.CENTER_HORIZONTAL;
			addRule2= RelativeLayout.ALIGN_PARENT_TOP;
		}else if(anchor==ANCHOR_TOP_RIGHT){
			addRule1= RelativeLayout.ALIGN_PARENT_RIGHT;
			addRule2= RelativeLayout.ALIGN_PARENT_TOP;
		}else if(anchor==ANCHOR_RIGHT_CENTER){			
			addRule1= RelativeLayout.ALIGN_PARENT_RIGHT;
			addRule2= RelativeLayout.CENTER_VERTICAL;
						
		}else{			
			addRule1= RelativeLayout.ALIGN_PARENT_BOTTOM;
			addRule2= RelativeLayout.CENTER_HORIZONTAL;
		}		
		
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) this.getLayoutParams();
		
		Bitmap sampleBitmap=BitmapFactory.decodeResource(this.context.getResources(), idRes[0]);
		
		// Only a fixed pixel width is changed: if it is below 1.1*itemWidth plus the sample
		// bitmap's width, it is raised to that value. The two centered anchors double it. For
		// example, itemWidth 200 and a 60 px bitmap give 280, or 560 when centered.
		if(anchor==ANCHOR_BOTTOM_CENTER){
			if(layoutParams.width!= LayoutParams.MATCH_PARENT && layoutParams.width != LayoutParams.WRAP_CONTENT && 
					layoutParams.width<(itemWidth+sampleBitmap.getWidth()+0.1*itemWidth)*2){
				layoutParams.width=(int) ((itemWidth*1.1+sampleBitmap.getWidth())*2);
			}			
		}else if(anchor==ANCHOR_TOP_CENTER){
			if(layoutParams.width!= LayoutParams.MATCH_PARENT && layoutParams.width != LayoutParams.WRAP_CONTENT && 
					layoutParams.width<(itemWidth+sampleBitmap.getWidth()+0.1*itemWidth)*2){
				layoutParams.width=(int) ((itemWidth*1.1+sampleBitmap.getWidth())*2);
			}			
		}else{
			if(layoutParams.width!= LayoutParams.MATCH_PARENT && layoutParams.width != LayoutParams.WRAP_CONTENT && 
					layoutParams.width<itemWidth+sampleBitmap.getWidth()+0.1*itemWidth){
				layoutParams.width=(int) (itemWidth*1.1+sampleBitmap.getWidth());
			}
		}
		
		// Height follows the same rule and is doubled for the left-center and right-center
		// anchors; MATCH_PARENT and WRAP_CONTENT are left alone.
		if(anchor==ANCHOR_LEFT_CENTER||anchor==ANCHOR_RIGHT_CENTER){
			if(layoutParams.height!= LayoutParams.MATCH_PARENT && layoutParams.height != LayoutParams.WRAP_CONTENT && 
					layoutParams.height<2*(itemWidth+sampleBitmap.getHeight()+0.1*itemWidth)){
				layoutParams.height=(int) ((itemWidth*1.1+sampleBitmap.getHeight())*2);
			}
		}else{
			if(layoutParams.height!= LayoutParams.MATCH_PARENT && layoutParams.height != LayoutParams.WRAP_CONTENT && 
					layoutParams.height<itemWidth+sampleBitmap.getHeight()+0.1*itemWidth){
				layoutParams.height=(int) (itemWidth*1.1+sampleBitmap.getHeight());
			}
		}
		
		this.setLayoutParams(layoutParams);		
		
		RelativeLayout secondRootLayout=new RelativeLayout(this.context);		
		
		itemLayouts=new LinearLayout[idRes.length];
		itemIcons=new ImageView[idRes.length];
		//first attribute setting
		for(int i=0;i<idRes.length;i++){
			itemIcons[i]=new ImageView(this.context);
			this.setIconDrawable(itemIcons[i], idRes[i]);
			// Icons get id 200+i and rows get id 100+i, so the third item has row 102 and icon
			// 202.
			itemIcons[i].setId(200+i);
			
			LinearLayout.LayoutParams paramsIcon=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			itemIcons[i].setLayoutParams(paramsIcon);
			
			TextView itemLabel=new TextView(this.context);
			// The two trailing spaces put a gap before the icon; the text is 16 sp and opaque
			// light gray.
			itemLabel.setText(names[i]+"  ");
			itemLabel.setTextSize(16);
			itemLabel.setTextColor(0xffeeeeee);
			
			RelativeLayout.LayoutParams innerParams=
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			 innerParams.alignWithParent=true;
			itemLabel.setLayoutParams(innerParams);
			itemLabel.setGravity(Gravity.CENTER);
			
			itemLayouts[i]=new LinearLayout(this.context);
			itemLayouts[i].setId(100+i);			
			// LinearLayout is horizontal by default, so the label sits left of the icon.
			itemLayouts[i].addView(itemLabel);
			itemLayouts[i].addView(itemIcons[i]);
			
			// Every row starts GONE and shares the same anchor rules, so all rows sit hidden on
			// one spot.
			itemLayouts[i].setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams parentParams=
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			
			parentParams.alignWithParent=true;
			// -1 is RelativeLayout.TRUE, the value that switches a verb rule on.
			parentParams.addRule(addRule1,-1);
			parentParams.addRule(addRule2,-1); 
			
			itemLayouts[i].setLayoutParams(parentParams);
				
			secondRootLayout.addView(itemLayouts[i]);
		}	
		
		//outter root layout setting
		RelativeLayout.LayoutParams rootParams=
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		rootParams.alignWithParent=true;
		rootParams.addRule(addRule1,-1);
		rootParams.addRule(addRule2,-1); 		
		
		secondRootLayout.setLayoutParams(rootParams);
		
		RelativeLayout.LayoutParams bubbleParams=
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		bubbleParams.alignWithParent=true;
		bubbleParams.addRule(addRule1,-1);
		bubbleParams.addRule(addRule2,-1); 
		
		// The animation is given the inner layout that holds all rows, not this view.
		this.bubble=new ComposerAnimation(secondRootLayout,anchor,itemWidth);		
		// Because expanded starts false, the first call expands and sets expanded to true, so the
		// next call collapses a freshly built set.
		if(this.expanded){
			this.bubble.collapse(offsetMax);
		}else if(itemLayouts.length>1 && itemLayouts[1].isPressed()){
			this.bubble.expand(offsetMax);
		}else{			
			this.bubble.expand(offsetMax);
		}		
		this.expanded=!this.expanded;
				
		this.addView(secondRootLayout);
		this.laidOut=true;		
	}
}
