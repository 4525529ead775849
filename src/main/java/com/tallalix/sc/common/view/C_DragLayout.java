/*
 * Lets the user drag a main view sideways to reveal a left or right panel beneath it, with
 * ViewDragHelper doing the tracking and settling. Touches pass through onInterceptTouchEvent and
 * onTouchEvent into the helper. The helper's callback clamps the main view's offset mMainLeft,
 * lays the children out again and calls dispathDragEvent. That method turns the offset into a 0–1
 * fraction that drives the scale and fade effects, the Close/Draging/Open status and the listener.
 * mDirction picks which side can open, and the sizes and ranges set in onSizeChanged must exist
 * before any drag.
 */
package com.tallalix.sc.common.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.tallalix.sc.common.logs.C_Log;

/**
 * 滑动布局
 */
public class C_DragLayout extends FrameLayout {
	
	private static final String TAG="DragLayout";
    //状态枚举
    public enum Status {
        /**
         * Open and Close are the exact end offsets of the main view; updateStatus counts any
         * offset between them as Draging.
         */
        Open, Close, Draging
    };
    //方向
    public enum Direction {

        /**
         * Default gives no clamping bounds, a drag fraction of 0 and no status change, because
         * every direction check below only handles Left and Right.
         */
        Left, Right, Default
    };

    /**
     * Raw X of the last ACTION_DOWN seen while closed, used in onInterceptTouchEvent to spot
     * rightward moves; other actions reset it to 0.
     */
    float mDownX;
    //当前状态
    private Status mStatus = Status.Close;
    //拉拽方向
    private Direction mDirction = Direction.Right;
    
    /**
     * Changing the direction shifts the clamp bounds, the fraction formula and which panel is
     * animated on the next drag; it does not lay the views out again.
     */
    public void setDirction(Direction direction){
    	mDirction = direction;
    }
    
    public Direction getDirction(){
    	return mDirction ;
    }
    
    //滑动拖拽监听接口
    private C_DragLayout.OnDragListener mDragListener;

    //是否开启缩放效果、
    private boolean mScaleEnable = true;

    /**
     * Turning the effect off calls animBackView(1), so the current side's panel is left at full
     * scale, with no offset and full opacity, instead of frozen mid-drag.
     */
    public void switchScaleEnable(){
    	mScaleEnable = !mScaleEnable;
    	if(mScaleEnable == false)
    		animBackView(1);
    }

