/*
 * A RelativeLayout that shows a left- or right-handed set of three selection images and reports
 * which one is pressed. loadView inflates the side's layout, passes the image size to
 * DimenFactory, and sets each image's left and top margins from the factory. onTouchEvent asks the
 * same factory to map a press to index 1, 2 or 3 and passes that index to the registered
 * SelectionListener. factory is only assigned in loadView and listener only through
 * SelectionListener(), so both calls must come before touches reach onTouchEvent.
 */
package com.tallalix.quickaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.freemelite.R;

public class SelectionView extends RelativeLayout {
	DimenFactory factory;
	private boolean isLeft = true;
	private View view;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private SelectionBg mBg;
	private SelectionListener listener;
    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Registers the callback that onTouchEvent uses without a null check.
     */
    public void SelectionListener(SelectionListener listener){
    	this.listener = listener;
    }
    public void loadView(Context context,boolean isLeft) {
    	this.isLeft = isLeft;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(this.isLeft){
			view = inflater.inflate(R.layout.selection_left_view, null);
		}else{
			view = inflater.inflate(R.layout.selection_right_view, null);
		}
		addView(view);
		Resources resources = context.getResources();
		final int image_width = resources.getDimensionPixelSize(R.dimen.selection_image_width);
		final int image_height = resources
				.getDimensionPixelSize(R.dimen.selection_image_height);
		factory = DimenFactory.instance(context);
		// The image size is given to the factory before any margins are requested from it.
		factory.setSelectionDimen(image_width, image_height);
		
		img1=(ImageView) findViewById(R.id.img1);
        // The returned array supplies the left and top margins; right and bottom stay zero.
        int[] widthheight1 = factory.getSelectionMargins(1, this.isLeft);
        LayoutParams smart=(LayoutParams)img1.getLayoutParams();
        smart.setMargins(widthheight1[0], widthheight1[1], 0, 0);
        
        img2=(ImageView) findViewById(R.id.img2);
        int[] widthheight2 = factory.getSelectionMargins(2, this.isLeft);
        LayoutParams timing=(LayoutParams)img2.getLayoutParams();
        timing.setMargins(widthheight2[0], widthheight2[1], 0, 0);
        
        img3=(ImageView) findViewById(R.id.img3);
        int[] widthheight3 = factory.getSelectionMargins(3, this.isLeft);
        LayoutParams shutdown=(LayoutParams)img3.getLayoutParams();
        shutdown.setMargins(widthheight3[0], widthheight3[1], 0, 0);
        // Requests a new layout pass so the changed margins are used.
        view.requestLayout();
        mBg = (SelectionBg) findViewById(R.id.bg);
        // The background gets the same side as the inflated layout.
        mBg.setIsLeft(this.isLeft);
	}
  
    @Override
	@SuppressLint("NewApi")
	protected void onFinishInflate() {
    	super.onFinishInflate();
 	}
    

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event; otherwise the default View handling decides.
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int index = 
			factory.getSelectionIndex(event.getX(),event.getY(),isLeft);
			if(index==1){
				listener.changeSelect(1);
				result = true;
			}else if(index==2){
				listener.changeSelect(2);
				result = true;
			}else if(index==3){
				listener.changeSelect(3);
				result = true;
			}else{
				// Touches outside the selection items go to the default handling
				result =super.onTouchEvent(event);
			}
			break;
		// Only ACTION_DOWN is hit-tested; moves and releases always go to the default handling.
		default:
			result =super.onTouchEvent(event);
			break;
		}
		return result;
	}
	
    /**
     * Callback receiving the 1-based index of the pressed item.
     */
    public interface SelectionListener{
    	public void changeSelect(int position);
    }

}
