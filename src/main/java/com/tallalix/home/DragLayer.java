/*
 * Hosts the launcher's screens in a full-screen frame and handles several jobs before passing
 * input on to the drag controller. On touch down it lets widget resize frames, an open folder, the
 * hidden-apps view and the expand-bar folder claim the touch, and it turns vertical flings and
 * bottom-corner swipes over the normal workspace into configured gesture functions. It also flies
 * dropped DragViews to their target cells: the animateViewIntoPosition variants work out target
 * coordinates in this layer's space with getDescendantCoordRelativeToSelf, then animateView drives
 * one 0-to-1 animator held in mDropAnim, whose end style decides when the drag controller hears
 * that the drag ended. setup must run before the view is attached, touched or measured, because
 * those paths use mLauncher, mDragController and mMagicTrackManager directly.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.settings.GestureSharedPrefs;
import com.tallalix.hideapp.HideAppsFolder;
import com.tallalix.home.particle.MagicTrackManager;
import com.tallalix.home.settings.Setting;
import com.tallalix.util.VersionManager;

import java.util.ArrayList;

public class DragLayer extends FrameLayout implements ViewGroup.OnHierarchyChangeListener {
    /**
     * End styles read by animateView's end handler. DISAPPEAR and REMAIN_VISIBLE are handled the
     * same way there: the view is cleared at once. FADE_OUT first runs a 150 ms fade.
     */
    public static final int ANIMATION_END_DISAPPEAR = 0;
    public static final int ANIMATION_END_FADE_OUT = 1;
    public static final int ANIMATION_END_REMAIN_VISIBLE = 2;

    /**
     * Static flags shared with other classes. When sTidyUping and sStartTidyUpInFolder are both
     * true, a tap outside the open folder ends tidy-up instead of closing the folder.
     */
    public static boolean sStartTidyUpInFolder = false;
    public static boolean sStartTidyUpInSmallWorkspace = false;
    public static boolean sTidyUping = false;

    static final boolean DEBUG_ANIMATE = false;
    static final boolean DEBUG_DRAW = false;

    static final boolean DEBUG_KEY = false;

    static final boolean DEBUG = false;
    static final boolean DEBUG_ATTACH = false;
    static final boolean DEBUG_EVENTS = false;
    static final boolean DEBUG_LAYOUT = false;
    static final boolean DEBUG_FOCUS = false;
    static final boolean DEBUG_MEASURE = false;

    static final String TAG = "DragLayer";
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent, so it
     * is true while a gesture is in progress.
     */
    protected boolean mIsOnTouching;
    /**
     * Non-null only while a widget resize drag is in progress. While it is set, onTouchEvent
     * consumes every event, and it is cleared on up or cancel.
     */
    private AppWidgetResizeFrame mCurrentResizeFrame;

    private DragController mDragController;

    private Launcher mLauncher;
    private VelocityTracker mVelocityTracker;
    /**
     * Scratch coordinate pair shared by the coordinate helpers and the animateViewIntoPosition
     * variants. getDescendantRectRelativeToSelf overwrites it, so read any values held here before
     * calling that helper again.
     */
    private int[] mTmpXY = new int[2];
    /**
     * Touch-down point of the current resize drag. onTouchEvent subtracts it from later positions
     * to get the resize delta.
     */
    private int mXDown, mYDown;
    /**
     * Holds every resize frame added by addResizeFrame. Each one is also a child view, and
     * clearAllResizeFrames and removeResizeFrames keep the list and the children in step.
     */
    private final ArrayList<AppWidgetResizeFrame> mResizeFrames = new ArrayList<>();
    /**
     * The single drop animation currently running. It is a ValueAnimator from animateView or an
     * AnimatorSet from the batch variant. A new drop animation cancels the old one first.
     */
    private Animator mDropAnim = null;
    private ValueAnimator mFadeOutAnim = null;
    /**
     * With factor 1.5 a DecelerateInterpolator computes 1 - (1 - t)^3, a cubic ease-out. It is
     * used both to shorten durations for short distances and as the default timing curve.
     */
    private TimeInterpolator mCubicEaseOutInterpolator = new DecelerateInterpolator(1.5f);
    /**
     * The DragView being animated by animateView. It is set at the start of an animation and
     * nulled by clearAnimatedView or recycleDropView.
     */
    private DragView mDropView = null;
    /**
     * Optional view whose scrolling the animated drag view follows. Its scrollX at the start is
     * kept in mAnchorViewInitialScrollX so each frame can offset by how far it has scrolled since.
     */
    private View mAnchorView = null;
    /**
     * Reused output rect for the hit tests, so those tests allocate nothing per event.
     */
    private Rect mHitRect = new Rect();
    /**
     * Index of the workspace among this layer's children. It is refreshed on every child add or
     * remove, and stays -1 until setup has run or whenever the workspace is not a child.
     */
    private int mWorkspaceIndex = -1;
    private Drawable mTopShadow = null;
    private Drawable mBottomShadow = null;
    private int mTopShadowHeight = 0;
    private int mBottomShadowHeight = 0;
    /**
     * Both values are per-mille of the layer height. onMeasure multiplies by the height and
     * divides by 1000, so 80 with a height of 1920 gives 153 px.
     */
    private int mToggleBarHeightPercentage = 0;
    private int mPagePointDownTranslationConfigY = 0;
    /**
     * True from the start of animateView (or the batch variant) until the animation finishes. With
     * FADE_OUT it only drops back to false after the fade ends. Read by dropviewIsAnimating.
     */
    private boolean mDropViewIsAnimating = false;
    private int mAnchorViewInitialScrollX = 0;
    private final PagedView.ZoomInInterpolator mZoomInInterpolator = new PagedView.ZoomInInterpolator();
    private ValueAnimator mDragLayerBgAlphaAnim = null;
    /**
     * Current background alpha on a 0 to 1 scale, starting at fully opaque. setDragLayerBgAlpha
     * compares new targets against it and updates it on every animation frame.
     */
    private float mDragLayerBgAlpha = 1.0f;
    private Rect mTopRect = new Rect(), mBottomRect = new Rect();

    // Logic of gestures
    private int mDockGesDistance;
    /**
     * Fling velocity bounds, re-read from ViewConfiguration on every intercepted event while the
     * workspace is in its normal state.
     */
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * Down point of the gesture being tracked in onInterceptTouchEvent. It is kept apart from
     * mXDown and mYDown, which belong to widget resizing.
     */
    private float mInterceptXDown, mInterceptYDown;
    /**
     * Together with mDockHeight this marks the vertical band (below the status bar, above the
     * dock) where a fling must start to count.
     */
    private int mStatusBarHeight;
    private int mDockHeight;

    // toggle
    private View mToggle;
    private ToggleBar mToggleBar;

    private MagicTrackManager mMagicTrackManager;

    // Padding
    private int mOriginPaddingLeft, mOriginPaddingRight, mOriginPaddingTop, mOriginPaddingBottom;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Motion splitting is off, so all pointers of a gesture stay with one child. Custom
        // drawing order routes drawing through getChildDrawingOrder, which keeps index order.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(true);
        // Registering itself as hierarchy listener keeps mWorkspaceIndex current as children come
        // and go.
        setOnHierarchyChangeListener(this);

        Resources res = context.getResources();
        // The gesture distance is an integer resource while the two heights are dimensions, cast
        // down to whole pixels.
        mDockGesDistance = res.getInteger(R.integer.tallalix_dockbar_gesture_distance);
        mStatusBarHeight = (int) res.getDimension(R.dimen.status_bar_height);
        mDockHeight = (int) res.getDimension(R.dimen.button_bar_height);
    }

    /**
     * Builds from and to rects the size of the drag view's measured bounds and passes no motion or
     * alpha interpolator. animateView therefore times the flight with the cubic ease-out.
     */
    private void animateViewIntoPosition(DragView dragView, int left, int top, int toLeft, int toTop, float finalAlpha,
                                         float initScaleX, float initScaleY, float finalScaleX, float finalScaleY, Runnable onFinishRunnable,
                                         int animationEndStyle, int duration, View anchorView) {
        Rect from = new Rect(left, top, left + dragView.getMeasuredWidth(), top + dragView.getMeasuredHeight());
        Rect to = new Rect(toLeft, toTop, toLeft + dragView.getMeasuredWidth(), toTop + dragView.getMeasuredHeight());
        animateView(dragView, from, to, finalAlpha, initScaleX, initScaleY, finalScaleX, finalScaleY, duration, null, null, onFinishRunnable,
                animationEndStyle, anchorView);
    }

    /**
     * Cancelling a started animator that has not ended also fires its onAnimationEnd listeners. So
     * the previous animation's end work (completion runnable, clearing, fading) runs now, against
     * whatever mDropView still holds.
     */
    private void cancelDropAnimation() {
        if (mDropAnim != null) {
            mDropAnim.cancel();
        }
        if (mFadeOutAnim != null) {
            mFadeOutAnim.cancel();
        }
    }

    private void drawShadow(Canvas canvas, Drawable shadow, Rect rect) {
        if (shadow != null) {
            shadow.setBounds(rect);
            shadow.draw(canvas);
        }
    }

    /**
     * Fades mDropView from alpha 1 to 0 over 150 ms. When the fade ends it tells the drag
     * controller the deferred drag has ended, lets the workspace refresh widget state, recycles
     * the view and clears the animating flag. The animator is kept in mFadeOutAnim so
     * cancelDropAnimation can stop it.
     */
    private void fadeOutDragView() {
        mFadeOutAnim = new ValueAnimator();
        mFadeOutAnim.setDuration(150);
        mFadeOutAnim.setFloatValues(0f, 1f);
        mFadeOutAnim.removeAllUpdateListeners();
        mFadeOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs 0 to 1, so alpha runs the other way, 1 to 0. At a value
                // of 0.25 the alpha is 0.75.
                float alpha = 1f - (Float) animation.getAnimatedValue();
                mDropView.setAlpha(alpha);
            }
        });
        mFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mDropView != null) {
                    mDragController.onDeferredEndDrag(mDropView);
                }
                mLauncher.getWorkspace().updateAppWidgetStateOnDrop();
                recycleDropView();
                mDropViewIsAnimating = false;
                invalidate();
            }
        });
        mFadeOutAnim.start();
    }

    /**
     * Handles a touch down on resize frames and open folders.
     *
     * @return true if the touch down was consumed
     */
    private boolean handleTouchDown(MotionEvent ev, boolean ignoreSpringLoadedToWorkspace) {
        Rect hitRect = new Rect();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        for (AppWidgetResizeFrame child : mResizeFrames) {
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                // The frame's own test takes frame-relative coordinates, so the layer-space point
                // is shifted by the frame's left and top.
                if (child.beginResizeIfPointInRegion(x - child.getLeft(), y - child.getTop())) {
                    mCurrentResizeFrame = child;
                    mXDown = x;
                    mYDown = y;
                    // Stops ancestors from intercepting, so the rest of the resize gesture reaches
                    // this layer. onTouchEvent then turns the moves into resize deltas.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        }

        // determine whether touch is on the current opened folder
        Folder fo = mLauncher.getWorkspace().getOpenFolder();
        if (fo != null && ignoreSpringLoadedToWorkspace) {
            // While the folder name is being edited, any tap outside the folder only closes the
            // folder. A tap on the edit-text region returns false, so the text field itself
            // receives it.
            if (fo.isEditingName() && !isEventOverFolder(fo, ev)) {
                mLauncher.closeFolder();
                return true;
            } else if (isEventOverFolderTextRegion(fo, ev)) {
                return false;
            }
            if (!isEventOverFolder(fo, ev)) {
                if (sTidyUping && sStartTidyUpInFolder) {
                    mLauncher.endTidyUp();
                } else {
                    mLauncher.closeFolder();
                }
                return true;
            }
        }

        if (mLauncher.isShowHideAppsView()) {
            HideAppsFolder mHideAppsFolder = mLauncher.getHideAppsView();
            // A tap outside the hidden-apps view (its effective region plus its add-image region)
            // removes the view and consumes the tap.
            if (mHideAppsFolder != null && !isEventOverHideAppsView(mHideAppsFolder, ev)) {
                mLauncher.removeHideAppsView();
                return true;
            }
        }

        ExpandBarFolder ebFolder = null;
        ebFolder = mLauncher.getExpandbarFolder();
        if (ebFolder != null && ignoreSpringLoadedToWorkspace && !isEventOverExpandBarFolder(ebFolder, ev)) {
            mLauncher.removeExpandbarFolder();
            return true;
        }
        return false;
    }

    /**
     * Hit test against the expand-bar folder's effective region, requested with the flag set to
     * true.
     */
    private boolean isEventOverExpandBarFolder(ExpandBarFolder ebFolder, MotionEvent ev) {
        ebFolder.getFolderEffectiveRegion(mHitRect, true);
        return !mHitRect.contains((int) ev.getX(), (int) ev.getY()) ? false : true;
    }

    // Determines whether the event is inside the folder's region, its name region
    // or its add-image region.
    private boolean isEventOverFolder(Folder fo, MotionEvent ev) {
        boolean isEditingName = fo.isEditingName();
        fo.getFolderEffectiveRegion(mHitRect, isEditingName);
        if (!mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
            if (!isEditingName) {
                getDescendantRectRelativeToSelf(fo.getNameShowRegion(), mHitRect);
                if (mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
                    return true;
                }
            }
            getDescendantRectRelativeToSelf(fo.getAddImageRegion(), mHitRect);
            if (!mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }
        return true;
    }

    private boolean isEventOverFolderTextRegion(Folder fo, MotionEvent ev) {
        // The edit-text region is mapped into this layer's coordinates before the hit test.
        getDescendantRectRelativeToSelf(fo.getEditTextRegion(), mHitRect);
        if (mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isEventOverFolder but without the name region: inside the effective region or
     * the add-image region counts as over the view.
     */
    private boolean isEventOverHideAppsView(HideAppsFolder hideAppsFolder, MotionEvent ev) {
        hideAppsFolder.getFolderEffectiveRegion(mHitRect, true);
        if (!mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
            getDescendantRectRelativeToSelf(hideAppsFolder.getAddImageRegion(), mHitRect);
            if (!mHitRect.contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Shared finish for the DISAPPEAR and REMAIN_VISIBLE end styles. It clears the workspace's
     * drag info, drops the animated view and clears the animating flag.
     */
    private void onDropAnimateEnd() {
        mLauncher.getWorkspace().clearDragInfo();
        recycleDropView();
        mDropViewIsAnimating = false;
    }

    /**
     * Recycles the drag view's bitmap if a view is held, then drops the reference. It is null
     * afterwards either way.
     */
    private void recycleDropView() {
        if (mDropView != null && (mDropView instanceof DragView)) {
            mDropView.recycleBitmap();
        }
        mDropView = null;
    }

    /**
     * indexOfChild returns -1 when the workspace is not a direct child, which getChildDrawingOrder
     * checks.
     */
    private void updateChildIndices() {
        if (mLauncher != null) {
            mWorkspaceIndex = indexOfChild(mLauncher.getWorkspace());
        }
    }

    // Interface defined from OnHierarchyChangeListener
    @Override
    public void onChildViewAdded(View parent, View child) {
        updateChildIndices();
    }

    /**
     * The frame fills the layer, and customPosition makes onLayout place it from the params' x and
     * y instead of by gravity. Calling snapToWidget(false) moves it over the widget without
     * animating.
     */
    public void addResizeFrame(ItemInfo itemInfo, LauncherAppWidgetHostView widget, CellLayout cellLayout) {
        AppWidgetResizeFrame resizeFrame = new AppWidgetResizeFrame(getContext(), itemInfo, widget, cellLayout, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.customPosition = true;
        addView(resizeFrame, lp);
        mResizeFrames.add(resizeFrame);

        resizeFrame.snapToWidget(false);
    }

    /**
     * Core drop animation. Order matters here: the flag is set and the previous animation
     * cancelled before mDropView is replaced, so the old animation's end handler acts on the old
     * view. The new view's own animation is then stopped and its layout params reset. The end
     * handler runs onCompleteRunnable before applying the end style. Any style value other than
     * the three constants leaves mDropView and the animating flag unchanged.
     */
    public void animateView(DragView view, ValueAnimator.AnimatorUpdateListener updateCb, int duration,
                            final TimeInterpolator interpolator, final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {
        mDropViewIsAnimating = true;
        cancelDropAnimation();
        mDropView = view;
        mDropView.cancelAnimation();
        mDropView.resetLayoutParams();

        if (anchorView != null) {
            // The anchor's current scroll is remembered so each frame can follow scrolling that
            // happens during the flight.
            mAnchorViewInitialScrollX = anchorView.getScrollX();
        }
        mAnchorView = anchorView;

        mDropAnim = ValueAnimator.ofFloat(0f, 1f);
        mDropAnim.setInterpolator(interpolator);
        mDropAnim.setDuration(duration);
        ((ValueAnimator) mDropAnim).addUpdateListener(updateCb);
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Run the onCompleteRunnable passed in
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }

                switch (animationEndStyle) {
                    case ANIMATION_END_DISAPPEAR:
                        clearAnimatedView();
                        onDropAnimateEnd();
                        break;
                    case ANIMATION_END_FADE_OUT:
                        fadeOutDragView();
                        break;
                    case ANIMATION_END_REMAIN_VISIBLE:
                        clearAnimatedView();
                        onDropAnimateEnd();
                        break;
                }
            }
        });
        mDropAnim.start();
    }

    /**
     * Animates the DragView from one rect to another across the drag layer, fading it
     * towards the final alpha.
     */
    public void animateView(DragView view, final Rect from, final Rect to,
                            final float finalAlpha, final float initScaleX, final float initScaleY,
                            final float finalScaleX, final float finalScaleY, int duration,
                            final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
                            final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {
        // Calculate the duration of the animation based on the travel distance
        float dist = (float) Math.sqrt(Math.pow(to.left - from.left, 2) + Math.pow(to.top - from.top, 2));
        Resources res = getResources();
        float maxDist = (float) res.getInteger(R.integer.config_dropAnimMaxDist);

        // Example with a configured maximum duration of 400 and maximum distance of 800: a 400 px
        // trip gives a ratio of 0.5, the ease-out gives 1 - 0.5^3 = 0.875, and the duration is
        // 350. Trips at or beyond the maximum distance use the full 400.
        if (duration < 0) {
            duration = res.getInteger(R.integer.config_dropAnimMaxDuration);
            if (dist < maxDist) {
                duration = (int) (duration * mCubicEaseOutInterpolator.getInterpolation(dist / maxDist));
            }
        }

        // If either interpolator is missing, drive the animator with the cubic ease-out interpolator
        final TimeInterpolator interpolator;
        // When both interpolators are supplied, a null timing interpolator makes ValueAnimator run
        // linearly, and the two supplied curves shape motion and alpha on their own. When only one
        // is supplied, it is applied on top of the cubic timing.
        if (alphaInterpolator == null || motionInterpolator == null) {
            interpolator = mCubicEaseOutInterpolator;
        } else {
            interpolator = null;
        }

        // Alpha and scale are captured when the call is made, so they stay fixed for the whole
        // flight even though the view changes during it.
        final float initAlpha = view.getAlpha();
        final float dropViewScale = view.getScaleX();

        animateView(view, new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        // Calculate the fraction that we've animated
                        float fraction = (Float) animation.getAnimatedValue();
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();

                        // Calculate the alpha interpolation
                        float alphaFr = fraction;
                        if (alphaInterpolator != null) {
                            alphaFr = alphaInterpolator.getInterpolation(alphaFr);
                        }

                        // Calculate the motion interpolation
                        float motionFr = fraction;
                        if (motionInterpolator != null) {
                            motionFr = motionInterpolator.getInterpolation(motionFr);
                        }

                        float scaledInitScaleX = initScaleX * dropViewScale;
                        float scaledInitScaleY = initScaleY * dropViewScale;
                        float scaleX = fraction * finalScaleX +
                                (1 - fraction) * scaledInitScaleX;
                        float scaleY = fraction * finalScaleY +
                                (1 - fraction) * scaledInitScaleY;

                        // Update the alpha and scale
                        final float alpha = alphaFr * finalAlpha
                                + (1 - alphaFr) * initAlpha;

                        // Update the position of the aniamted view
                        float initialX = from.left + (width * (scaledInitScaleX - 1f)) / 2;
                        float initialY = from.top + (height * (scaledInitScaleY - 1f)) / 2;

                        int x = (int) (initialX + Math.round((to.left - initialX) * motionFr));
                        int y = (int) (initialY + Math.round((to.top - initialY) * motionFr));

                        // The view's scroll is subtracted because translation is applied on top of
                        // it. The anchor term lowers dx by however far the anchor has scrolled
                        // since the start: scrolling 30 px further right pulls the view 30 px
                        // left.
                        int dx = x - DragLayer.this.mDropView.getScrollX();
                        dx = dx + ((DragLayer.this.mAnchorView != null) ? (mAnchorViewInitialScrollX - DragLayer.this.mAnchorView.getScrollX())
                                : 0);
                        int dy = y - DragLayer.this.mDropView.getScrollY();

                        DragLayer.this.mDropView.setTranslationX(dx);
                        DragLayer.this.mDropView.setTranslationY(dy);
                        DragLayer.this.mDropView.setAlpha(alpha);
                    }
                }, duration, interpolator, onCompleteRunnable, animationEndStyle, anchorView);
    }


    /**
     * Flies the drag view onto a child placed in a cell layout. The child's cell position lp.x and
     * lp.y is converted into this layer's coordinates, then adjusted so the drag view lines up
     * with how each kind of child draws. The child stays invisible until the flight ends, and the
     * FADE_OUT end style fades the drag view out afterwards.
     */
    public void animateViewIntoPosition(DragView view, final View child,
                                        int duration, Runnable onFinishAnimationRunnable, View anchorView) {
        ViewParent parent = child.getParent();
        if (parent instanceof CellLayout) {
            ((CellLayout) parent).measureChild(child);
        }

        BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) child.getLayoutParams();
        mTmpXY[0] = lp.x;
        mTmpXY[1] = lp.y;

        // Convert the child's cell position into drag layer coordinates
        float scale = getDescendantCoordRelativeToSelf((View) child.getParent(), mTmpXY);
        final int yPos = mTmpXY[1];

        // If the view is a TextView, we need to calculate its position accordingly
        if (child instanceof TextView) {
            // Icons with text are aligned on their top padding and centred horizontally. With a
            // drag view 120 px wide and a child 100 px wide at scale 0.8, the scaled child is 80
            // px, so x moves 20 px left. Both the batch and non-batch formulas give -20 here.
            int padding = Math.round(((TextView) child).getPaddingTop() * scale);
            mTmpXY[1] = yPos + padding;
            if (!mLauncher.isInBatchMode()) {
                mTmpXY[0] = mTmpXY[0] - (view.getMeasuredWidth() - Math.round(scale * child.getMeasuredWidth())) / 2;
            } else {
                mTmpXY[0] = mTmpXY[0] + (Math.round(scale * child.getMeasuredWidth()) - view.getMeasuredWidth()) / 2;
            }
        } else if (child instanceof FolderIcon) {
            if (!mLauncher.isInBatchMode()) {
                // Outside batch mode a folder icon's target is one pixel above its cell top. In
                // batch mode it is lowered by the scaled top padding, as a text icon is.
                mTmpXY[1] = yPos - 1;
                int width = view.getMeasuredWidth();
                int scaleWidth = Math.round(scale * child.getMeasuredWidth());
                mTmpXY[0] = mTmpXY[0] - (width - scaleWidth) / 2;
            } else {
                int padding = Math.round(child.getPaddingTop() * scale);
                mTmpXY[1] = yPos + padding;

                int width = view.getMeasuredWidth();
                int scaleWidth = Math.round(scale * child.getMeasuredWidth());
                mTmpXY[0] = mTmpXY[0] + (scaleWidth - width) / 2;
            }
        } else if (child instanceof LauncherAppWidgetHostView
                && mLauncher.getWorkspace().isSpringLoaded()) {
            // A widget dropped while the workspace is spring loaded keeps the unadjusted cell
            // position. Only a redraw is requested.
            invalidate();
        } else {
            // All other children are centred on both axes, using the scaled size difference
            // between drag view and child. The vertical difference uses the drag view's laid-out
            // height.
            mTmpXY[1] = yPos - Math.round(scale * (view.getHeight() - child.getMeasuredHeight())) / 2;
            mTmpXY[0] = mTmpXY[0] - Math.round(scale * (view.getMeasuredWidth() - child.getMeasuredWidth())) / 2;
        }

        Rect r = new Rect();
        // The start point is the drag view's current window-derived position relative to this
        // layer.
        getViewRectRelativeToSelf(view, r);
        final int fromX = r.left;
        final int fromY = r.top;

        // We are animating the DragView to align with the view in the target location
        int toX = mTmpXY[0];
        int toY = mTmpXY[1];

        child.setVisibility(INVISIBLE);

        final Runnable onCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                // The completion clears the batch selection of a batch icon (in batch mode only),
                // then shows the child again before running the caller's runnable.
                if (mLauncher.isInBatchMode() && child instanceof BatchBar.BatchIcon) {
                    ((BatchBar.BatchIcon) child).setBatchSelected(false);
                }
                child.setVisibility(VISIBLE);
                if (onFinishAnimationRunnable != null) {
                    onFinishAnimationRunnable.run();
                }
            }
        };
        animateViewIntoPosition(view, fromX, fromY, toX, toY, 1, 1, 1, 1, 0, onCompleteRunnable, ANIMATION_END_FADE_OUT,
                duration, anchorView);
    }

    /**
     * Variant that takes the target as an offset rect inside the child's parent. The base is the
     * parent's location in the window, not in this layer, and the coordinate conversion is used
     * only for its scale.
     */
    public void animateViewIntoPosition(DragView view, final View child, final Rect current,
                                        int duration, Runnable onFinishAnimationRunnable, View anchorView) {
        ViewParent parent = child.getParent();

        mTmpXY[0] = 0;
        mTmpXY[1] = 0;
        ((View) parent).getLocationInWindow(mTmpXY);

        mTmpXY[0] = mTmpXY[0] + current.left;
        mTmpXY[1] = mTmpXY[1] + current.top;

        // The target is based on the window location above; the conversion is only used for its scale
        final int xPos = mTmpXY[0];
        final int yPos = mTmpXY[1];
        float scale = getDescendantCoordRelativeToSelf((View) child.getParent(), mTmpXY);

        int toX = xPos;
        int toY = yPos;

        // If the view is a TextView, we need to calculate its position accordingly
        if (child instanceof TextView) {
            TextView tv;
            tv = (TextView) child;
            // Requires the text view to have a top compound drawable. The target is aligned so the
            // drag view centres on that drawable: with a drag view height of 100 and an icon 60 px
            // at scale 1, center is 20, so toY = yPos + pad - 20.
            Drawable topDrawable = tv.getCompoundDrawables()[1];
            int pad = Math.round(tv.getPaddingTop() * scale);
            int center = (view.getHeight() -
                    Math.round(topDrawable.getIntrinsicHeight() * scale)) / 2;
            toY = yPos + pad - center;

            toX = xPos - (view.getMeasuredWidth() -
                    Math.round(child.getMeasuredWidth() * scale)) / 2;
        } else if (child instanceof FolderIcon) {
            toY = yPos - 1;
            toX = xPos - (view.getMeasuredWidth() -
                    Math.round(child.getMeasuredWidth() * scale)) / 2;
            // A folder icon sits one pixel above its target. In spring-loaded mode a redraw is
            // also requested.
            if (mLauncher.getWorkspace().isSpringLoaded()) {
                invalidate();
            }
        } else if (child instanceof LauncherAppWidgetHostView
                && mLauncher.getWorkspace().isSpringLoaded()) {
            invalidate();
        } else {
            toY = yPos - Math.round(scale * (view.getHeight() - child.getMeasuredHeight())) / 2;
            toX = xPos - Math.round(scale * (view.getMeasuredWidth() - child.getMeasuredWidth())) / 2;
        }

        Rect r = new Rect();
        getViewRectRelativeToSelf(view, r);
        final int fromX = r.left;
        final int fromY = r.top;

        child.setVisibility(INVISIBLE);

        final Runnable onCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinishAnimationRunnable != null) {
                    onFinishAnimationRunnable.run();
                }
            }
        };
        animateViewIntoPosition(view, fromX, fromY, toX, toY, 1, 1, 1, 1, 0, onCompleteRunnable, ANIMATION_END_FADE_OUT,
                duration, anchorView);
    }

    // Convenience function to handle top-level animateViewIntoPosition calls that we never cancel
    public void animateViewIntoPosition(DragView view, View child,
                                        Runnable onFinishAnimationRunnable) {
        animateViewIntoPosition(view, child, -1, onFinishAnimationRunnable,
                null);
    }


    /**
     * Flies several drag views at once, pairing dragViews with views by index and appending view
     * and child as the last pair. The two lists must be the same length, every paired view's
     * parent must be a CellLayout, and duration must not be negative because AnimatorSet rejects
     * negative durations. Each pair gets its own linear 0-to-1 animator, and the set applies the
     * shared duration and cubic ease-out to all of them.
     */
    public void animateViewIntoPosition(DragView view, View child, ArrayList<DragView> dragViews,
                                        ArrayList<View> views, int duration, Runnable runnable, View anchorView) {
        ArrayList<View> pairedChilds = new ArrayList<>(views);
        pairedChilds.add(child);

        ArrayList<DragView> pairedDragView = new ArrayList<>(dragViews);
        pairedDragView.add(view);
        int dragViewCount = pairedDragView.size();
        ArrayList<Animator> animators = new ArrayList<>(dragViewCount);
        for (int i = dragViewCount - 1; i >= 0; i--) {
            final View item = pairedChilds.get(i);
            CellLayout parent = (CellLayout) item.getParent();
            parent.measureChild(item);

            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) item.getLayoutParams();
            final DragView dragView = pairedDragView.get(i);
            mTmpXY[0] = lp.x;
            mTmpXY[1] = lp.y;

            // Convert the item's cell position into drag layer coordinates
            float scale = getDescendantCoordRelativeToSelf(parent, mTmpXY);
            final int xPos = mTmpXY[0];
            final int yPos = mTmpXY[1];
            // Each target is horizontally centred on the item's scaled width and lowered by its
            // scaled top padding, the same rule used for text icons.
            mTmpXY[0] = xPos + (Math.round(scale * item.getMeasuredWidth()) - dragView.getMeasuredWidth()) / 2;
            mTmpXY[1] = yPos + Math.round(item.getPaddingTop() * scale);
            Rect r = new Rect();
            getViewRectRelativeToSelf(dragView, r);
            final int fromX = r.left;
            final int fromY = r.top;
            final int toX = mTmpXY[0];
            final int toY = mTmpXY[1];
            // Any running animation on this drag view is stopped and its layout params reset
            // before its translation is driven from here.
            dragView.cancelAnimation();
            dragView.resetLayoutParams();
            item.setVisibility(INVISIBLE);
            final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();
                    int x = fromX + Math.round((toX - fromX) * percent);
                    int y = fromY + Math.round((toY - fromY) * percent);
                    int dx = x - dragView.getScrollX();
                    int dy = y - dragView.getScrollY();
                    dragView.setTranslationX(dx);
                    dragView.setTranslationY(dy);
                }
            });
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // As each flight lands, its item is unselected if it is a batch icon and shown
                    // again, and the drag controller hears that this view's deferred drag ended.
                    if (item instanceof BatchBar.BatchIcon) {
                        ((BatchBar.BatchIcon) item).setBatchSelected(false);
                    }
                    item.setVisibility(VISIBLE);
                    if (dragView != null) {
                        mDragController.onDeferredEndDrag(dragView);
                    }
                }
            });
            animators.add(a);
        }
        // Shares the single-animation bookkeeping with animateView: the flag is raised, the
        // previous drop animation is cancelled, and the set becomes mDropAnim. mDropView is not
        // changed here.
        mDropViewIsAnimating = true;
        cancelDropAnimation();
        mDropAnim = new AnimatorSet();
        mDropAnim.setInterpolator(mCubicEaseOutInterpolator);
        mDropAnim.setDuration(duration);
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDropViewIsAnimating = false;
                invalidate();
            }
        });

        ((AnimatorSet) mDropAnim).playTogether(animators);
        mDropAnim.start();
    }

    /**
     * Flies the drag view from its current place to pos using a distance-based duration with no
     * anchor. The end style is DISAPPEAR and the final alpha is 1. The alpha argument is passed
     * into the two final-scale slots.
     */
    public void animateViewIntoPosition(DragView dragView, final int[] pos, float alpha,
                                        Runnable onFinishRunnable) {
        Rect r = new Rect();
        getViewRectRelativeToSelf(dragView, r);
        animateViewIntoPosition(dragView, r.left, r.top, pos[0], pos[1], 1f, 1f, 1f, alpha, alpha, onFinishRunnable, ANIMATION_END_DISAPPEAR, -1, null);
    }

    /**
     * Each frame commits its pending resize before it is removed from the layer. The intercept
     * path calls this on every event it does not consume, so any other touch finalises an open
     * resize.
     */
    public void clearAllResizeFrames() {
        if (mResizeFrames.size() > 0) {
            for (AppWidgetResizeFrame frame : mResizeFrames) {
                frame.commitResize();
                removeView(frame);
            }
            mResizeFrames.clear();
        }
    }

    /**
     * If the drop animation is still running, cancelling it fires its end handler first. Then the
     * drag controller is told the deferred drag of the current view has ended, and the reference
     * is dropped without recycling the bitmap.
     */
    public void clearAnimatedView() {
        if (mDropAnim != null) {
            mDropAnim.cancel();
        }
        if (mDropView != null) {
            mDragController.onDeferredEndDrag(mDropView);
        }
        mDropView = null;
        invalidate();
    }

    /**
     * Cancels the background fade and forgets it, so a later call to setDragLayerBgAlpha starts
     * from the last applied alpha.
     */
    public void clearDragLayerBgAlphaAnim() {
        if (mDragLayerBgAlphaAnim != null) {
            mDragLayerBgAlphaAnim.cancel();
            mDragLayerBgAlphaAnim = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Looks up the function the user stored for this gesture id and runs it. onInterceptTouchEvent
     * sends 0 for an upward fling, 1 for a downward fling, 2 for the bottom-left corner swipe and
     * 3 for the bottom-right one. Function 2 opens quick access with false for gesture 3 and true
     * for the others. Unknown function ids do nothing.
     */
    public void dispatchGestureEvent(int gesture) {
        int func = GestureSharedPrefs.getGestureFunction(mLauncher, gesture);
        // While the drag layer is covered, only the spring loaded gesture is handled
        if (mLauncher.isDragLayerCovered() && func != 5) {
            return;
        }
        switch (func) {
            case 3:
                expandStatusBar(mLauncher);
                break;
            case 4:
                mLauncher.showSearchView();
                break;
            case 5:
                mLauncher.showSpringLoaded();
                break;
            case 1:
                mLauncher.showHideAppsView();
                break;
            case 2:
                if (gesture == 3) {
                    mLauncher.showQuickAccess(false);
                } else {
                    mLauncher.showQuickAccess(true);
                }
                break;
            case 6:
                mLauncher.showLockScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The drag controller gets each key event first. Normal dispatch only runs when the
        // controller does not consume it.
        return (mDragController.dispatchKeyEvent(event)) || (super.dispatchKeyEvent(event));
    }

    /**
     * The raw action is compared unmasked, so secondary-pointer events that carry a pointer index
     * do not change mIsOnTouching. Every event is also fed to the particle manager before normal
     * dispatch, whoever ends up handling it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsOnTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsOnTouching = false;
                break;
        }
        mMagicTrackManager.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Focus moves that no child handles are left to the drag controller.
     */
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return mDragController.dispatchUnhandledMove(focused, direction);
    }

    public boolean dropviewIsAnimating() {
        return mDropViewIsAnimating;
    }

    /**
     * Opens the notification panel through the platform StatusBarManager by reflection. Any
     * failure, such as a missing method or a refused permission, is caught and printed rather than
     * thrown.
     */
    public void expandStatusBar(Context context) {
        Object statusBarService = context.getSystemService("statusbar");
        try {
            Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(statusBarService);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getAnimatedView() {
        return mDropView;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (mWorkspaceIndex != -1) {
            mLauncher.getWorkspace().isDrawingBackgroundGradient();
        }
        return i;
    }

    /**
     * Maps a point in the descendant's own coordinates into this layer's coordinates. It applies
     * each view's transform matrix and then adds its left and top. For ancestors above the
     * descendant it also subtracts their scroll; the descendant's own scroll is not subtracted.
     * The returned scale is the product of scaleX along the way. Example: point (10, 20) in a view
     * at left 50, top 100, whose parent has scrollX 30 and sits at 0,0 under this layer, maps to
     * (30, 120). If this layer is not an ancestor, the walk continues to the root.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] pts = {coord[0], coord[1]};
        descendant.getMatrix().mapPoints(pts);
        float scale = 1.0f * descendant.getScaleX();
        pts[0] += descendant.getLeft();
        pts[1] += descendant.getTop();
        ViewParent viewParent = descendant.getParent();
        for (; (viewParent instanceof View) && (viewParent != this); viewParent = viewParent.getParent()) {
            View view = (View) viewParent;
            view.getMatrix().mapPoints(pts);
            scale *= view.getScaleX();
            pts[0] += view.getLeft() - view.getScrollX();
            pts[1] += view.getTop() - view.getScrollY();
        }
        // Results are rounded to whole pixels in place, so callers read the mapped point back out
        // of the same array.
        coord[0] = Math.round(pts[0]);
        coord[1] = Math.round(pts[1]);
        return scale;
    }

    /**
     * The rect starts at the view's mapped origin but uses its unscaled width and height. The
     * scale is returned so callers can adjust sizes if they need to. It overwrites mTmpXY.
     */
    public float getDescendantRectRelativeToSelf(View v, Rect r) {
        mTmpXY[0] = 0;
        mTmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(v, mTmpXY);
        r.set(mTmpXY[0], mTmpXY[1], mTmpXY[0] + v.getWidth(), mTmpXY[1] + v.getHeight());
        return scale;
    }

    public Launcher getLauncher() {
        return mLauncher;
    }

    /**
     * Clears loc first so the result is the child's origin in this layer's coordinates.
     */
    public void getLocationInDragLayer(View child, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        getDescendantCoordRelativeToSelf(child, loc);
    }

    /**
     * Both positions come from getLocationInWindow, so the rect's offset includes any translation
     * of the view, while its size is the unscaled measured size.
     */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        v.getLocationInWindow(loc);
        int vX = loc[0];
        int vY = loc[1];
        int left = vX - x;
        int top = vY - y;
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        r.set(left, top, right, bottom);
    }

    public boolean hasResizeFrames() {
        return mResizeFrames.size() > 0;
    }

    public boolean isWidgetBeingResized() {
        return (mCurrentResizeFrame != null);
    }

    /**
     * Loads the shadow drawables and the per-mille sizes that onMeasure needs, then starts the
     * particle effect. This requires setup to have created mMagicTrackManager before attachment.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mTopShadow = getResources().getDrawable(R.drawable.tallalix_workspace_shadow_bg_top);
        mBottomShadow = getResources().getDrawable(R.drawable.tallalix_workspace_shadow_bg_bottom);
        mTopShadowHeight = getResources().getDimensionPixelOffset(R.dimen.tallalix_workspace_shadow_background_top);
        mBottomShadowHeight = getResources().getDimensionPixelOffset(R.dimen.tallalix_workspace_shadow_background_bottom);

        mToggleBarHeightPercentage = getResources().getInteger(R.integer.config_ToggleBarHeightPercentage);
        mPagePointDownTranslationConfigY = getResources().getInteger(R.integer.config_pagePointDownTranslationY);

        mMagicTrackManager.onParticleStart();

    }

    // Detect when child views are being removed
    @Override
    public void onChildViewRemoved(View parent, View child) {
        updateChildIndices();
    }

    /**
     * Releases the shadows loaded in onAttachedToWindow and stops the particle effect. Detaching
     * without a prior attach would find null drawables.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTopShadow.setCallback(null);
        mTopShadow = null;

        mBottomShadow.setCallback(null);
        mBottomShadow = null;

        mMagicTrackManager.onParticleStop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //add toggle
        mToggle = findViewById(R.id.toggle);
        mToggleBar = (ToggleBar) mToggle.findViewById(R.id.toggle_bar);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        if (mLauncher != null) {
            mLauncher.updateMotionEvent(ev.getX(), ev.getY(), ev.getAction());
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if (handleTouchDown(ev, true)) {
                return true;
            }
        }
        clearAllResizeFrames();
        boolean intercept = false;
        if (mLauncher.isInWorkspace() && mLauncher.isWorkspaceNormal() && !mLauncher.isInPreviewView()) {
            float xPos = ev.getX();
            float yPos = ev.getY();
            final ViewConfiguration configuration = ViewConfiguration.get(mLauncher);
            mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            // Despite its name this holds the full action, which the switch masks with
            // ACTION_MASK.
            final int pointerIndex = ev.getAction();
            // The tracker is obtained lazily and collects every event until an up, which recycles
            // it and resets the field to null.
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
            }
            this.mVelocityTracker.addMovement(ev);
            int deltaX;
            int deltaY;
            switch (pointerIndex & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mInterceptXDown = ev.getX();
                    mInterceptYDown = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    deltaX = (int) (xPos - mInterceptXDown);
                    deltaY = (int) (yPos - mInterceptYDown);
                    final VelocityTracker velocityTracker = this.mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    final float yVelocity = velocityTracker.getYVelocity();
                    if (this.mVelocityTracker != null) {
                        this.mVelocityTracker.recycle();
                        this.mVelocityTracker = null;
                    }
                    final Workspace workspace = mLauncher.getWorkspace();
                    // Vertical fling between the status bar and the dock
                    if (Math.abs(yVelocity) > mMinimumFlingVelocity && Math.abs(deltaY) > mDockGesDistance && Math.abs(deltaY) > Math.abs(deltaX) * 2) {
                        if (mInterceptYDown < (this.getMeasuredHeight() - mDockHeight) && mInterceptYDown > mStatusBarHeight) {
                            CellLayout screen = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
                            if (screen != null) {
                                for (int i = 0; i < screen.getChildCount(); i++) {
                                    View v = screen.getChildAt(i);
                                    if (v instanceof AppWidgetHostView) {
                                        AppWidgetHostView widgetView = (AppWidgetHostView) v;
                                        Rect rect = new Rect();
                                        widgetView.getGlobalVisibleRect(rect);
                                        // A fling that starts level with any widget on the current
                                        // page is left alone and not intercepted. In that case the
                                        // drag controller is not consulted for this event.
                                        if (mInterceptYDown > rect.top && mInterceptYDown < rect.bottom) {
                                            return false;
                                        }
                                    }
                                }
                            }
                            if (deltaY < 0) {
                                dispatchGestureEvent(0);
                            } else {
                                dispatchGestureEvent(1);
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Swipes up from the bottom corners
                    if (mInterceptXDown < this.getMeasuredWidth() * 0.2f && mInterceptYDown > this.getMeasuredHeight() * 0.8f) {
                        if (mInterceptYDown - yPos > 50 && xPos - mInterceptXDown > 50) {
                            dispatchGestureEvent(2);
                            return true;
                        }
                        break;
                    } else {
                        // The mirrored bottom-right corner swipe, which needs 50 px up and 50 px
                        // left, sends gesture 3.
                        if (mInterceptXDown > this.getMeasuredWidth() * 0.8f && mInterceptYDown > this.getMeasuredHeight() * 0.8f
                                && mInterceptYDown - yPos > 50 && mInterceptXDown - xPos > 50) {
                            dispatchGestureEvent(3);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        intercept = mDragController.onInterceptTouchEvent(ev);
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int n = getChildCount();

        for (int i = 0; i < n; i++) {
            final View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams flp = (LayoutParams) lp;
                if (flp.customPosition) {
                    int childLeft = flp.x;
                    int childTop = flp.y;
                    child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wms = MeasureSpec.getSize(widthMeasureSpec);
        int hms = MeasureSpec.getSize(heightMeasureSpec);

        if (wms > hms) {
            setPadding(mOriginPaddingLeft, mOriginPaddingTop, mOriginPaddingRight, mOriginPaddingBottom);
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            hms = wms;
        } else {
            mOriginPaddingLeft = getPaddingLeft();
            mOriginPaddingRight = getPaddingRight();
            mOriginPaddingTop = getPaddingTop();
            mOriginPaddingBottom = getPaddingBottom();

            if (VersionManager.isKitkatOrLater()) {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mToggleBar.getLayoutParams();
        // Example: a per-mille of 80 and a height of 1920 give a toggle bar 153 px tall after
        // integer division.
        parms.height = mToggleBarHeightPercentage * hms / 1000;
        mToggleBar.setLayoutParams(parms);

        int translationY = mPagePointDownTranslationConfigY * hms / 1000;
        mLauncher.setPagePointDownTranslation(translationY);

        // The workspace translation is 6 percent of the height. 1920 gives 115 after the cast
        // truncates 115.2.
        int translationYW = (int) (hms * 0.06);
        mLauncher.setWorkspaceTranslation(translationYW);

        mLauncher.setDragLayerHeight(hms);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (handleTouchDown(ev, false)) {
                return true;
            }
        }
        if (mCurrentResizeFrame != null) {
            handled = true;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    mCurrentResizeFrame.visualizeResizeForDelta(x - mXDown, y - mYDown);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mCurrentResizeFrame.visualizeResizeForDelta(x - mXDown, y - mYDown);
                    mCurrentResizeFrame.onTouchUp();
                    mCurrentResizeFrame = null;
            }
        }
        if (handled) return true;
        return mDragController.onTouchEvent(ev);
    }

    /**
     * Does nothing until setup has supplied a launcher. Otherwise it puts the workspace into the
     * spring-loaded state.
     */
    public void openToggle() {
        if (mLauncher != null) {
            mLauncher.changeWorkspaceState(PagedView.State.SPRING_LOADED);
        }
    }

    /**
     * If a resize frame exists for the specified widget, remove it.
     *
     * @return true if the frame has been found, false otherwise.
     */
    public boolean removeResizeFrames(LauncherAppWidgetHostView widget) {
        if (mResizeFrames.size() > 0) {
            AppWidgetResizeFrame toRemove = null;
            for (AppWidgetResizeFrame frame : mResizeFrames) {
                if (frame.getWidgetHostView() == widget) {
                    toRemove = frame;
                    break;
                }
            }
            if (toRemove != null) {
                mResizeFrames.remove(toRemove);
                removeView(toRemove);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuse focus passed down without a previously focused rect
        if (direction == View.FOCUS_DOWN && previouslyFocusedRect == null) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Skips the change when there is no background or the target is within 0.01 of the current
     * alpha. Any running fade is cancelled first. Alpha is stored on a 0 to 1 scale and applied as
     * an int out of 255, so 0.5 becomes 127.
     */
    public void setDragLayerBgAlpha(boolean animate, final float targetAlpha) {
        final Drawable background = getBackground();
        if (background == null || (Math.abs(mDragLayerBgAlpha - targetAlpha) <= 0.01f)) {
            return;
        }
        clearDragLayerBgAlphaAnim();
        if (!animate) {
            mDragLayerBgAlpha = targetAlpha;
            background.setAlpha((int) (targetAlpha * 255));
        } else {
            int duration = getResources().getInteger(R.integer.config_DragLayerBgAlphaDuration);
            // The fade blends from the alpha held when it starts, a * startAlpha + b *
            // targetAlpha, and skips frames where b is 0. A cancelled fade leaves
            // mDragLayerBgAlpha at its last blended value.
            final float startAlpha = mDragLayerBgAlpha;
            mDragLayerBgAlphaAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            mDragLayerBgAlphaAnim.setInterpolator(mZoomInInterpolator);
            mDragLayerBgAlphaAnim.addUpdateListener(new LauncherAnimatorUpdateListener() {
                public void onAnimationUpdate(float a, float b) {
                    if (b != 0f) {
                        mDragLayerBgAlpha = a * startAlpha + b * targetAlpha;
                        background.setAlpha((int) (mDragLayerBgAlpha * 255));
                    }
                }
            });
            mDragLayerBgAlphaAnim.start();
        }
    }

    /**
     * Must run before attachment, touch or measurement. It creates the particle manager with the
     * current setting's particle id.
     */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;

        mMagicTrackManager = new MagicTrackManager(launcher, false);
        mMagicTrackManager.setParentView(this);
        mMagicTrackManager.setParticleId(Setting.getParticleId());

    }

    /**
     * Switches the particle effect only when the id differs from the stored setting. Asking for
     * the stored id leaves the manager as it is.
     */
    public void showMagicTrackPreview(int particleId) {
        if (particleId != Setting.getParticleId()) {
            mMagicTrackManager.setParticleId(particleId);
        }
    }

    /**
     * Frame layout params with an absolute position. x and y only take effect in onLayout when
     * customPosition is true.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public boolean customPosition = false;
        public int x;
        public int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
