/*
 * Shows the user's workspace screens as a paged grid of preview cards, nine per page, with at most
 * three pages. initAllCards rebuilds everything: initData reads the screen count, default page and
 * private-page offset from the launcher, initPages creates the pages, and bindOnePage fills each
 * one with cards. open and close run drawZoomAnimation, which moves each card on the current page
 * between its grid cell and the position of its workspace screen. Deleting, adding, reordering and
 * picking a default card call back into the launcher and keep mWorkspaceScreensNum and
 * mDefaultPageIndex in step. Drag events are passed on to the PreviewPage under the drag.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.tallalix.freemelite.R;
import com.tallalix.home.effect.EffectController;

/**
 * Handles clicks and long clicks on solid cards, and acts as both drag source and drop target so
 * cards can be reordered across pages.
 */
public class PreviewView extends PagedView implements View.OnClickListener
														, View.OnLongClickListener
														, DragSource
														, DropTarget {

	private static final String TAG = "PreviewView";
    static final boolean DEBUG = false ;
    static final boolean DEBUG_ENABLE = false ;
    static final boolean DEBUG_NORMAL = true ;
    static final boolean DEBUG_DRAG= true ;
    static final boolean DEBUG_ZOOM= false ;
    /**
     * Number of workspace screens that get a card, not counting private pages. addCard raises it
     * by one and deleteCard lowers it by one.
     */
    int mWorkspaceScreensNum = 0;
    /**
     * Absolute workspace index that includes the private pages. It is compared against card
     * position plus mPrivatePageCount.
     */
    int mDefaultPageIndex = 0;
    /**
     * Card position relative to the first non-private screen. close and drawZoomAnimation use it
     * to pick the page and the screen to zoom to.
     */
    int mWorkspaceCurrentIndex = 0;
    /**
     * Number of leading workspace children that get no card. It is added whenever a card position
     * is turned into a workspace child index.
     */
    int mPrivatePageCount = 0;

    /**
     * Taken from the source page's tag when a long press starts a drag. onDropCompleted uses it to
     * put the card back if the drop fails, and both drop paths reset it to null.
     */
    protected BaseCellLayout.CellInfo mDragInfo;
    private PreviewPage mDragTargetLayout = null;
    /**
     * Page the current drag started from. onEnterScrollArea does not ask this page whether it can
     * be entered.
     */
    private PreviewPage mFromDragPage = null;
    /**
     * Preview position (page times nine plus index, without the private offset) of the dragged
     * card. swapScreen compares against it.
     */
    private int mDragIndex = 0;
    private View mLastVirtualCard = null;
    private PreviewViewContainer mPreviewContainer;


    /**
     * Only used to guard the page clamp in updateCurrentScreen.
     */
    protected final Object sLockRemoveChild = new Object();
	protected final LayoutInflater mLayoutInflater;

    private static final int OVERSCROLL_SLOWDOWN = 3;
    /**
     * Three pages of nine cards give a ceiling of 27 screens. deleteCard checks for that exact
     * count to decide whether a fresh add card must appear.
     */
    public static final int MAX_PREVIEW_PAGE_COUNT = 3;
    public static final int ITEM_MAX_COUNT_ONE_PAGE = 9;
    public static final int NUM_IN_LINE = 3;
    public static final int NUM_IN_COLUMN = 3;

    /**
     * open and close set the STARTING states and the animator listener moves them to RUNNING and
     * then NONE. Touches are intercepted in any state except NONE, but isAnimating reports only
     * the RUNNING states.
     */
    protected static final int ANIMATION_STATE_NONE = 0;
    protected static final int ANIMATION_STATE_OPEN_STARTING = 1;
    protected static final int ANIMATION_STATE_OPEN_RUNNING = 2;
    protected static final int ANIMATION_STATE_CLOSE_STARTING = 3;
    protected static final int ANIMATION_STATE_CLOSE_RUNNING = 4;

    private int mCurrentState = ANIMATION_STATE_NONE ;  //animation state

    private Drawable mHomeIcon = null;
    private Drawable mHomeIcon_press = null;
    private Drawable mAddIcon = null;
    private Drawable mAddIcon_press = null;
    private Drawable mDelIcon = null;
    private Drawable mDelIcon_press = null;

    /**
     * Stay at -1 until the constructor reads the dimension resources; every card receives these
     * sizes.
     */
    private int mHome_icon_offset = -1;
    private int mHome_icon_width = -1;
    private int mHome_icon_height = -1;
    private int mAdd_icon_width = -1;
    private int mAdd_icon_height = -1;
    private Drawable mChildBackground = null;

    /**
     * Start values of the zoom animation, indexed by the card's child index on the current page.
     */
    protected float[] mOldTranslationXs;
    protected float[] mOldTranslationYs;
    protected float[] mOldScaleXs;
    protected float[] mOldScaleYs;
    protected float[] mOldBackgroundAlphas;

    /**
     * End values of the zoom animation, indexed the same way as the start arrays.
     */
    protected float[] mNewTranslationXs;
    protected float[] mNewTranslationYs;
    protected float[] mNewScaleXs;
    protected float[] mNewScaleYs;
    protected float[] mNewBackgroundAlphas;
   private Handler mHandler;
    private DragController  mDragController;
    public enum CardType {
        VIRTUAL, SOLID
    }
	
	public PreviewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        mIsDataReady = true ;
       mHandler=new Handler();
        mScrollEffect = new EffectController(this);

        // A ViewGroup skips its own draw pass by default, so this line lets this view draw.
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false) ;
        setChildrenDrawnWithCacheEnabled(false) ;

		mLayoutInflater = LayoutInflater.from(context);

		//ensurePagedViewState: The page size is 3 * 3
		mCellCountX = NUM_IN_LINE;
		mCellCountY = NUM_IN_COLUMN ;
        Resources res = context.getResources();
        mHome_icon_offset = res.getDimensionPixelSize(R.dimen.preview_card_home_icon_offset);
        mHome_icon_width = res.getDimensionPixelSize(R.dimen.preview_card_home_icon_width);
        mHome_icon_height = res.getDimensionPixelSize(R.dimen.preview_card_home_icon_height);
        mAdd_icon_width = res.getDimensionPixelSize(R.dimen.preview_card_add_icon_width);
        mAdd_icon_height = res.getDimensionPixelSize(R.dimen.preview_card_add_icon_height);
	}
    /**
     * After pages are removed and the indexes of the later pages shift, each page re-checks its
     * cell info screen.
     */
    private void checkIndexOfChild(){
        for (int i = 0; i < getChildCount(); i++) {
            PreviewPage cl = (PreviewPage) getChildAt(i);
            cl.checkCellInfoScreen() ;
        }
    }

    /**
     * Returns 0 when no launcher is set yet.
     */
    private int getDefaultPage(){
        return mLauncher != null ? mLauncher.getWorkspace().getDefaultPage() : 0 ;
    }

    private int getWorkspaceScreensNum(){
        return mLauncher != null ? mLauncher.getModel().getWorkspaceScreenSize() : 0 ;
    }

    /**
     * Needs mLauncher to be set. These drawables are shared by every card and are released in
     * recycle, so initData has to run again before cards created later get real icons.
     */
    private void initDrawableResource(){
        final Resources res = mLauncher.getResources() ;
        //home icon
        mHomeIcon = res.getDrawable(R.drawable.previewcard_defaultpage);
        mHomeIcon_press = res.getDrawable(R.drawable.previewcard_defaultpage_press);
        //add icon
        mAddIcon = res.getDrawable(R.drawable.previewcard_additem);
        mAddIcon_press = res.getDrawable(R.drawable.previewcard_additem_press);
        //delete icon
        mDelIcon = res.getDrawable(R.drawable.previewcard_deleteitem);
        mDelIcon_press = res.getDrawable(R.drawable.previewcard_deleteitem_press);
        //background
        mChildBackground = res.getDrawable(R.drawable.previewcard_background) ;
        // Smooths the bitmap while cards are scaled up or down during the zoom.
        mChildBackground.setFilterBitmap(true);
    }

    /**
     * Must run before initPages, which sizes the page count from mWorkspaceScreensNum and picks
     * the start page from mWorkspaceCurrentIndex.
     */
    public void initData() {
        initDrawableResource();//init drawable resource, to aim at reduce op.

        mWorkspaceScreensNum = getWorkspaceScreensNum();
        mDefaultPageIndex = getDefaultPage();
        mPrivatePageCount = mLauncher.getPrivatePageCount();
        // With workspace page 3 current and 1 private page, the card index is 2.
        mWorkspaceCurrentIndex = mLauncher.getWorkspace().getCurrentPage()-mPrivatePageCount;
    }

    /**
     * The card is inflated without being attached, so the caller decides where it goes. Only SOLID
     * cards get click and long-click handling; VIRTUAL cards stay passive here.
     */
    public PreviewCard createPreviewCard(PreviewCardInfo info, CardType type, PreviewPage page){
        PreviewCard card = (PreviewCard)mLayoutInflater.inflate(R.layout.preview_card, page, false) ;
        card.setLauncher(mLauncher);
        card.setCardType(type);
        card.setTag(info);

        setPreviewCardDrawables(card);
        if(type == CardType.SOLID){
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
        }
        return card ;
    }

    private void setPreviewCardDrawables(PreviewCard card){
        card.setHomeIcon(mHomeIcon);
        card.setHomeIconPressed(mHomeIcon_press);
        card.setAddIcon(mAddIcon);
        card.setAddIconPressed(mAddIcon_press);
        card.setDelIcon(mDelIcon) ;
        card.setDelIconPressed(mDelIcon_press);
        card.setHomeIconOffset(mHome_icon_offset);
        card.setHomeIconWidth(mHome_icon_width);
        card.setHomeIconHeight(mHome_icon_height);
        card.setAddIconWidth(mAdd_icon_width);
        card.setAddIconHeight(mAdd_icon_height);
        card.setNormalBackground(mChildBackground);
    }

	/**
	 * Creates only empty pages; bindOnePage fills them afterwards.
	 */
	public void initPages() {
		int screenNum = 0 ;
		int totalCardNum = mWorkspaceScreensNum ;
		
		// Rounds up: 10 screens give 1 remainder, so 2 pages; 9 screens give exactly 1 page; 0
		// screens give no pages.
		screenNum = (totalCardNum % ITEM_MAX_COUNT_ONE_PAGE == 0) ? totalCardNum/ITEM_MAX_COUNT_ONE_PAGE : totalCardNum/ITEM_MAX_COUNT_ONE_PAGE + 1 ;

        if(DEBUG_NORMAL)Log.d(TAG, "initPages, totalCardNum = "+totalCardNum +"; screenNum = "+screenNum);
		for(int i=0; i<screenNum; i++){
			PreviewPage page = (PreviewPage)mLauncher.getLayoutInflater().inflate(R.layout.preview_view_page, this, false);
			addView(page, -1) ;
			page.setLauncher(mLauncher);
            page.setDragController(mDragController) ;
	        page.setSoundEffectsEnabled(false) ;
			page.setCardDimension();
		}
        // For example, card index 11 opens on page 1. updateCurrentScreen then clamps the page if
        // it is out of range.
        mCurrentPage = mWorkspaceCurrentIndex/ITEM_MAX_COUNT_ONE_PAGE;
        updateCurrentScreen();
        updateScrollingIndicatorPosition() ;
	}
	
	/**
	 * Fills one page with a card for each workspace screen that falls on it, stopping at the last
	 * screen.
	 */
	public void bindOnePage(int screenIndex){
		int totalCardNum = mWorkspaceScreensNum ;
		PreviewPage page = (PreviewPage)getChildAt(screenIndex) ;

        for(int index=0; index<ITEM_MAX_COUNT_ONE_PAGE; index++){
            // Page 1, slot 4 maps to position 13 and cell (1,1), because cellX is index mod 3 and
            // cellY is index divided by 3.
            int pos = screenIndex*ITEM_MAX_COUNT_ONE_PAGE+index ;
            CellLayout cl = null ;
            if(pos>=totalCardNum){
                break;
            }

            PreviewCardInfo info = new PreviewCardInfo();
            int cellX = index % page.getCellCountX();
            int cellY = index / page.getCellCountX();
            info.cellX = cellX ;
            info.cellY = cellY ;
            PreviewCard card = null ;

            if(pos <= (totalCardNum - 1)){
                card = createPreviewCard(info, CardType.SOLID, page);
                // The card is linked to the workspace screen it previews, found past the private
                // pages.
                cl = (CellLayout) mLauncher.getWorkspace().getChildAt(mPrivatePageCount+pos);
                card.setCellLayout(cl);
                if(cl != null) {
					// A screen with no items on it is drawn as an empty card.
					boolean isEmpty = cl.getChildCountOnPage()<1 ;
                    // The default flag compares absolute workspace indexes, so the private offset
                    // is added first.
                    if(pos+mPrivatePageCount == mDefaultPageIndex){
                        card.setIsDefaultPage(true);
                    }
					card.setIsEmpty(isEmpty);
                }
            }
            // Reuses any layout params the inflated card already has, forcing a one-by-one span at
            // the computed cell.
            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) card.getLayoutParams();
            if (lp == null) {
                lp = new BaseCellLayout.LayoutParams(cellX, cellY, 1, 1);
            } else {
                lp.cellX = cellX;
                lp.cellY = cellY;
                lp.cellHSpan = 1;
                lp.cellVSpan = 1;
            }

            page.addViewToCellLayout(card, -1, (int)info.id, lp, true);
        }
	}
	
    /**
     * Full rebuild: empties every page, removes the pages, re-reads launcher data, recreates the
     * pages and binds them in order.
     */
    public void initAllCards() {

        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            CellLayout cl = (CellLayout) getChildAt(index);
            // Removes the cards without requesting a layout pass for each removal.
            cl.removeAllViewsInLayout();
            cl.clearDisappearingChildren();
        }
        removeAllViewsInLayout();

         initData() ;
         initPages();
        for(int j = 0; j < getChildCount(); j++){
			bindOnePage(j);
        }
		// Gives the workspace items hardware layers while the preview is up; a close or a
		// cancelled animation posts them back to no layer.
		enableLRHardware(true);
    }
	/**
	 * Cheaper than initAllCards: it only redraws the existing cards and treats every child of
	 * every page as a PreviewCard.
	 */
	public void refreshAllCards() {
		int childCount = getChildCount();
		PreviewPage page;
		PreviewCard card;
		for (int i = 0; i < childCount; i++) {
			page = (PreviewPage) getChildAt(i);
			int count = page.getChildCount();
			for (int j = 0; j < count; j++) {
				card = (PreviewCard) page.getChildAt(j);
				card.invalidate();
			}
		}
	}

	/**
	 * Keeps the arrays when the card count matches; otherwise all ten arrays are reallocated
	 * together so they always share one length.
	 */
	protected void initAnimationArrays(int childCount) {
		if ((mOldTranslationXs != null) && (mOldTranslationXs.length == childCount)) {
			if(DEBUG_NORMAL)Log.d(TAG, "initAnimationArrays -- return childCount = " + childCount);
			return;
		}

		mOldTranslationXs = new float[childCount];
		mOldTranslationYs = new float[childCount];
		mOldScaleXs = new float[childCount];
		mOldScaleYs = new float[childCount];
		mOldBackgroundAlphas = new float[childCount];

		mNewTranslationXs = new float[childCount];
		mNewTranslationYs = new float[childCount];
		mNewScaleXs = new float[childCount];
		mNewScaleYs = new float[childCount];
		mNewBackgroundAlphas = new float[childCount];
	}
	

	/**
	 * The cards must already be laid out, because drawZoomAnimation reads their on-screen
	 * positions.
	 */
	public void open() {
		if(DEBUG_NORMAL)Log.d(TAG, "open -- mCurrentPage = "+mCurrentPage +"/ mWorkspaceScreensNum = "+mWorkspaceScreensNum );

		if (mPreviewContainer != null) {
			mPreviewContainer.setVisibility(View.VISIBLE);
			mPreviewContainer.showBackground(true);
		}
		showScrollingIndicator(false);

        // Refreshed on each open so the zoom starts from whichever workspace screen is showing
        // now.
        mWorkspaceCurrentIndex = mLauncher.getWorkspace().getCurrentPage()-mPrivatePageCount;
		mCurrentState = ANIMATION_STATE_OPEN_STARTING;
		setVisibility(View.VISIBLE);
		drawZoomAnimation(true);
	}
	
	/**
	 * Chooses the page that holds the selected card, settles scrolling there, tells the launcher
	 * which absolute screen to zoom to, then plays the reverse zoom.
	 */
	public void close() {
        if(DEBUG_NORMAL)Log.d(TAG, "close -- mWorkspaceCurrentIndex = "+mWorkspaceCurrentIndex );
        if(DEBUG_NORMAL)Log.d(TAG, "close -- mCurrentPage = "+mCurrentPage +"/ mWorkspaceScreensNum = "+mWorkspaceScreensNum);
        // clamp to the last screen
        if (mWorkspaceCurrentIndex >= mWorkspaceScreensNum) {
            mWorkspaceCurrentIndex = mWorkspaceScreensNum-1;
        }

        // Card index 14 lands on page 1.
        int page = mWorkspaceCurrentIndex/ITEM_MAX_COUNT_ONE_PAGE;
        // Abort any prior animations/scrolls
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();

            // A running scroll is stopped and the view jumps straight to the target page, so the
            // zoom starts from a still page.
            int x = getPageTotWidth(true)* page;
            if (getScrollX() != x || getScrollY() != 0) {
                scrollTo(x, 0);
            }
            mCurrentPage = page ;

        } else if(page != mCurrentPage) {
            mCurrentPage = page;
            updateCurrentScreen();
            updateScrollingIndicatorPosition();

        }
        // The launcher is told about the zoom before the animation starts; onCompleteZoomIn
        // follows at its end.
        mCurrentState = ANIMATION_STATE_CLOSE_STARTING;
        mLauncher.onStartZoomIn(mWorkspaceCurrentIndex+mPrivatePageCount);
		if (mPreviewContainer != null) {
			mPreviewContainer.hideBackground(true);
		}
		hideScrollingIndicator(true);
		drawZoomAnimation(false); // Close the preview screen to notify launcher to refresh request
	}

	/**
	 * True whenever the view is not VISIBLE, whether it is INVISIBLE or GONE.
	 */
	public boolean isZoomIn(){
		return (getVisibility() == View.VISIBLE) ? false : true;
	}
    /**
     * Scale is workspace screen size over card size; a 1080-pixel screen and a 300-pixel card give
     * 3.6. The workspace screens are treated as lying side by side, one screen width apart,
     * relative to the current screen.
     */
    public void drawZoomAnimation(final boolean isOpen) {
        CellLayout cellLayout = (CellLayout)mLauncher.getWorkspace().getChildAt(mWorkspaceCurrentIndex+mPrivatePageCount);
        int cellLayoutWidth = cellLayout.getWidth();
        int cellLayoutHeight = cellLayout.getHeight();

        PreviewPage pageLayout = (PreviewPage)getChildAt(mCurrentPage);
        int w = pageLayout.getCellWidth() ;
        int h = pageLayout.getCellHeight();

        // Both scales are floats, so a screen that is not an exact multiple of the card size keeps
        // its fraction.
        float scaleXNew = (float)cellLayoutWidth/(float)w;
        float scaleYNew = (float)cellLayoutHeight/(float)h ;

        int[] pvcLoc = new int[2];
        int[] cellLoc = new int[2];
        cellLayout.getLocationOnScreen(cellLoc);

        int childCount = pageLayout.getChildCount() ;
        initAnimationArrays(childCount);

        for (int i = 0; i < childCount; i++) {
            PreviewCard pvc = (PreviewCard)pageLayout.getChildAt(i);
            pvc.getLocationOnScreen(pvcLoc);
            int child = mCurrentPage*ITEM_MAX_COUNT_ONE_PAGE+i ;

            if (isOpen) {

                // Moves the card centre onto the centre of its screen, which sits screen widths
                // times (child minus current index) to the side of the visible workspace screen.
                // With width 1080, child 2 and current 1, that centre is 1080 pixels right of the
                // visible one.
                mOldTranslationXs[i] = cellLoc[0]+cellLayoutWidth/2 + cellLayoutWidth * (child- mWorkspaceCurrentIndex)- (pvcLoc[0]+w/2);
                mOldTranslationYs[i] = cellLoc[1]+cellLayoutHeight/2 - (pvcLoc[1]+h/2);
                mOldScaleXs[i] = scaleXNew;
                mOldScaleYs[i] = scaleYNew;
                mOldBackgroundAlphas[i] = 0.0f;

                mNewTranslationXs[i] = 0.0f;
                mNewTranslationYs[i] = 0.0f;
                mNewScaleXs[i] = 1.0f;
                mNewScaleYs[i] = 1.0f;
                mNewBackgroundAlphas[i] = 1.0f;

            } else {
                // Closing starts from whatever values the cards hold now, so a close during an
                // unfinished open continues smoothly.
                mOldTranslationXs[i] = pvc.getTranslationX();
                mOldTranslationYs[i] = pvc.getTranslationY();
                mOldScaleXs[i] = pvc.getScaleX();
                mOldScaleYs[i] = pvc.getScaleY();
                mOldBackgroundAlphas[i] = pvc.getBackgroundAlpha();

                mNewTranslationXs[i] = cellLoc[0]+cellLayoutWidth/2 + cellLayoutWidth * (child- mWorkspaceCurrentIndex)- (pvcLoc[0]+w/2);
                mNewTranslationYs[i] = cellLoc[1]+cellLayoutHeight/2 - (pvcLoc[1]+h/2);
                mNewScaleXs[i] = scaleXNew;
                mNewScaleYs[i] = scaleYNew;
                mNewBackgroundAlphas[i] = 0.0f;
            }
        }

        // Open takes 300 ms and close takes 400 ms.
        int duration = isOpen ? 300 : 400 ;
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator(0.5f));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start values are applied as soon as the animation starts, so the first frame
                // does not flash the cards at their grid cells.
                if (isOpen) {
                    for (int i = 0; i < childCount && i < mOldTranslationXs.length
                            && i < mNewTranslationXs.length; i++) {
                        PreviewCard pvc = (PreviewCard) pageLayout.getChildAt(i);
                        if (pvc != null) {
                            pvc.setTranslationX(mOldTranslationXs[i]);
                            pvc.setTranslationY(mOldTranslationYs[i]);
                            pvc.setScaleX(mOldScaleXs[i]);
                            pvc.setScaleY(mOldScaleYs[i]);
                            pvc.setBackgroundAlpha(mOldBackgroundAlphas[i]);
                        }
                    }
                    mCurrentState = ANIMATION_STATE_OPEN_RUNNING;
                } else {
                    mCurrentState = ANIMATION_STATE_CLOSE_RUNNING;
                }
                // Posted to the handler so the layer change runs after this callback has returned.
                if(!isOpen){
                    // Disable the hardware layers of the workspace items when closing the preview view.
                    mHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            enableLRHardware(false) ;
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps every card to its end values, even if the last update frame fell short of
                // them.
                for (int i = 0; i < childCount && i < mOldTranslationXs.length
                        && i < mNewTranslationXs.length; i++) {
                    PreviewCard pvc = (PreviewCard) pageLayout.getChildAt(i);
                    if (pvc != null) {
                        pvc.setTranslationX(mNewTranslationXs[i]);
                        pvc.setTranslationY(mNewTranslationYs[i]);
                        pvc.setScaleX(mNewScaleXs[i]);
                        pvc.setScaleY(mNewScaleYs[i]);
                        pvc.setBackgroundAlpha(mNewBackgroundAlphas[i]);
                    }
                }
                mCurrentState = ANIMATION_STATE_NONE;
                // After opening, the cards are redrawn. After closing, the pages are dropped and
                // the shared drawables released, so the next open needs a rebuild through
                // initAllCards.
                if(isOpen){
                    mLauncher.onCompleteZoomOut();
                    refreshAllCards();
                }else {
                    mLauncher.onCompleteZoomIn(mWorkspaceCurrentIndex+mPrivatePageCount);
                    removeAllViewsInLayout() ;
                    recycle() ;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(!isOpen){
                    // Disable the hardware layers of the workspace items when closing the preview view.
                    mHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            enableLRHardware(false) ;
                        }
                    });
                }
            }
        });
        // Blends each start and end value with the two weights the listener passes in. Unlike the
        // start and end handlers, this loop has no null check on the card.
        anim.addUpdateListener(new LauncherAnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float a, float b) {
                for (int i = 0; i < childCount && i < mOldTranslationXs.length
                        && i < mNewTranslationXs.length; i++) {
                    PreviewCard pvc = (PreviewCard) pageLayout.getChildAt(i);
                    pvc.setTranslationX(mOldTranslationXs[i] * a +
                            mNewTranslationXs[i] * b);
                    pvc.setTranslationY(mOldTranslationYs[i] * a +
                            mNewTranslationYs[i] * b);
                    pvc.setScaleX(mOldScaleXs[i] * a + mNewScaleXs[i] * b);
                    pvc.setScaleY(mOldScaleYs[i] * a + mNewScaleYs[i] * b);
                    pvc.setBackgroundAlpha(mOldBackgroundAlphas[i] * a +
                            mNewBackgroundAlphas[i] * b);
                }
            }
        });
        anim.start();
    }

    /**
     * Sets or clears hardware layers on the items of the first mWorkspaceScreensNum workspace
     * children, counting from child 0.
     */
    public void enableLRHardware(boolean isEnable){
        final int NUSUAL_CELL_COUNT = mWorkspaceScreensNum;
        for(int index=0; index<NUSUAL_CELL_COUNT; index++){
            CellLayout cl = (CellLayout)mLauncher.getWorkspace().getChildAt(index);
            for(int j=0; j<cl.getChildCount(); j++){
                View v = cl.getChildAt(j) ;
                if(isEnable)v.setLayerType(View.LAYER_TYPE_HARDWARE, null) ;
                else v.setLayerType(View.LAYER_TYPE_NONE, null) ;
            }
        }
    }


    public boolean pageIsAtLast(PreviewPage pageLayout){
        int index = indexOfChild(pageLayout) ;
        int count = getChildCount() ;
        return index == (count-1) ;
    }

    /**
     * Uses the scroll target when a page change is in progress (mNextPage is -1 when none is).
     */
    public boolean currentIsLastScreen(){
        int currentPage = mNextPage==-1 ? mCurrentPage:mNextPage ;
        int count = getChildCount() ;
        return currentPage == (count-1) ;
    }

    /**
     * A drop is accepted only if the page being scrolled to says it can be entered.
     */
    @Override
	public boolean acceptDrop(DragObject dragInfo) {
        PreviewPage targetLayout = (PreviewPage)getChildAt(getNextPage());
        return targetLayout.canBeEntered();
    }
	
	public void setContainer(PreviewViewContainer container) {
		mPreviewContainer = container;
	}

    /**
     * Clearing each callback stops the drawable from holding a reference back to a card. Fields
     * are nulled so later calls skip them.
     */
    public void recycle() {
        if (mAddIcon != null) {
            mAddIcon.setCallback(null);
            mAddIcon = null;
        }

        if (mAddIcon_press != null) {
            mAddIcon_press.setCallback(null);
            mAddIcon_press = null;
        }

        if (mDelIcon != null) {
            mDelIcon.setCallback(null);
            mDelIcon = null;
        }
        if (mDelIcon_press != null) {
            mDelIcon_press.setCallback(null);
            mDelIcon_press = null;
        }

        if (mHomeIcon != null) {
            mHomeIcon.setCallback(null);
            mHomeIcon = null;
        }
        if (mHomeIcon_press != null) {
            mHomeIcon_press.setCallback(null);
            mHomeIcon_press = null;
        }

        if (mChildBackground != null) {
            mChildBackground.setCallback(null);
            mChildBackground = null;
        }
    }

    @Override
    public boolean isDropEnabled(DragObject dropInfo) {
        return true ;
    }

    @Override
    public boolean canNotEnterSeekBar() {
        return true ;
    }

     /**
      * On a failed drop the drag view is cleaned up at once and the card goes back to the page
      * named by mDragInfo.screen. The drag state is cleared whether or not the drop succeeded.
      */
     @Override
    public void onDropCompleted(View target, DragObject dragInfo, boolean isFlingToDelete, boolean success) {
        if(DEBUG_NORMAL)Log.d(TAG, "onDropCompleted -- success = "+success +", target = "+target) ;
         if(!success){
            dragInfo.deferDragViewCleanupPostAnimation = false;

             if(DEBUG_NORMAL)Log.d(TAG, "onDropCompleted -- mDragInfo = "+mDragInfo) ;

             if(mDragInfo != null){
                 PreviewPage targetPage = (PreviewPage)getChildAt(mDragInfo.screen);
                 targetPage.restoreDragView(mDragInfo) ;
             }else {
                 restoreVirtualCardAtLastScreen();
             }
         }
        mDragInfo = null ;
        mFromDragPage = null;
        mDragIndex = 0;
    }

    @Override
    public boolean onExitScrollArea() {
        return true ;
    }
    
    /**
     * Only a scroll to the right is checked, and only against the page after the next page.
     * Scrolling left, or into the page the drag came from, is always allowed.
     */
    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        if (direction == 1) { // scrolling right
            // check whether the next page can be entered
            PreviewPage targetPage = (PreviewPage)getChildAt(getNextPage()+1);
            if(targetPage != null && mFromDragPage != targetPage)return targetPage.canBeEntered();
        }
        return true ;
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public boolean isLoopingEnabled() {
        return false;
    }

     @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDelete(DragObject dragInfo, int x, int y, PointF vel) {

    }

    @Override
    public void onFlingToDeleteCompleted() {

    }

    @Override
    public void restoreDragInfo(DragObject dragInfo) {

    }

    /**
     * Looks up the indicator in the parent once; if it is not found, mHasScrollIndicator turns
     * false so the lookup is not repeated.
     */
    @Override
    protected PagePointView getScrollingIndicator() {
        if (mHasScrollIndicator && mScrollIndicator == null) {
            mScrollIndicator = (PagePointView)((ViewGroup) getParent()).
                    findViewById(R.id.view_indicator_of_previewview);
            mHasScrollIndicator = mScrollIndicator != null;
        }

        return mScrollIndicator;
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
    }

    @Override
    public void syncPageItems(int page, int packetGroup, boolean immediate) {

    }

	public boolean currentIsFromDragLayout(PreviewPage pageLayout){
		return pageLayout == mFromDragPage;
	}
	
	/**
	 * False during the STARTING states, which only last until the animator's start callback runs.
	 */
	public boolean isAnimating() {
        return (mCurrentState == ANIMATION_STATE_OPEN_RUNNING
                || mCurrentState == ANIMATION_STATE_CLOSE_RUNNING);
    }

	/**
	 * Removing a screen before the default shifts the default down: default 4 with removal at 2
	 * becomes 3. Removing the default itself or a later screen leaves it unchanged.
	 */
	public void checkDefaultPage(int removePos){
		if(removePos<mDefaultPageIndex){
			mDefaultPageIndex--;
			mLauncher.onChangeDefaultScreen(mDefaultPageIndex);
		}
	}
	
	/**
	 * Removes the card, pulls the following cards back one slot across pages, drops pages left
	 * empty, then tells the launcher and updates the counters.
	 */
	public void deleteCard(PreviewCard card){
		if(card == null){ return ; }
		PreviewPage pageLayout = (PreviewPage) getChildAt(mCurrentPage);
		// Absolute index worked out before removal, since the card's child index is lost
		// afterwards; page 1, slot 2 and one private page give 12.
		int removePos = mCurrentPage*ITEM_MAX_COUNT_ONE_PAGE+pageLayout.indexOfChild(card)+mPrivatePageCount ;
        if(DEBUG_NORMAL)Log.d(TAG, "deleteCard -- mCurrentPage = "+mCurrentPage +"; removeIndex = "+removePos) ;
        if(DEBUG_NORMAL)Log.d(TAG, "deleteCard -- mWorkspaceScreensNum = "+mWorkspaceScreensNum) ;

        if(!pageLayout.removeCard(card)){
            if(DEBUG_NORMAL)Log.w(TAG, "deleteCard -- fail ") ;
            return ;
        } else {
            // At exactly 27 screens the grid had no add card, so freeing a slot appends one;
            // otherwise the remaining cards are packed together.
            int pageNum = getChildCount() ;
            if (mCurrentPage == pageNum - 1) {
                if(mWorkspaceScreensNum == MAX_PREVIEW_PAGE_COUNT*ITEM_MAX_COUNT_ONE_PAGE){
                    addNewCardAtLastWithAnim(pageLayout, true) ;
                }else {
                    // case the last card, re-arrange the cards
                    pageLayout.arrangeChildren();
                }
            } else {
                //rearrange
                PreviewPage pvp;
                View lastCard = null;
                // Walks from the last page back to the current one. Each later page gives up its
                // first card to the end of the page before it, so every card moves back one slot
                // and the current page's gap is filled.
                for (int i = pageNum - 1; i >= mCurrentPage; i--) {
                    pvp = (PreviewPage) getChildAt(i);
                    if (i == pageNum - 1) {
                        View firstCard = pvp.removeFirstChild();
                        if(mWorkspaceScreensNum == MAX_PREVIEW_PAGE_COUNT*ITEM_MAX_COUNT_ONE_PAGE){
                            addNewCardAtLastWithAnim(pvp, false) ;
                        }else {
                            pvp.arrangeChildren();
                        }
                        lastCard = firstCard;
                    } else if (i == mCurrentPage) {
                        if (lastCard != null) {
                            pvp.addViewToLastPosWithAnim(lastCard, true);
                        }
                    } else {
                        View firstCard = pvp.removeFirstChild();
                        pvp.addViewToLastPosWithAnim(lastCard, false);
                        pvp.arrangeChildren();
                        lastCard = firstCard;
                    }
                }
            }

            // Order matters: empty pages go first so the page indexes are final, then the launcher
            // deletes the absolute screen, then the count and default are adjusted.
            removeNullScreen();
            mLauncher.onDelScreen(removePos);
			mWorkspaceScreensNum--;
			checkDefaultPage(removePos) ;
        }
	}
	
    /**
     * Makes the tapped card the default screen when it differs from the current default and lies
     * inside the real screen range.
     */
    public void changeDefaultPage(PreviewCard card){
        PreviewPage pageLayout = (PreviewPage)getChildAt(mCurrentPage);
        // Absolute index: page times nine plus slot plus private pages.
        int currentPageDefaultIndex = mCurrentPage*ITEM_MAX_COUNT_ONE_PAGE+pageLayout.indexOfChild(card)+mPrivatePageCount ;
        if(DEBUG_NORMAL)Log.d(TAG, "changeDefaultPage -- mDefaultPageIndex = "+mDefaultPageIndex +", newIndex = "+currentPageDefaultIndex) ;
        if(currentPageDefaultIndex != mDefaultPageIndex && currentPageDefaultIndex < (mWorkspaceScreensNum+mPrivatePageCount)){
            // Remove the DefaultPage state from Last DefaultPage

            int pageNum = getChildCount() ;
            // The break only leaves the inner loop, so each page clears at most its first flagged
            // card before the new card is flagged.
            for (int i = 0; i < pageNum; i++) {
                pageLayout = (PreviewPage) getChildAt(i);
                // Then find the preview card which is DefaultPage
                int childNum = pageLayout.getChildCount() ;
                for (int j = 0; j < childNum; j++) {
                    PreviewCard pvc = (PreviewCard) pageLayout.getChildAt(j);
                    if(pvc.getIsDefaultPage()){
                        // A PreviewCard which is DefaultPage is found ! Set it to false, and exit the inner loop.
                        pvc.setIsDefaultPage(false);
                        pvc.invalidate();
                        break ;
                    }
                }
            }

            // Set current card to DefaultPage
            card.setIsDefaultPage(true);
            card.invalidate();
            // Update mDefaultPageIndex
            mDefaultPageIndex = currentPageDefaultIndex ;
            mLauncher.onChangeDefaultScreen(mDefaultPageIndex);
        }
    }

    private void restoreVirtualCardAtLastScreen(){
    }

    /**
     * Moves a view onto the end of the page before p. Nothing happens if p is the first page or is
     * not a child here.
     */
    public void addFirstChildToPreviousScreen(PreviewPage p, View data){
        if(p == null || data==null){
            return ;
        }

        int index = indexOfChild(p) ;
        if(DEBUG_DRAG)Log.d(TAG, "addFirstChildToPreviousScreen -1111- index = "+index) ;

        if(index >= 0 ){
            index -- ;
            if(index >= 0){
                PreviewPage pageLayout = (PreviewPage)getChildAt(index) ;

                if(pageLayout==null){
                    return ;
                }

                pageLayout.addFirstChildFromNextPageToLast(data) ;
            }
        }
    }


    private void saveAndRemoveLastVirtualCard(){
    }



    /**
     * Only a virtual card showing the add icon is accepted. It becomes an empty solid card, and a
     * new add card is placed after it on this page or on a newly added last page. If the page
     * limit is reached, no add card is placed, but the launcher is still told and the count still
     * rises.
     */
    public void addCard(PreviewCard child){
        if(child.isVirtual() && child.getDrawAdd()){
            child.setCardType(CardType.SOLID);
            child.setIsEmpty(true);

            child.setDrawAdd(false);
            child.setOnClickListener(this);
            child.setOnLongClickListener(this);
            child.invalidate();

        }else {
            if(DEBUG_NORMAL)Log.w(TAG, "addCard, return, child.isVirtual() = "+child.isVirtual()) ;
            return ;
        }

        // When the current page is full, a new empty page is tried, up to three pages.
        PreviewPage addPage = (PreviewPage)getChildAt(mCurrentPage);
        if(addPage.isFull()){
            if(addOneNullScreenAtLastPos()){
                addPage = (PreviewPage)getChildAt(getChildCount()-1);
            }else {
                addPage = null ;
            }
        }

        if(DEBUG_NORMAL)Log.d(TAG, "addCard, addPage = "+addPage
                +"; getChildCount() = "+getChildCount());

        if(addPage!=null){
            int childNum = addPage.getChildCount();
            PreviewCardInfo info = new PreviewCardInfo();

            // A page holding 4 cards places the new one at cell (1,1).
            int cellX = childNum % addPage.getCellCountX();
            int cellY = childNum / addPage.getCellCountX();
            info.cellX = cellX;
            info.cellY = cellY;

            PreviewCard newCard = createPreviewCard(info, CardType.VIRTUAL, addPage);
            newCard.setDrawAdd(true);
            newCard.setIsEmpty(true);
            newCard.invalidate();
            addPage.insertInScreen(newCard, info.cellX, info.cellY
                    , 1, 1, false);
        }
        mLauncher.onAddScreen();
        mWorkspaceScreensNum ++ ;
        if(DEBUG_NORMAL)Log.d(TAG, "addCard, end, mWorkspaceScreensNum = "+mWorkspaceScreensNum);
    }

    /**
     * Index relative to the first non-private screen; close then zooms into that screen.
     */
    @Override
    public void onClick(View v) {
        PreviewPage pageLayout = (PreviewPage)getChildAt(mCurrentPage);
        mWorkspaceCurrentIndex = mCurrentPage*ITEM_MAX_COUNT_ONE_PAGE+pageLayout.indexOfChild(v) ;
        close();
    }

    /**
     * Returns false without dragging if a drag is running, the card refuses long press, the view
     * is not in touch mode, a page scroll is pending or the scroll effect is animating.
     */
    @Override
    public boolean onLongClick(View v) {
    	boolean callingAlark = false ;
    	if(mDragController.isDragging())return callingAlark ;
        // To break the delete-animation of next card, we use canceledLongPress() to stop the next card
        // to show the delete-animation.
        if (v instanceof PreviewCard) {
            PreviewCard card = (PreviewCard) v;
            if (!card.allowLongPress()) {
                Log.e(TAG, "onLongClick -- cancelLongPress, return! ");
                return callingAlark;
            }
        }

        if (!v.isInTouchMode()) {
            Log.i(TAG, "onLongClick isInTouchMode is false");
            return callingAlark;
        }
        if(mNextPage != -1){
            Log.i(TAG, "onLongClick mNextPage != INVALID_PAGE");
            return callingAlark;
        }
        if(mScrollEffect.isAnimation()){
            if(DEBUG_NORMAL)Log.i(TAG, "onLongClick -- mScrollEffect.isAnimation() = "+mScrollEffect.isAnimation());
            return callingAlark ;
        }

        // The card is taken out of its page before the drag starts, and the drag carries the
        // card's tag as its info, with this view as the drag source.
        if (v.getTag() instanceof PreviewCardInfo && v.isInTouchMode() && (!(v instanceof PreviewPage))){
            PreviewPage pageLayout = (PreviewPage)v.getParent() ;
            if(DEBUG_NORMAL)Log.d(TAG, "onLongClick parent = "+pageLayout);
            if (pageLayout != null) {
                mFromDragPage = pageLayout ;
                mDragInfo = (BaseCellLayout.CellInfo)mFromDragPage.getTag();
                mDragIndex = mCurrentPage*ITEM_MAX_COUNT_ONE_PAGE+mFromDragPage.indexOfChild(v) ;
                if(DEBUG_NORMAL)Log.d(TAG, "onLongClick -- mDragIndex ="+mDragIndex+"; mDragInfo = "+mDragInfo) ;
                pageLayout.removeView(v) ;
                 saveAndRemoveLastVirtualCard() ;
                // Starts a move drag at scale 1.0 with this view as the source, so the drop
                // callbacks come back here.
                mDragController.startDrag(v, this, v.getTag(), DragController.DRAG_ACTION_MOVE, null, false, 1.0f);
                callingAlark = true ;
            }
        }

        return callingAlark ;
    }

    /**
     * Keeps all touches from the cards during zoom animations and multi-finger gestures; otherwise
     * PagedView decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean intercept = true ;

        if(mCurrentState != ANIMATION_STATE_NONE){
            if(DEBUG_NORMAL)Log.w(TAG, "onInterceptTouchEvent -- return, mCurrentState = "+mCurrentState);
            return intercept ;
        }
        if(ev.getPointerCount()>=2){
            if(DEBUG_NORMAL)Log.w(TAG, "onInterceptTouchEvent -- ev.getPointerCount() >=2, return") ;
            return intercept ;
        }


        intercept = super.onInterceptTouchEvent(ev) ;

        return intercept ;
    }

    /**
     * Walks backwards so a removal does not shift pages not yet visited.
     */
    public void removeNullScreen(){
		int count = getChildCount() ;
		for(int i=count-1; i>=0; i--){
			PreviewPage pp = (PreviewPage)getChildAt(i) ;
			if(pp.isNull()){
				 pp.destroyDrawingCache();
				 removeView(pp) ;
				 // Keeps the current page pointing at the same content: removing page 1 while on
				 // page 2 moves to page 1. Page 0 is never decremented.
				 if(mCurrentPage >= i && mCurrentPage>0){
	    			 mCurrentPage -- ;
	    		 }
				 scrollTo(mCurrentPage*getWidth(), 0);
			}
		}
		checkIndexOfChild() ;
		updateCurrentScreen() ;
		updateScrollingIndicatorPosition() ;
    }
    /**
     * Clears horizontal offsets left on pages, so each page sits where its scroll position puts
     * it.
     */
    public void adjustPagesTranslationX(){
    	int count = getChildCount() ;
    	for(int i=0; i<count; i++){
    		View child = getChildAt(i) ;
    		if(child != null){
    			child.setTranslationX(0) ;
    		}
    	}
    }

    /**
     * The page being scrolled to wins over the current page, so a drag follows the scroll before
     * it settles.
     */
    public PreviewPage getCurrentDropLayout() {
        int index = mNextPage==-1 ? mCurrentPage:mNextPage ;
        if(DEBUG_DRAG)Log.d(TAG, "getCurrentDropLayout, mCurrentPage = "+mCurrentPage+"/ mNextPage = "+mNextPage);
        return (PreviewPage)getChildAt(index) ;

    }

    @Override
    public void onDragEnter(DragObject dragInfo) {
        if(DEBUG_DRAG)Log.d(TAG, "onDragEnter, begin DragObject = "+dragInfo) ;
        mDragTargetLayout = getCurrentDropLayout();
        mDragTargetLayout.setIsDragOverlapping(true);
        mDragTargetLayout.onDragEnter(dragInfo, false, true);
    }

	@Override
    public void onDragOver(DragObject dragInfo) {
		if(DEBUG_DRAG)Log.d(TAG, "onDragOver, begin DragObject = "+dragInfo);
        // Taken before the target changes, so the direction of the page switch can be judged.
        final int prevTarget = indexOfChild(mDragTargetLayout);
        PreviewPage cl = getCurrentDropLayout();
		if (cl != mDragTargetLayout) {
			int dragTargetLayoutIndex = indexOfChild(cl);
			if (mDragTargetLayout != null) {
				mDragTargetLayout.setIsDragOverlapping(false);
				mDragTargetLayout.onDragExit(dragInfo);
			}

			mDragTargetLayout = cl;
			mDragTargetLayout.setIsDragOverlapping(true);
			// True when the drag moves to a later page.
			boolean animateWidgetDrop = (prevTarget < dragTargetLayoutIndex);
			mDragTargetLayout.onDragEnter(dragInfo, animateWidgetDrop, false);
		}
		mDragTargetLayout.onDragOver(dragInfo);
        if(DEBUG_DRAG)Log.d(TAG, "onDragOver - end");
    }

	/**
	 * Stops a running scroll at its present position, so the drop target does not keep moving
	 * after the drag leaves.
	 */
	@Override
    public void onDragExit(DragObject dragInfo) {
		if(DEBUG_DRAG)Log.d(TAG, "onDragExit, begin DragObject = "+dragInfo);
        // Cancel Page Scrolling, To avoid when drag exit, the workspace still moving follow
          // To avoid worry drop Action. if DROP OR EXIT AT THE STATE OF ANIM we force to break it and
           // stop at the current position
           if(mScroller!=null && !mScroller.isFinished()){
            mScroller.abortAnimation();
            if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
        }
		if (mDragTargetLayout != null) {
			mDragTargetLayout.setIsDragOverlapping(false);
			mDragTargetLayout.onDragExit(dragInfo);
		}
    }

	/**
	 * The page under the drag handles the drop using the source cell info. Without a target page
	 * the drag view is cleaned up at once.
	 */
	@Override
    public void onDrop(DragObject dragInfo) {
		if(DEBUG_DRAG)Log.d(TAG, "onDrop  DragObject = "+dragInfo);
         if(mDragTargetLayout != null){
             mDragTargetLayout.onDrop(dragInfo, mDragInfo) ;
         }else {
             dragInfo.deferDragViewCleanupPostAnimation = false;
         }
        mDragInfo = null ;
    }
     /**
      * Unlike onDragExit, jumps to the scroll's final position so the drop lands on the
      * destination page.
      */
     @Override
     public void preOnDrop(DragObject dragObject){
         if(DEBUG_DRAG)Log.d(TAG, "hh preOnDrop doDragExit  mScroller.isFinished() = "+mScroller.isFinished()) ;

                  // Cancel Page Scrolling, To avoid when drop, the workspace still moving follow
         if(mScroller!=null && !mScroller.isFinished()){
             mScroller.abortAnimation();
             if (getScrollX() != mScroller.getFinalX() || getScrollY() != mScroller.getFinalY()) {
                 scrollTo(mScroller.getFinalX(), mScroller.getFinalY());
             }
             invalidate();
         }
    }

	/**
	 * Clamps the current page to the existing pages: page 3 with two pages becomes 1, and with no
	 * pages max(0, -1) gives 0. It then scrolls to page times width.
	 */
	public void updateCurrentScreen() {
        int childNum = getChildCount();
        synchronized (sLockRemoveChild) {
        	mCurrentPage = Math.max(0, Math.min(mCurrentPage, childNum-1));
        }
    	mLastPageForVibrate = mCurrentPage;
        scrollTo(mCurrentPage*getWidth(), 0);
        adjustPagesTranslationX();//reset the translationX of the pages
        invalidate();
    }

	/**
	 * Returns false and adds nothing once three pages exist. The new page is wired up the same way
	 * as in initPages.
	 */
	public boolean addOneNullScreenAtLastPos() {
		boolean isSuccess = true ;
		if(getChildCount() >= MAX_PREVIEW_PAGE_COUNT){
			isSuccess = false ;
			return isSuccess ;
		}else{ 
			PreviewPage pageLayout = (PreviewPage)mLauncher.getLayoutInflater().inflate(R.layout.preview_view_page, this, false);
			addView(pageLayout, -1);
			pageLayout.setLauncher(mLauncher); 
			pageLayout.setDragController(mDragController) ;
			pageLayout.setSoundEffectsEnabled(false) ;
			pageLayout.setCardDimension();
			updateScrollingIndicatorPosition();
		}
		
		return isSuccess ;
	}
	
	public void setDragController(DragController dragController){
		mDragController = dragController ;
	}

    public void setLauncher(Launcher launcher){
        this.mLauncher = launcher ;
    }

        /**
         * Appends a virtual add card at the next free cell; isFirstPage is passed through to the
         * page's animated insert.
         */
        public void addNewCardAtLastWithAnim(PreviewPage pageLayout, boolean isFirstPage){
            int childNum = pageLayout.getChildCount();
            PreviewCardInfo info = new PreviewCardInfo();

            int cellX = childNum % pageLayout.getCellCountX();
            int cellY = childNum / pageLayout.getCellCountX();
            info.cellX = cellX;
            info.cellY = cellY;

            PreviewCard newCard = createPreviewCard(info, CardType.VIRTUAL, pageLayout);
            newCard.setDrawAdd(true);
            newCard.setIsEmpty(true);
            newCard.invalidate();
            pageLayout.addViewToLastPosWithAnim(newCard, isFirstPage) ;
        }

    /**
     * Re-reads the default from the card flags after cards move. The absolute index is slot
     * position plus page offset plus private pages, and the launcher is notified only when it
     * changes.
     */
    public void resetDefaultPage(){
        PreviewPage pageLayout = null ;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            pageLayout = (PreviewPage) getChildAt(i);
            int num = pageLayout.getChildCount();
            for (int j = 0; j < num; j++) {
                PreviewCard pvc = (PreviewCard) pageLayout.getChildAt(j);
                if (pvc.getIsDefaultPage()) {
                    int pos = i * ITEM_MAX_COUNT_ONE_PAGE + j+mPrivatePageCount;
                    if (pos != mDefaultPageIndex) {
                        mDefaultPageIndex = pos;
                        mLauncher.onChangeDefaultScreen(mDefaultPageIndex);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Target is next page times nine plus cellIndex, then clamped. With 11 screens, page 1 cell 3
     * gives 12 and is clamped to 10.
     */
    public void swapScreen(int cellIndex){
        int screen = getNextPage()*ITEM_MAX_COUNT_ONE_PAGE+cellIndex ;
        if(DEBUG_NORMAL)Log.d(TAG, "swapScreen -- mCurrentPage = "+mCurrentPage+",  mNextPage = "+mNextPage) ;
        if(DEBUG_NORMAL)Log.d(TAG, "swapScreen -- mDragIndex = "+mDragIndex+",  newPos = "+screen) ;
        // Positions past the last screen map to the last screen.
        if(screen>=mWorkspaceScreensNum){
            screen = mWorkspaceScreensNum-1 ;
        }

        if(screen == mDragIndex){
            Log.d(TAG, "swapScreen -- screen do not change, return!") ;
            return;
        }
        mLauncher.onChangeScreen(mDragIndex+mPrivatePageCount, screen+mPrivatePageCount);
        resetDefaultPage();
    }

    /**
     * When the screen count is unchanged the cards are only redrawn; otherwise everything is
     * rebuilt.
     */
    public void reBindAllPages() {
        int newWorkspaceScreensNum = getWorkspaceScreensNum() ;
        if (mWorkspaceScreensNum == newWorkspaceScreensNum) {
            refreshAllCards();
        } else {
            initAllCards();
        }
    }
	@Override
	public void removeDragViewApp(Object info) {
	}
	/**
	 * Mirror of addFirstChildToPreviousScreen: the view goes to the front of the page after
	 * fromPage, and nothing happens on the last page.
	 */
	public void addLastChildToNextScreen(PreviewPage fromPage, View fromView){
        if(fromPage == null || fromView==null){
            return ;
        }
        int index = indexOfChild(fromPage) ;
        if(DEBUG_DRAG)Log.d(TAG, "addFirstChildToPreviousScreen -1111- index = "+index) ;

        if(index >= 0 ){
            index ++ ;
            if(index <= (getChildCount()-1) ){
                PreviewPage pageLayout = (PreviewPage)getChildAt(index) ;
                if(pageLayout==null){
                    return ;
                }

                pageLayout.addLastChildFromPreviousPageToFirst(fromView) ;
            }
        }

	}
}
