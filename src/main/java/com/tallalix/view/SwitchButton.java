/*
 * Draws a sliding on/off switch to the right of a CompoundButton's text and lets the user tap or
 * drag it. setDrawables supplies the frame, track, thumb and masks, whose intrinsic sizes set the
 * switch size and the thumb range minPosition..maxPosition. onLayout places the switch origin and
 * its hit area, and onDraw blends the track through a mask in an offscreen layer before drawing
 * the thumb at thumbPosition. Taps toggle. A drag moves the thumb through moveThumb and on release
 * either toggles or hands off to SwitchAnimator.
 */
package com.tallalix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {
	
	private SwitchAnimator animator;  
	
	private Drawable offDrawable;  
	private Drawable onDrawable;  
	private Drawable backDrawable;  
	private Drawable thumbDrawable;  
	private Drawable onMask;
	private Drawable offMask;
	/**
	 * The off frame's area in view coordinates, set in onLayout and used to decide whether
	 * ACTION_DOWN starts a switch gesture.
	 */
	private RectF switchBounds;  
    
	/**
	 * The switch origin inside the view. onDraw translates the canvas here, so every switch
	 * drawable uses bounds starting at 0,0.
	 */
	private int thumbLeft; 
	private int thumbTop; 
	/**
	 * The thumb's horizontal offset from that origin, kept in range by moveThumb. Checked maps to
	 * minPosition and unchecked to maxPosition.
	 */
	int thumbPosition = 0;
	int minPosition = 0;
	int maxPosition = 0;
	/**
	 * The sum of the clamped thumb moves in the current drag, compared on release against
	 * dragRatio times the frame width.
	 */
	private int dragDistance;
	private int touchSlop;  
	/**
	 * 0 when idle, 1 after a press inside the switch, and 2 once movement passes touchSlop and the
	 * thumb follows the finger.
	 */
	private int touchMode;
	int animationDuration = 200;
	private int textPadding = 16;  
	private float lastTouchX;  
	private float dragRatio = 0.2f;  
	private Paint paint;
	private PorterDuffXfermode xfermode;
	  
	public SwitchButton(Context context) {  
		this(context, null);  
	}  
	  
	public SwitchButton(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		init(attrs);  
	}  
	  
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
		init(attrs);  
	}  
	
	/**
	 * Takes a target position, not a change. It clamps the target to the range, stores it and
	 * returns how far the thumb really moved. For example, with range -60..0 and the thumb at -10,
	 * a target of 5 stores 0 and returns 10.
	 */
	private int moveThumb(int deltaX) {
		int x = deltaX;
		int oldX = thumbPosition;
		if (x < minPosition)
			x = minPosition;
		if (x > maxPosition)
			x = maxPosition;
		int increment = x - oldX;
		thumbPosition = x;
		return increment;
	}
	
	@Override  
	@TargetApi(11)
	public void jumpDrawablesToCurrentState() {  
		// Below Honeycomb nothing runs, not even the superclass call, since these are API 11
		// methods.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
			super.jumpDrawablesToCurrentState();
			if (offDrawable != null)  
				offDrawable.jumpToCurrentState();  
			if (onDrawable != null)  
				onDrawable.jumpToCurrentState();  
			if (backDrawable != null)  
				backDrawable.jumpToCurrentState();  
			if (thumbDrawable != null)  
				thumbDrawable.jumpToCurrentState();  
			if (offMask != null)  
				offMask.jumpToCurrentState();  
			if (onMask != null)  
				onMask.jumpToCurrentState();  
        } 
	}  
	  
	@Override  
	protected void drawableStateChanged() {  
		super.drawableStateChanged();  
		// 注意，当控件的状态（被选中、被按下等）发生变化时，需要通知每一个Drawable改变状态  
		final int[] myDrawableState = getDrawableState();  
		if (offDrawable != null) {  
			offDrawable.setState(myDrawableState);  
		}  
		if (onDrawable != null) {  
			onDrawable.setState(myDrawableState);  
		}  
		if (backDrawable != null) {  
			backDrawable.setState(myDrawableState);  
		}  
		if (thumbDrawable != null) {  
			thumbDrawable.setState(myDrawableState);  
		}  
		if (offMask != null)  {
			offMask.setState(myDrawableState);  
		}
		if (onMask != null)  {
			onMask.setState(myDrawableState);  
		}
		// 当状态变化时，重绘控件  
		invalidate();  
	}  
	  
	@Override  
	public int getCompoundPaddingRight() {  
		// 重载getCompoundPaddingRight()函数，返回off、on区域的显示宽度  
		int padding = super.getCompoundPaddingRight()  
		+ (offDrawable != null ? offDrawable.getIntrinsicWidth() : 0);  
		// The text gap is added only when there is text. For example, base 4, frame 60 and gap 16
		// give 80 with text and 64 without.
		if (!TextUtils.isEmpty(getText())) {  
			padding += textPadding;  
		}  
		return padding;  
	}  
	  
	/**
	 * A null argument falls back to a default resource. Both masks always come from resources and
	 * take the on drawable's size instead of their own. Each drawable gets this view as its
	 * callback.
	 */
	public void setDrawables(Drawable offDrawable2, Drawable onDrawable2,  
		Drawable backDrawable2, Drawable thumbDrawable2) {  
		//set default drawable
		Drawable offDrawable1  = offDrawable2 == null ? this.getResources().getDrawable(ViewDrawables.switchOff) : offDrawable2; 
		Drawable onDrawable1 = onDrawable2 == null ? this.getResources().getDrawable(ViewDrawables.switchOn) : onDrawable2; 
		Drawable backDrawable1 = backDrawable2 == null ? this.getResources().getDrawable(ViewDrawables.switchBack) : backDrawable2; 
		Drawable thumbDrawable1 = thumbDrawable2 == null ? this.getResources().getDrawable(ViewDrawables.switchThumb) : thumbDrawable2; 
		
		// 保存各个Drawable  
		this.offDrawable = offDrawable1;  
		this.onDrawable = onDrawable1;  
		this.backDrawable = backDrawable1;  
		this.thumbDrawable = thumbDrawable1; 
		
		this.offMask = this.getResources().getDrawable(ViewDrawables.switchOffMask);
		this.onMask = this.getResources().getDrawable(ViewDrawables.switchOnMask);
		
		// 对offDrawable、onDrawable设置Bounds，通过getIntrinsicWidth()获得图片原始的宽高。
		// （注：这里设置了Bounds后，在onDraw()中绘制的区域由这里决定，而不是 getRight() getLeft()决定的）  
		offDrawable.setBounds(0, 0, offDrawable.getIntrinsicWidth(), offDrawable.getIntrinsicHeight());  
		offDrawable.setCallback(this);  
		onDrawable.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());  
		onDrawable.setCallback(this);
		
		backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());  
		backDrawable.setCallback(this);
		
		thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());  
		thumbDrawable.setCallback(this);
		
		offMask.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());  
		offMask.setCallback(this);
		
		onMask.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());  
		onMask.setCallback(this);
		
		// The range runs from minus the width difference up to maxPosition; an on drawable 120
		// wide and a frame 60 wide give minPosition -60. The thumb is then placed for the checked
		// state without animation, and layout is requested because the switch size feeds onMeasure
		// and onLayout.
		minPosition = (onDrawable1.getIntrinsicWidth() - offDrawable1.getIntrinsicWidth()) * -1;
		
		moveThumb(isChecked()?minPosition:maxPosition);
	
		// 请求重新对控件进行布局  
		requestLayout();  
	}  
	  
	@Override  
	protected void onDraw(Canvas canvas) {  
		// 每次调用onDraw()，都使用super.onDraw(canvas)绘制原始的CompoundButton
		super.onDraw(canvas);  
		canvas.save(); 
		
		canvas.translate(thumbLeft, thumbTop); 
		// The track layer needs a bitmap-backed on drawable; if toBitmap returns null, no track or
		// mask is drawn.
		if (onDrawable != null && backDrawable != null){
			Bitmap onBitmap = toBitmap(onDrawable);  
			if(backDrawable != null && onBitmap != null && !onBitmap.isRecycled()){
				// The offscreen layer limits SRC_IN to the back drawable's pixels. The mask or on
				// bitmap shows only where the track is opaque, and nothing else the view drew is
				// touched.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);  
				backDrawable.draw(canvas);				
				paint.setXfermode(xfermode); 							
				// At maxPosition the on mask and at minPosition the off mask is drawn at the thumb
				// offset; between them the on bitmap follows the thumb.
				if(thumbPosition == maxPosition){
					Bitmap onMaskBitmap = toBitmap(onMask);  
					canvas.drawBitmap(onMaskBitmap, thumbPosition, 0, paint);  
				}else if(thumbPosition == minPosition){
					Bitmap offMaskBitmap = toBitmap(offMask);  
					canvas.drawBitmap(offMaskBitmap, thumbPosition, 0, paint);  
				}else{
					canvas.drawBitmap(onBitmap, thumbPosition, 0, paint);  				
				}				
				// The transfer mode is cleared so the frame and thumb below draw normally with the
				// shared paint.
				paint.setXfermode(null);
				canvas.restoreToCount(sc);  				
			}
		}
		
		if (offDrawable != null){
			offDrawable.draw(canvas);
		}
			
		if (thumbDrawable != null){
			Bitmap switchBitmap = toBitmap(thumbDrawable);					
			if(switchBitmap != null && !switchBitmap.isRecycled()){
				canvas.drawBitmap(switchBitmap, thumbPosition, 0, paint); 
			}
		}

		canvas.restore(); 
	}  
	  
	@Override  
	protected void onLayout(boolean changed, int left, int top, int right,  
		int bottom) {  
		super.onLayout(changed, left, top, right, bottom);  
		Drawable[] drawables = getCompoundDrawables();  
		int paddingRight = 0, paddingBottom = 0, paddingTop = 0;  
		// Top, right and bottom compound drawables shift the switch; the left one is ignored
		// because the switch sits on the right.
		if (drawables != null) {  
			if (drawables.length > 1 && drawables[1] != null) { 
				paddingTop = drawables[1].getIntrinsicHeight()  
				+ getCompoundDrawablePadding();  
			}  
			if (drawables.length > 2 && drawables[2] != null) {  
				paddingRight = drawables[2].getIntrinsicWidth()  
				+ getCompoundDrawablePadding();  
			}  
			if (drawables.length > 3 && drawables[3] != null) {  
				paddingBottom = drawables[3].getIntrinsicHeight()  
				+ getCompoundDrawablePadding();  
			}  
		}  
		// 设置偏移距离  
		thumbLeft = getWidth() - (offDrawable != null ? offDrawable.getIntrinsicWidth() : 0) - getPaddingRight() - paddingRight;  
		thumbTop = (getHeight() - (offDrawable != null ? offDrawable.getIntrinsicHeight() : 0) - paddingBottom + paddingTop) / 2;  
		switchBounds.set(thumbLeft, thumbTop, thumbLeft + (offDrawable != null ? offDrawable.getIntrinsicWidth() : 0), thumbTop + (offDrawable != null ? offDrawable.getIntrinsicHeight() : 0));  
	}  
	  
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		int width, height;  
		// 根据测量宽度的“测量规则”，确定控件宽度  
		switch (MeasureSpec.getMode(widthMeasureSpec)) {  
		  
			case MeasureSpec.EXACTLY:  
				// 宽度为确定值的情形  
				width = MeasureSpec.getSize(widthMeasureSpec);  
				break;  
			  
			// 宽度未指定的情形，宽度为“textWidth+off、on区域宽度” 
			case MeasureSpec.AT_MOST:  
			case MeasureSpec.UNSPECIFIED:  
			default:  
				// Here the width is only the compound paddings, which include the switch through
				// getCompoundPaddingRight. The text width comes from the superclass measure below.
				width = getCompoundPaddingLeft() + getCompoundPaddingRight();  
				break;  
		}  
		  
		// 根据测量高度的“测量规则”，确定控件高度  
		switch (MeasureSpec.getMode(heightMeasureSpec)) {  
		  
			case MeasureSpec.EXACTLY:  
				// 高度为确定值的情形  
				height = MeasureSpec.getSize(heightMeasureSpec);  
				break;  
			  
			// 高度未指定的情形，宽度为"textHeight、off/on区域高度"  
			case MeasureSpec.AT_MOST:  
			case MeasureSpec.UNSPECIFIED:  
			default:  
				height = getCompoundPaddingTop() + getCompoundPaddingBottom()  
				+ (offDrawable != null ? offDrawable.getIntrinsicHeight() : 0);  
		}  
		// 使用setMeasuredDimension保存控件宽高  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		// The larger of the switch-based size and the TextView's own measured size wins; 96
		// computed against 250 measured keeps 250.
		width = width < getMeasuredWidth() ? getMeasuredWidth() : width;  
		height = height < getMeasuredHeight() ? getMeasuredHeight() : height;  
		  
		setMeasuredDimension(width, height);  
	}  

	@Override  
	public boolean onTouchEvent(MotionEvent ev) {
		  switch (ev.getActionMasked()) { 
		    case MotionEvent.ACTION_DOWN:
		      // Only a press inside the switch on an enabled view starts a gesture. Clickable is
		      // turned off so the base handling does not also treat it as a click, since the
		      // toggle happens here on release.
		      if (isEnabled() && switchBounds.contains(ev.getX(), ev.getY())) {
		        touchMode = 1;
		        dragDistance = 0;
		        lastTouchX = ev.getX();
		        setClickable(false); 
		      }
		      break;
		    case MotionEvent.ACTION_MOVE:
		      final float x3 = ev.getX();
		      switch (touchMode) {
		        case 1:
		          final float deltaX = Math.abs(x3 - lastTouchX);
		          // Once horizontal travel passes touchSlop, the gesture becomes a drag and the
		          // parent is told not to intercept. lastTouchX resets so the slop itself does not
		          // move the thumb.
		          if (deltaX > touchSlop) {
		            touchMode = 2;
		            ViewParent parent = getParent();
		            if (parent != null) {
		              parent.requestDisallowInterceptTouchEvent(true);
		            }
		            lastTouchX = x3;
		            return true;
		          }
		          break;
		        case 2:
		          float newDelta = x3 - lastTouchX;
		          // Only the clamped move is added, so pushing past either end does not grow
		          // dragDistance.
		          dragDistance += moveThumb(thumbPosition + (int) newDelta);
		          lastTouchX = x3;
		          invalidate();
		          return true;
		      }
		      break; 
		    case MotionEvent.ACTION_UP:
		      setClickable(true);  
		      if (touchMode == 2) {
		        touchMode = 0;
		        // A drag of at least dragRatio of the frame width toggles. With a 60-pixel frame
		        // the threshold is 12, so a 15-pixel drag toggles and a 10-pixel drag animates
		        // back.
		        if (Math.abs(dragDistance) >= Math.abs(offDrawable.getIntrinsicWidth() * dragRatio)){
		        	toggle();
		        }else{
		        	animator.animateToState(isChecked());
		        }

		        break;
		      }		      
		      // A press that never passed touchSlop counts as a tap and toggles.
		      if(touchMode == 1){
		    	  touchMode = 0;
		    	  toggle();
		      }
		      break;
		    case MotionEvent.ACTION_CANCEL:
		    case MotionEvent.ACTION_OUTSIDE:
		      setClickable(true);  
		      // A cancelled drag returns to the current state without toggling.
		      if (touchMode == 2) {
		        touchMode = 0;
		        animator.animateToState(isChecked());
		        break;
		      }
		      touchMode = 0;
		      break;
		  }

		  super.onTouchEvent(ev);
		  // Every event counts as handled while the view is enabled, even one outside the switch.
		  return isEnabled(); 
	  }  
	  
  		@Override  
  		public void setChecked(boolean checked) {
		    // The XOR is true only for a real change. super runs first so isChecked() already
		    // holds the new value. The animator is used only once the view has a width and the
		    // animator exists, because the superclass constructor can call setChecked before init
		    // runs. Otherwise the thumb jumps to its end.
		    boolean stateChanged = isChecked() ^ checked;
		    super.setChecked(checked);
		    if (stateChanged) {
		      if (getWidth() > 0 && animator != null) {
		        animator.animateToState(checked);
		      } else {
		        moveThumb(isChecked()?minPosition:maxPosition);
		      }
		    } 
  		}  
  	
  		@Override  
  		protected boolean verifyDrawable(Drawable who) {  
  			// 当控件内该Drawable状态发生改变，则重绘控件  
  			return super.verifyDrawable(who) || (who == offDrawable)  
  			|| (who == onDrawable) || (who == backDrawable) || (who == thumbDrawable);  
  		}
  		
		/**
		 * Unwraps containers such as state lists to their current child and returns a
		 * BitmapDrawable's own bitmap; any other drawable gives null.
		 */
		private static Bitmap toBitmap(Drawable drawable) {
				Bitmap bitmap = null;
				if (drawable != null) {			
					if (drawable instanceof DrawableContainer) {					
						bitmap = toBitmap(((DrawableContainer) drawable).getCurrent()); 
					} else if (drawable instanceof BitmapDrawable){
						bitmap = ((BitmapDrawable) drawable).getBitmap();
					}
				}
				return bitmap;
			}
	  
  		private void init(AttributeSet attrs) {
  			setGravity(Gravity.CENTER_VERTICAL);  	  
  			// These objects are created first because setDrawables, setChecked, onLayout and
  			// onDraw all use them.
  			paint = new Paint();
  			paint.setColor(0xffff0000);
  			
  			xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  			animator = new SwitchAnimator(this, getContext(), new AccelerateDecelerateInterpolator());
  			switchBounds = new RectF();
  			// Without attributes no drawables are set, the switch has zero size, and textPadding
  			// keeps its default of 16.
  			if (attrs != null && getContext() != null) {  
  				TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.switchButton);  
  				if (a != null) {
  					this.textPadding = (int) a.getDimension(ViewStyleables.switchButtonTextPadding, 0); 
  					setDrawables(a.getDrawable(ViewStyleables.switchButtonOffDrawable), a.getDrawable(ViewStyleables.switchButtonOnDrawable),  
  							a.getDrawable(ViewStyleables.switchButtonBackDrawable), a.getDrawable(ViewStyleables.switchButtonThumbDrawable));  
					a.recycle();  
				}  
			}  
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  
			setChecked(isChecked());  
			setClickable(true); 
		}
}
