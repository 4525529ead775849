/*
 * Shows one recommended app as a labeled icon tile and runs its download-and-install flow. bind()
 * links the view and its RecommendItem both ways and sets a ProgressDrawable as the top compound
 * drawable, which the setCompoundDrawables override stores in progressDrawable. The progress and
 * state callbacks, startLoading and stopLoading all act through that field. Icon taps reach
 * handleClick, which needs setLauncher to have been called first.
 */
package com.tallalix.home.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.IconHost;
import com.tallalix.home.Launcher;
import com.tallalix.home.ProgressDrawable;
import com.tallalix.home.Utilities;
import com.tallalix.home.recommend.RecommendItem.DownloadState;

public class RecommendView extends TextView implements IconHost, RecommendCallback{
	protected Drawable icon;
	protected Rect iconBounds;
	protected ProgressDrawable progressDrawable;
	protected Paint paint;
	protected Launcher launcher;
	protected RecommendItem item;
	protected int touchState = 0;
    protected long lastClickTime = 0 ;
    
	public RecommendView(Context context) {
		this(context, null);		
	}
	
	public RecommendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	/**
	 * When the label size mode preference is 1, the stored pixel size replaces the theme size,
	 * falling back to app_text_size if nothing is stored. The badge bounds sit at the view origin
	 * at the drawable's intrinsic size.
	 */
	public RecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		Resources res = context.getResources();
        int normalSize = res.getDimensionPixelSize(R.dimen.app_text_size);
        SharedPreferences prefs = com.tallalix.util.PreferenceUtils.getPreferences(context);
        if (prefs.getInt("launcher_label_size_mode", 0) == 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, prefs.getInt("launcher_label_size", normalSize));
        }
   
		icon = res.getDrawable(R.drawable.download_drawable);		
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();			
		iconBounds = new Rect(0, 0, w, h);		
		paint = new Paint();
		paint.setAntiAlias(true);	
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x64000000);
	}

	/**
	 * Without a network only a toast appears. A more item opens an external splash activity in a
	 * new task. Otherwise NONE either installs a file already present or asks to confirm a
	 * download, DOWNLOADED installs, and DOWNLOADING ignores the tap.
	 */
	private void handleClick(){
		if(!Utilities.isNetworkConnected(launcher)){
			launcher.showToastMsg(R.string.network_error);
			return;		
		}
	
		if(item.isMore){	
		    Intent intent = Intent.makeMainActivity(
			new ComponentName("com.obtezo.market", "com.obtezo.market.Splash"));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    launcher.startActivity(intent);
		} else {
			if(item.state == DownloadState.NONE){			
			    if(launcher.isFileExists(item.packageName)){
				    Utilities.installNewApp(launcher, item.packageName);
			    }else{
				    launcher.showConfirmDownloadDialog(item.title, item.url, item.packageName);					
			    }
		    } else if(item.state == DownloadState.DOWNLOADED){
			    Utilities.installNewApp(launcher, item.packageName);
		    }
		}
	}
	
	/**
	 * The first call while the state is NONE only switches it to DOWNLOADING and repaints the
	 * badge area so the badge goes away. That call's progress value is dropped; later calls pass
	 * progress to the drawable together with paint.
	 */
	@Override
	public void updateProgress(float progress){
		if(item.state == DownloadState.NONE){		
			item.state = DownloadState.DOWNLOADING;
			invalidate(iconBounds);
		} else if(progressDrawable != null){
			progressDrawable.setProgress(paint, progress);	
		}
	}
	
	/**
	 * Other state codes are ignored. Completion fills the progress to 1.0 and starts installation
	 * at once, while a reset clears progress to 0 with a null paint.
	 */
	@Override
	public void onStateChanged(int state){
		// 8: download finished
		if(state == 8){
			item.state = DownloadState.DOWNLOADED;
			if(progressDrawable != null){
				progressDrawable.setProgress(paint, 1.0f);
			}
			Utilities.installNewApp(launcher, item.packageName);
		// 16: download reset
		} else if(state == 16){
			item.state = DownloadState.NONE;
			if(progressDrawable != null){
				progressDrawable.setProgress(null, 0.0f);
			}
		}
	}
	
	/**
	 * Runs on every dispatchDraw. NONE paints the badge, DOWNLOADED restarts the loading animation
	 * and dims the label on each draw, and DOWNLOADING or more items add nothing.
	 */
	public void drawIcon(Canvas canvas){		
		if(!item.isMore){		
			if(item.state == DownloadState.NONE){		
				icon.setBounds(iconBounds);
				icon.draw(canvas);			
			} else if(item.state == DownloadState.DOWNLOADED){
				startLoading();				
				setTextColor(0x64FFFFFF);
			}
		}
	}
	
	public void setLauncher(Launcher launcher){
		this.launcher = launcher;
	}
	
	public void bind(RecommendItem item){
		this.item = item;
		item.view =this;		
		
		// setCompoundDrawablesWithIntrinsicBounds passes through the overridden
		// setCompoundDrawables, so progressDrawable refers to this new drawable afterwards.
		ProgressDrawable d = new ProgressDrawable(item.iconBitmap);
		setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);		
		setText(item.title);
		setTag(item);
	}
	
	/**
	 * The hit area is the top drawable's bounds, shifted right by the left padding and stretched
	 * down by the top padding plus two label lines, so taps on the title also count. For example,
	 * bounds (0,0,96,96), padding 8 left and 4 top, and line height 20 give (8,0,104,140). With no
	 * top drawable every point counts.
	 */
	public boolean isTouchOnIcon(MotionEvent event){
		Drawable[] drawables = getCompoundDrawables();				
		if (drawables[1] != null) {
			Rect r = new Rect();			
			int tw = getPaddingLeft();
			int th = getPaddingTop();
			int ch = getLineHeight() * 2;
			Rect b = drawables[1].getBounds();
			r.left = b.left + tw;
			r.right = b.right + tw;
			r.top = b.top;
			r.bottom = b.bottom + th + ch;
			if(!r.contains((int)event.getX(), (int)event.getY())){
				return false;
			}
		}
		
		return true;
	}

	@Override 
	protected void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);
		// Drawing after super puts the badge above the label and icon.
		drawIcon(canvas);	
	}
	

	@Override
	public void draw(Canvas canvas){		
		super.draw(canvas);
		
	}

	@Override
	public void startLoading(){
		if(progressDrawable != null){
			progressDrawable.reset();
			progressDrawable.start();
		}
	}

	@Override
	public void stopLoading(){
		if(progressDrawable != null){	
			progressDrawable.setColorFilter(null);
			progressDrawable.stop();	
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		boolean value = true;
		// A press outside the icon area is consumed here, before the base class or startLoading
		// sees it.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!isTouchOnIcon(event)){
				return value;
			}
		}
		
		// ACTION_CANCEL stops loading like ACTION_UP, but only ACTION_UP runs handleClick.
		value = super.onTouchEvent(event);
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				startLoading();
			break;

			case MotionEvent.ACTION_UP:			    
			case MotionEvent.ACTION_CANCEL:	
				if(event.getAction() == MotionEvent.ACTION_UP){
					handleClick();
				}
				// A downloaded item keeps animating, since drawIcon restarts it on every draw in
				// that state.
				if(item.state != DownloadState.DOWNLOADED){					
					stopLoading();
				}
			break;
		}
		
		return value;
	}
	
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
		super.setCompoundDrawables(left, top, right, bottom);
		Drawable[] drawables = getCompoundDrawables();	
		// Only a ProgressDrawable in the top slot replaces the stored reference; any other
		// drawable leaves progressDrawable as it was.
		if(drawables != null && drawables[1] != null && drawables[1] instanceof ProgressDrawable){
			progressDrawable = (ProgressDrawable)drawables[1];
		}
	}

}
