/*
 * Draws an uninstall badge on a launcher icon in an expand bar and turns touches into delete-mode
 * actions. ExpandBar.DELETE_MODE is a static flag shared by every instance. A move that comes more
 * than 800 ms after the press starts turns the flag on and refreshes the current bar. While it is
 * on, onDraw paints the badge. A press that starts inside the badge and ends on up or cancel asks
 * the current bar to delete this view. drawDelIcon computes the badge geometry and
 * checkUninstallPressed reuses it, so hit testing only matches after the view has been drawn in
 * delete mode.
 */
package com.tallalix.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

public class ExpandBarTextView extends BubbleTextView {

    /**
     * Badge origin inside the view, -1 until drawDelIcon first measures it.
     */
    private int mDelIconLeftPadding  = -1;    
    private int mDelIconTopPadding   = -1;
    
    /**
     * Badge size, copied from the uninstall bitmap during drawing.
     */
    private int mUninstallWidth   = -1;
    private int mUninstallHeight  = -1;
    
    
    private Paint mPaint =  new Paint();
    
    private long touchTime = 0;
    
    static final boolean DEBUG = false;
    private static final String TAG = "ExpandBarTextView";
    
    /**
     * Set by a down inside the badge and cleared by the next up or cancel.
     */
    private boolean mPressedDelIcon = false ;
    
    
    public ExpandBarTextView(Context context) {
        this(context, null);
    }

    /**
     * Construct a new text view with the given attributes.
     *
     * @param context The current context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */

    public ExpandBarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context The current context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *        will be applied (beyond what is included in the theme). This may
     *        either be an attribute resource, whose value will be retrieved
     *        from the current theme, or an explicit style resource.
     */
    public ExpandBarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mPaint.setFilterBitmap(true);
        
        setFreezing(true);
        
    }

    
    /**
     * The hit box runs from the view's top-left corner to the badge's far edge, not just over the
     * badge. With left 0, width 30, top 10 and height 30 it accepts x in 0..30 and y in 0..40.
     * While the fields are still -1 the bounds are -2, so nothing matches.
     */
    private boolean checkUninstallPressed(int x, int y){
        int centerX = mDelIconLeftPadding + mUninstallWidth;
        int centerY = mDelIconTopPadding + mUninstallHeight;
        
        return (x<=centerX && x>=0 && y<= centerY &&y>=0);
        
    } 

    @Override
    public void drawDelIcon(Canvas canvas){
       int scrollX = getScrollX();
       int scrollY = getScrollY();
        
        if(ExpandBar.DELETE_MODE){
            
            Bitmap uninstall = Utilities.getUnistallBitmap(getContext());
             
            
            if(uninstall !=null){
                // compute the position of the delete icon
                if(-1 != mDelIconLeftPadding && -1 == mDelIconTopPadding || getWidth() != 0 && getHeight() != 0){
                    FastBitmapDrawable d = getFastBitmapDrawable();
                    
                    mDelIconLeftPadding = 0;
                    // The icon's vertical inset minus its horizontal inset. For example, height
                    // 100, width 80 and a 60x60 icon give 20 - 10 = 10.
                    mDelIconTopPadding  = (getHeight() - d.getIntrinsicHeight())/2 - (getWidth() - d.getIntrinsicWidth())/2;                     

                    mUninstallWidth   = uninstall.getWidth();
                    mUninstallHeight  = uninstall.getHeight();
                }
                
                canvas.save();
                // Shifting by the scroll offset keeps the badge fixed to the visible area when the
                // text view's content is scrolled.
                canvas.translate(scrollX, scrollY);
                canvas.drawBitmap(uninstall, mDelIconLeftPadding, mDelIconTopPadding, mPaint);
                canvas.translate(-scrollX, -scrollY);
                canvas.restore();
            }else{
                Log.w(TAG,"drawDelIcon, mUninstallBitmap is null==========");
            }
            
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Blank placeholder buttons never get a badge.
        if (!mIsBlankButton) {
            drawDelIcon(canvas);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        final int x = (int)event.getX(); //相对于控件
        final int y = (int)event.getY(); //相对于控件         
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTime = System.currentTimeMillis();
                if(ExpandBar.DELETE_MODE && checkUninstallPressed(x, y)){
                    mPressedDelIcon = true;
                }
            break;
            case MotionEvent.ACTION_MOVE:
                long touchDur = System.currentTimeMillis() - mTouchTime;
                // The 800 ms long-press threshold is checked on each move event, and only when
                // delete mode is off.
                if(!ExpandBar.DELETE_MODE && touchDur > 800){
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);                
                    ExpandBar.DELETE_MODE = true;
                    if (null != mLauncher) {
                        Launcher.ExpandBarManager expandBarManager = mLauncher.getExpandBarManager();
                        if (null != expandBarManager) {
                            ExpandBar curExpandBar = expandBarManager.getCurrExpandBar();
                            if (null !=  curExpandBar) {
                                curExpandBar.refresh();
                            }
                            // The move is consumed once the manager exists, even if there is no
                            // current bar.
                            return true;
                        }
                    }
                }
                
            break;            
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a cancelled press that began on the badge still
            // deletes the icon.
            case MotionEvent.ACTION_CANCEL:
                if(mPressedDelIcon){
                    mPressedDelIcon = false;

                    if (null != mLauncher) {
                        Launcher.ExpandBarManager expandBarManager = mLauncher.getExpandBarManager();
                        if (null != expandBarManager) {
                            ExpandBar curExpandBar = expandBarManager.getCurrExpandBar();
                            if (null !=  curExpandBar) {
                                curExpandBar.deleteIcon(this);
                            }
                            return true;
                        }
                    }
                }else{
                    // In delete mode a release away from the badge only clears the dark effect and
                    // is consumed, so it never reaches super.onTouchEvent.
                    if(ExpandBar.DELETE_MODE){
                        clearDarkEffect();
                        return true;
                    }
                }
               
            break;
        }
        
        // Down events, and moves and releases not consumed above, fall through to BubbleTextView.
        return super.onTouchEvent(event);
    }    
    
    
}