    //上层手势处理
    private GestureDetectorCompat mGestureDetector;
    /**
     * Votes in onInterceptTouchEvent: onScroll is true when the horizontal scroll distance is at
     * least the vertical one, so distanceX 12 with distanceY 5 counts as a sideways drag, and a
     * tie also counts.
     */
    GestureDetector.SimpleOnGestureListener mYGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
        	C_Log.logI("--distanceX = " + distanceX + " , distanceY = " + distanceY);
            if (Math.abs(distanceX) >= Math.abs(distanceY)){
                return true;
            }
            return false;
        }
    };
    //宽度
    private int mWidth;
    //高度
    private int mHeight;
    
    /**
     * Measured width of the right panel, which is also how far the main view may slide left
     * (mRangeRight).
     */
    private int mRightWidth;
    //左侧拉拽范围
    private int mRangeLeft;
    //右侧拉拽范围
    private int mRangeRight;
    //左侧内容
    private View mLeftContent;
    //右侧内容
    private View mRightContent;
    //主内容
    private View mMainContent;
    
    /**
     * Current left offset of the main view: 0 when closed, from 0 up to mRangeLeft for Left, and
     * from -mRangeRight up to 0 for Right.
     */
    private int mMainLeft = 0;
    
    //--------------------------------------------------------------------------------
    /**
     * View回调
     */
    ViewDragHelper.Callback mCallBack = new ViewDragHelper.Callback() {

        /**
         * 当拖拽状态改变的时候
         */
        @Override
        public void onViewDragStateChanged(int state) {
            if(mStatus == Status.Close && state == ViewDragHelper.STATE_IDLE && mDirction == Direction.Right){
                mDirction = Direction.Right;
            }
        }
        
        /**
         * 当位置改变的时候
         */
        @Override
        public void onViewPositionChanged(View changedView, int left,
                                          int top, int dx, int dy) {

            // Dragging the main view gives its new left directly; dragging a panel moves the
            // offset by the same dx, so either one ends up moving the main view.
            if(changedView == mMainContent)
                mMainLeft = left;
            else
                mMainLeft += dx;

            // Both arguments are equal, so this only pulls the offset back inside the current
            // direction's bounds.
            mMainLeft = clampResult(mMainLeft,mMainLeft);
            
            // The helper has just moved a panel itself; laying out again puts the panel back in
            // its fixed place and moves the main view to the new offset.
            if (changedView == mLeftContent || changedView == mRightContent) {
                layoutContent();
            }
            dispathDragEvent(mMainLeft);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity above 1 px/s sets flingLeft and below -1 sets flingRight; inside that band
            // the release is decided by how far the main view has moved.
            boolean flingLeft = xvel > 1;
            boolean flingRight = xvel < -1;

            if(!flingLeft && !flingRight){
                if (releasedChild == mLeftContent) {
                    // Releasing the left panel needs 70% of the range: with mRangeLeft 648, an
                    // offset above 453.6 opens.
                    if (mMainLeft > mRangeLeft * 0.7f) {
                        open(true,mDirction);
                    } else {
                        close(true);
                    }
                } else if (releasedChild == mMainContent) {
                    // Releasing the main view needs only 30% of either range, e.g. more than 194.4
                    // of 648 to the right, or more than 90 of 300 to the left.
                    if (mMainLeft > mRangeLeft * 0.3f) {
                        open(true,mDirction);
                    }else if(-mMainLeft > mRangeRight * 0.3f){
                        open(true,mDirction);
                    } else {
                        close(true);
                    }
                } else if (releasedChild == mRightContent){
                    if (-mMainLeft > mRangeRight * 0.7f) {
                        open(true,mDirction);
                    } else {
                        close(true);
                    }
                } else {
                    close(true);
                }
            }else if(flingLeft && mDirction == Direction.Left){
                open(true,mDirction);
            }else if(flingRight && mDirction == Direction.Right){
                open(true,mDirction);
            }else
                close(true);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
        	C_Log.logI("clampViewPositionHorizontal left: "+left+" dx: "+dx+" mRange: "+mRangeLeft);
        	// The proposed position is mMainLeft plus dx. Inside the bounds the helper's own left
        	// is kept, and outside them it snaps to the bound: for Right with mRangeRight 300,
        	// mMainLeft -280 and dx -40 give -320, which is returned as -300.
        	return clampResult(mMainLeft+dx,left);
        }

        /**
         * 返回拖拽的范围,不对拖拽进行真正的限制，仅仅决定了动画执行速度
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
        	C_Log.logI("getViewHorizontalDragRange child = "+child + ",mWidth = " + mWidth);
            // A positive value also lets the helper count horizontal moves past the touch slop as
            // drags of a child.
            return mWidth;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
        }
        
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
        	C_Log.logI("tryCaptureView: "+ (child == mMainContent) + " : "+ (child == mLeftContent) + " : "+ (child == mRightContent));
            // Every child may be captured, including the panels; onViewPositionChanged turns a
            // panel drag into a move of the main view.
            return true;
        }
    };
    
    private ViewDragHelper mDragHelper;
    
    /**
     * Left bounds the offset to 0..mRangeLeft and Right to -mRangeRight..0, while Default has no
     * bounds; inside the bounds it returns current, not proposed.
     */
    private int clampResult(int proposed,int current){
    	Integer leftBound = null;
        Integer rightBound = null;
        if(mDirction == Direction.Left){
            leftBound = 0;
            rightBound = 0 + mRangeLeft;
        }else if (mDirction == Direction.Right){
            leftBound = 0 - mRangeRight;
            rightBound = 0;
        }

        if (leftBound != null && proposed < leftBound) {
            current = leftBound;
        } else if (rightBound != null && proposed > rightBound) {
            current = rightBound;
        }
        return current;
    }
    /**
     * 动画执行
     * @param percent
     */
    private void animViews(float percent){
    	C_Log.logI("percent: "+percent);
        //整个View的缩放动画
        animMainView(percent);
        animBackView(percent);
    }
    //处理背景的view
    private void animBackView(float percent){
        // As percent goes from 0 to 1, the panel grows from half to full scale, fades in and
        // slides into place. With mRightWidth 300 and percent 0.5, the right panel has scale 0.75
        // and is shifted 225 px right, down from 450 at percent 0.
        if(mDirction == Direction.Right){
            ViewHelper.setScaleX(mRightContent, 0.5f + 0.5f * percent);
            ViewHelper.setScaleY(mRightContent, 0.5f + 0.5f * percent);
            //右侧面板的移动动画
            ViewHelper.setTranslationX(mRightContent, evaluate(percent, mRightWidth + mRightWidth/2.0f, 0.0f));

            ViewHelper.setAlpha(mRightContent, percent);
        }else{
            // The left panel starts shifted half the main width to the left and reaches its place
            // when percent is 1.
            ViewHelper.setScaleX(mLeftContent, 0.5f + 0.5f * percent);
            ViewHelper.setScaleY(mLeftContent, 0.5f + 0.5f * percent);
            //左侧面板的移动动画
            ViewHelper.setTranslationX(mLeftContent, evaluate(percent, -mWidth/2.0f, 0.0f));

            ViewHelper.setAlpha(mLeftContent, percent);
        }
    }
    private void animMainView(float percent){
        // Holds the main view's scale, from 1 when closed down to 0.84 at full open; it stays null
        // for Default, so nothing changes then.
        Float rotation = null; 
        
        if(mDirction == Direction.Left){
            rotation = 1.0f - percent * 0.16f;
        }else if(mDirction == Direction.Right){
            rotation = 1.0f - percent * 0.16f;
        }
        
        if(rotation != null){
            // For Right the pivot is the right edge, so the main view shrinks towards the side it
            // slides to; for Left it shrinks about its horizontal center.
            if(mDirction == Direction.Right){
                ViewHelper.setPivotX(mMainContent, mWidth);							//枢纽矢量x
                ViewHelper.setPivotY(mMainContent, (mHeight - 100)/2.0f);				//枢纽矢量y
            }else{
                ViewHelper.setPivotX(mMainContent, mWidth/2.0f);						//枢纽矢量x
                ViewHelper.setPivotY(mMainContent, (mHeight - 100)/2.0f);				//枢纽矢量y
            }
            
            ViewHelper.setScaleX(mMainContent, rotation);			//X缩放
            ViewHelper.setScaleY(mMainContent, rotation);			//Y缩放
        }
    }
    /**
     * Linear interpolation: fraction 0 gives startValue and 1 gives endValue, so 0.25 between 0
     * and 100 gives 25.
     */
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
    private int caculateValue(float fraction,Object startValue, Object endValue) {
        int startInt = (Integer)startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer)endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return (int)((endA - startA) * fraction + startA) << 24 |
                (int)((endR - startR) * fraction + startR) << 16 |
                (int)((endG - startG) * fraction + startG) << 8 |
                (int)((endB - startB) * fraction + startB);
    }
    //--------------------------------------------------------------------------------
    
    /**
     * 构造函数
     *
     * @param context
     */
    public C_DragLayout(Context context) {
        this(context, null);
    }

    /**
     * @param context
     * @param attrs
     */
    public C_DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public C_DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper and the gesture detector are built here, so both exist before any touch event
        // reaches the layout.
        mDragHelper = ViewDragHelper
                .create(this, mCallBack);//Creates a new ViewDragHelper instance.
        mGestureDetector = new GestureDetectorCompat(context, mYGestureListener);
    }
    /**
     * 界面完成加载的时候会调用
     */
    @Override
    protected void onFinishInflate() {
        C_Log.logI("--onFinishInflate");
        // Child order in the layout fixes the roles: the first child is the left panel, the second
        // the right panel, and the third the main view, drawn on top.
        mLeftContent = getChildAt(0);
        mRightContent = getChildAt(1);
        mMainContent = getChildAt(2);
    }
    /**
     * 大小发生改变的时候回调用
     *
     * @param w    新的宽度
     * @param h    新的高度
     * @param oldw 以前的宽度
     * @param oldh 以前的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        C_Log.logI("--onSizeChanged");
        // Sizes come from the main view and the right panel; the left range is 60% of the main
        // width, e.g. 648 for 1080 px.
        mWidth = mMainContent.getMeasuredWidth();
        mHeight = mMainContent.getMeasuredHeight();
        
        mRightWidth = mRightContent.getMeasuredWidth();
        
        mRangeLeft = (int) (mWidth * 0.6f); //左侧显示的范围
        mRangeRight = mRightWidth;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        C_Log.logI("--onMeasure");
    }
    /**
     * 指定每一个子view的大小和位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       C_Log.logI("--onLayout");
       // Only layoutContent places the children, so their positions follow mMainLeft rather than
       // FrameLayout gravity.
       layoutContent();
       // Panels are hidden when closed and shown when open; while dragging, their visibility stays
       // as dispathDragEvent set it.
       if(getStatus() == Status.Close){
       	mRightContent.setVisibility(View.INVISIBLE);
       	mLeftContent.setVisibility(View.INVISIBLE);
       }else if(getStatus() == Status.Open){
       	mRightContent.setVisibility(View.VISIBLE);
       	mLeftContent.setVisibility(View.VISIBLE);
       }
    }

    /**
     * 处理拖动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper, and any exception it throws is printed and dropped;
        // returning true keeps the rest of the gesture coming here.
        try {
            mDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * @methodName:layoutContent
     * @return:void
     * @discription:处理侧边布局刚刚尽出来时候的问题
     */
    private void layoutContent() {
        // The left panel fills the layout and the right panel is pinned to the right edge at its
        // own width; only the main view moves, by mMainLeft.
        mLeftContent.layout(0, 0, mWidth, mHeight);
        mRightContent.layout(mWidth - mRightWidth, 0, mWidth, mHeight);
    	mMainContent.layout(mMainLeft, 0, mMainLeft + mWidth, mHeight);
    }

    @Override
    public void computeScroll() {
        // While open or close settles after smoothSlideViewTo, each frame moves the main view,
        // which runs onViewPositionChanged, and posts the next frame until settling ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
    
    protected void dispathDragEvent(int mMainLeft2) {
    	C_Log.logI("--dispathDragEvent "+mMainLeft2);
        // Fraction of the way open: Left uses mMainLeft / mRangeLeft, and Right uses the absolute
        // offset over mRangeRight, so -150 with mRangeRight 300 gives 0.5; Default leaves 0.
        float percent = 0f;
        if(mDirction == Direction.Left)
            percent = mMainLeft2 / (float) mRangeLeft;
        else if(mDirction == Direction.Right){
            percent = Math.abs(mMainLeft2) / (float) mRangeRight;
        }
        if (mDragListener != null) {
            mDragListener.onDrag(percent);
        }
        
        if(mScaleEnable){
        	animViews(percent);
        }
        // A status change is found by comparing with the value before updateStatus; the listener
        // only hears onStartOpen, onOpen or onClose when the status changes.
        Status lastStatus = mStatus;
        if (updateStatus() != lastStatus) {
            if (lastStatus == Status.Close && mStatus == Status.Draging) {
            	// On leaving Close, only the current side's panel is shown and the other is set to
            	// GONE, so a single panel is visible during the drag.
            	mLeftContent.setVisibility(mDirction == Direction.Left ? View.VISIBLE: View.GONE);
            	mRightContent.setVisibility(mDirction == Direction.Right ? View.VISIBLE: View.GONE);
                if(mDragListener != null)
                    mDragListener.onStartOpen(mDirction);
            }
            if (mStatus == Status.Close) {
                if(mDragListener != null)
                    mDragListener.onClose();
            } else if (mStatus == Status.Open) {
                if(mDragListener != null)
                    mDragListener.onOpen();
            }
        }
        // Once the status is Open or Close, both panels are set by it, overriding the GONE above.
        if(getStatus() == Status.Close){
        	mRightContent.setVisibility(View.INVISIBLE);
        	mLeftContent.setVisibility(View.INVISIBLE);
        }else if(getStatus() == Status.Open){
        	mRightContent.setVisibility(View.VISIBLE);
        	mLeftContent.setVisibility(View.VISIBLE);
        }
    }
    /**
     * @methodName:updateStatus
     * @return:Status
     */
    private Status updateStatus() {
    	// Exact equality decides the two ends, which the clamp makes reachable, and any other
    	// offset is Draging; Default leaves the status as it was.
    	if(mDirction == Direction.Left){
            if (mMainLeft == 0) {
                mStatus = Status.Close;
            } else if (mMainLeft == mRangeLeft) {
                mStatus = Status.Open;
            } else {
                mStatus = Status.Draging;
            }
    	}else if(mDirction == Direction.Right){
    		if (mMainLeft == 0) {
                mStatus = Status.Close;
            } else if (mMainLeft == (0 - mRangeRight)) {
                mStatus = Status.Open;
            } else {
                mStatus = Status.Draging;
            }
    	}
        return mStatus;
    }
    /**
     * @methodName:close
     * @return:void
     * @discription: 关闭
     */
    public void close() {
        close(true);
    }
    /**
     * @param animate
     * @methodName:close
     * @return:void
     * @discription:关闭
     */
    public void close(boolean animate) {
        // The target is set first, so layoutContent and the callbacks see the closed offset.
        mMainLeft = 0;
        if (animate) {
            // smoothSlideViewTo returns false when the main view is already there, so no frame is
            // posted; otherwise computeScroll drives the motion and the callbacks deliver the
            // status updates.
            if (mDragHelper.smoothSlideViewTo(mMainContent, mMainLeft,0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation the views jump at once, and the status, effects and listener are
            // updated directly.
            layoutContent();
            dispathDragEvent(mMainLeft);
        }
    }
    /**
     * @methodName:open
     * @return:void
     * @discription: 打开
     */
    public void open() {
        open(true);
    }
    /**
     * @param animate
     * @methodName:open
     * @return:void
     * @discription:打开
     */
    public void open(boolean animate) {
        open(animate,mDirction);
    }
    /**
     * @param animate,direction
     * @methodName:open
     * @return:void
     * @discription:打开
     */
    public void open(boolean animate,Direction direction) {
        // Direction is stored before the target is picked, so opening to the other side re-aims
        // the clamping and effects; Default keeps the current offset.
        mDirction = direction;
        if(mDirction == Direction.Left)
            mMainLeft = mRangeLeft;
        else if(mDirction == Direction.Right){
            mMainLeft = 0 - mRangeRight;
        }
        if (animate) {
            if (mDragHelper.smoothSlideViewTo(mMainContent, mMainLeft,0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutContent();
            dispathDragEvent(mMainLeft);
        }
    }
    /**
     * @return
     * @description getStatus 返回打开状态
     */
    public Status getStatus() {
        return mStatus;
    }
    /**
     * @param listener
     * @methodName:setDragListener
     * @return:void
     * @discription: 设置监听回调
     */
    public void setDragListener(C_DragLayout.OnDragListener listener) {
        mDragListener = listener;
    }

    /**
     * @description OnDragListener 监听回调接口
     */
    public interface OnDragListener {
        public void onOpen();

        public void onClose();

        public void onDrag(float persent);
        
        public void onStartOpen(Direction direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        // Only while closed: after a down, a move with the finger to the right of its start is
        // passed to the children before the helper sees it.
        if(getStatus()== Status.Close){
            switch (action){
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
            break;
            case MotionEvent.ACTION_MOVE:
                if(event.getRawX() - mDownX > 0)
                    return false;
            break;
                default:
                    mDownX = 0;
                    break;
            }
        }

        boolean isIntercept = mDragHelper.shouldInterceptTouchEvent(event);
        // The non-short-circuit & feeds the event to both; intercepting needs the helper to want
        // the event and the gesture detector to report a mostly horizontal scroll.
        return isIntercept & mGestureDetector.onTouchEvent(event);
    }
}
