package com.tallalix.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tallalix.freemelite.R;

/**
 * Folder picker item that tracks a committed selection and a pending one, and draws a tag while
 * the pending one is set.
 */
public class FolderItemView extends BubbleTextView {
    private boolean mChoosed = false;
    /**
     * mTmpChoosed is the state being edited by clicks. mChoosed is the last state set through
     * setChoosed.
     */
    private boolean mTmpChoosed = mChoosed;
    
    protected Drawable mSelectedTagBg = null;
    
    
    public FolderItemView(Context context) {
        this(context, null);
    }

    /**
     * Construct a new text view with the given attributes.
     *
     * @param context The current context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */

    public FolderItemView(Context context, AttributeSet attrs) {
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
    public FolderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectedTagBg = context.getResources().getDrawable(R.drawable.folder_selected_bg); 
        
    }
    
    private void drawSelectedTag(Canvas canvas){
        if(mTmpChoosed){
            initSelectedTagRect();
            canvas.save();
            // Offsetting by the scroll position pins the tag to the view's top-left corner.
            canvas.translate(getScrollX(), getScrollY());
            
            mSelectedTagBg.draw(canvas);
            
            canvas.translate(-getScrollX(), -getScrollY());
            canvas.restore();
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The tag is drawn after the full view, including children and foreground, so it stays on
        // top.
        super.draw(canvas);
        
        drawSelectedTag(canvas);
        
    }

    public boolean getIsChoosed() {
        return mChoosed;
    }
    
    /**
     * True only when clicks have toggled the pending state away from the last committed value.
     */
    public boolean getIsStateChanged() {
        return (mTmpChoosed != mChoosed);
    }
    
    public boolean getTmpChoosed() {
        return mTmpChoosed;
    }
    
    /**
     * The bounds are reset on every draw as a square of folder_selected_size, anchored at 0,0.
     */
    public void initSelectedTagRect(){
        int sw = getContext().getResources().getDimensionPixelOffset(R.dimen.folder_selected_size);
        int sh = getContext().getResources().getDimensionPixelOffset(R.dimen.folder_selected_size);
        mSelectedTagBg.setBounds(0, 0, sw+0, sh+0);
    }
    
    /**
     * Sets both flags, so getIsStateChanged returns false until the next click.
     */
    public void setChoosed(boolean choosed){
        mTmpChoosed = choosed;
        mChoosed = choosed;
    }
    
    
    
    /**
     * Toggles only the pending state and redraws. The committed value is left as it was.
     */
    public void updateClickState(){
        mTmpChoosed = !mTmpChoosed;
        invalidate();
    }
    
}
