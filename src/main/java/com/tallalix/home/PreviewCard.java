/*
 * A View that draws a miniature of one workspace page, a CellLayout scaled to the card, over an
 * optional background, plus one icon chosen by the card's state, and turns taps on that icon into
 * requests to the PreviewView two levels up the view tree. Setters supply the drawables and sizes;
 * onLayout turns the sizes into icon rectangles, dispatchDraw picks the icon to paint, and
 * onTouchEvent follows a press from down to up before calling addCard, deleteCard or
 * changeDefaultPage. Icons and touches are ignored while that PreviewView reports an animation.
 * setIsDefaultPage and setIsEmpty also copy their value into the PreviewCardInfo held as the
 * view's tag, so that tag must be set before either is called.
 */
package com.tallalix.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class PreviewCard extends View {
    private static final String TAG = "PreviewCard";

    protected Launcher mLauncher;

    private CellLayout mCellLayout = null;
    protected boolean mAllowLongPress = true;
    /**
     * Only SOLID cards draw the page miniature; the add icon is considered only for VIRTUAL cards.
     */
    private PreviewView.CardType mType = PreviewView.CardType.SOLID;
    /**
     * Starts true, so a new card that is not the default page shows the delete icon until
     * setIsEmpty(false) is called.
     */
    private boolean mIsEmpty = true;
    private boolean mDrawHome = false;
    private boolean mPressedHomeIcon = false;
    private boolean mIsDefaultPage = false;
    private Drawable mHomeIcon_press = null;
    private Drawable mHomeIcon = null;
    private Rect mHomeIconRect = new Rect();

    private boolean mDrawDel = false;
    private boolean mPressedDelIcon = false;
    private Drawable mDelIcon = null;
    private Drawable mDelIcon_press = null;
    private Rect mDelIconRect = new Rect();

    private boolean mDrawAdd = false;
    private boolean mPressedAddIcon = false;
    private Drawable mAddIcon = null;
    private Drawable mAddIcon_press = null;
    private Rect mAddIconRect = new Rect();

    /**
     * Pixel sizes, -1 until set; the delete icon reuses the home icon's width, height and offset.
     */
    private int mHome_icon_offset = -1;
    private int mHome_icon_width = -1;
    private int mHome_icon_height = -1;
    private int mAdd_icon_width = -1;
    private int mAdd_icon_height = -1;

    /**
     * Ranges from 0 to 1 and is mapped to a Drawable alpha of 0 to 255 when drawn; at 0 the
     * background is skipped.
     */
    private float mBackgroundAlpha = 1.0f;
    private Rect mBackgroundRect = new Rect();
    private Drawable mNormalBackground = null;

    public PreviewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Like deleteCard and changeDefaultPage, expects the card's parent to sit directly inside a
     * PreviewView, and hands the request to it; the cast fails for any other grandparent.
     */
    private void addCard() {
        PreviewView pv = (PreviewView) getParent().getParent();
        if (pv != null) {
            pv.addCard(this);
        }
    }

    private void changeDefaultPage() {
        PreviewView pv = (PreviewView) getParent().getParent();
        if (pv != null) {
            pv.changeDefaultPage(this);
        }
    }

    /**
     * The hit test includes the rectangle's right and bottom edges, one pixel more than
     * Rect.contains; the del and home checks below work the same way.
     */
    private boolean checkAddPressed(int x, int y) {
        boolean ret = false;
        if (x >= mAddIconRect.left && x <= mAddIconRect.right
                && y >= mAddIconRect.top && y <= mAddIconRect.bottom) {
            ret = true;
        }
        return ret;
    }

    private boolean checkDelPressed(int x, int y) {
        boolean ret = false;
        if (x >= mDelIconRect.left && x <= mDelIconRect.right
                && y >= mDelIconRect.top && y <= mDelIconRect.bottom) {
            ret = true;
        }
        return ret;
    }

    private boolean checkHomePressed(int x, int y) {
        boolean ret = false;
        if (x >= mHomeIconRect.left && x <= mHomeIconRect.right
                && y >= mHomeIconRect.top && y <= mHomeIconRect.bottom) {
            ret = true;
        }
        return ret;
    }

    private void deleteCard() {
        PreviewView pv = (PreviewView) getParent().getParent();
        if (pv != null) {
            pv.deleteCard(this);
        }
    }

    private void drawAddIcon(Canvas canvas) {
        if (mPressedAddIcon) {
            if (mAddIcon_press != null && mAddIconRect != null) {
                mAddIcon_press.setBounds(mAddIconRect);
                mAddIcon_press.draw(canvas);
            }
        } else {
            if (mAddIcon != null && mAddIconRect != null) {
                mAddIcon.setBounds(mAddIconRect);
                mAddIcon.draw(canvas);
            }
        }
    }

    private void drawDelIcon(Canvas canvas) {
        if (mPressedDelIcon) {
            if (mDelIcon_press != null && mDelIconRect != null) {
                mDelIcon_press.setBounds(mDelIconRect);
                mDelIcon_press.draw(canvas);
            }
        } else {
            if (mDelIcon != null && mDelIconRect != null) {
                mDelIcon.setBounds(mDelIconRect);
                mDelIcon.draw(canvas);
            }
        }
    }

    /**
     * The default page always shows the pressed home drawable, marking it as current; other pages
     * show it only while their icon is held down.
     */
    private void drawHomeIcon(Canvas canvas) {
        if (mIsDefaultPage) {
            if (mHomeIcon_press != null && mHomeIconRect != null) {
                mHomeIcon_press.setBounds(mHomeIconRect);
                mHomeIcon_press.draw(canvas);
            }
        } else if (mPressedHomeIcon) {
            if (mHomeIcon_press != null && mHomeIconRect != null) {
                mHomeIcon_press.setBounds(mHomeIconRect);
                mHomeIcon_press.draw(canvas);
            }
        } else {
            if (mHomeIcon != null && mHomeIconRect != null) {
                mHomeIcon.setBounds(mHomeIconRect);
                mHomeIcon.draw(canvas);
            }
        }
    }

    /**
     * Returns false when the card is detached or has no grandparent, so touches are then processed
     * normally.
     */
    private boolean isParentAnimating() {
        PreviewView pv;
        ViewParent v = getParent();
        if (v != null) {
            pv = (PreviewView) v.getParent();
            if (pv != null) {
                return pv.isAnimating();
            }
        }
        return false;
    }

    public boolean allowLongPress() {
        return mAllowLongPress;
    }

    /**
     * Paints the background first, then the page miniature, then the icon, so the icon ends up on
     * top.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mBackgroundAlpha > 0.0f && mNormalBackground != null) {
            mNormalBackground.setAlpha((int) (255 * mBackgroundAlpha));
            mNormalBackground.setBounds(mBackgroundRect);
            mNormalBackground.draw(canvas);
        }

        // Draw the cell layout scaled down to the card size
        if (PreviewView.CardType.SOLID.equals(mType) && mCellLayout != null) {
            // These calls change the live CellLayout's own alpha and background alpha, not just
            // this drawing of it.
            mCellLayout.setAlpha(1.0f);
            mCellLayout.setBackgroundAlpha(0.0f);
            int w = mCellLayout.getWidth();
            int h = mCellLayout.getHeight();
            float mw = getMeasuredWidth();
            float mh = getMeasuredHeight();
            canvas.save();
            // Example: a 720x1080 cell layout on a 180x270 card is scaled by 0.25 on both axes.
            canvas.scale(mw / w, mh / h);
            mCellLayout.draw(canvas);
            canvas.restore();
        }
        // A VIRTUAL card with drawAdd set shows the add icon; otherwise a non-default empty page
        // shows the delete icon, and any other page shows the home icon.
        if (!isParentAnimating()) {
            if (getDrawAdd() && PreviewView.CardType.VIRTUAL.equals(mType)) {
                drawAddIcon(canvas);
            } else {
                if (!getIsDefaultPage() && getIsEmpty()) {
                    if (getIsEmpty()) {
                        drawDelIcon(canvas);
                    }
                } else {
                    drawHomeIcon(canvas);
                }
            }
        }
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    public CellLayout getCellLayout() {
        return mCellLayout;
    }

    public boolean getDrawAdd() {
        return mDrawAdd;
    }

    public boolean getDrawDel() {
        return mDrawDel;
    }

    public boolean getDrawHome() {
        return mDrawHome;
    }

    public boolean getIsDefaultPage() {
        return mIsDefaultPage;
    }

    public boolean getIsEmpty() {
        return mIsEmpty;
    }

    public boolean isVirtual() {
        return PreviewView.CardType.VIRTUAL.equals(mType);
    }

    /**
     * The home and delete icons sit flush with the right edge, mHome_icon_offset pixels from the
     * top; the add icon is centred. Example: a 200-wide card with a 40x40 home icon and offset 8
     * gets (160, 8, 200, 48); a 60x60 add icon on a 200x300 card gets (70, 120, 130, 180).
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl;
        int pt;
        if (mHomeIcon != null) {
            pl = getWidth() - mHome_icon_width;
            pt = mHome_icon_offset;
            int pr = pl + mHome_icon_width;
            int pb = pt + mHome_icon_height;
            mHomeIconRect.set(pl, pt, pr, pb);
        }
        if (mAddIcon != null) {
            pl = (getWidth() - mAdd_icon_width) / 2;
            pt = (getHeight() - mAdd_icon_height) / 2;
            int pr = (getWidth() + mAdd_icon_width) / 2;
            int pb = (getHeight() + mAdd_icon_height) / 2;
            mAddIconRect.set(pl, pt, pr, pb);
        }
        if (mDelIcon != null) {
            pl = getWidth() - mHome_icon_width;
            pt = mHome_icon_offset;
            int pr = pl + mHome_icon_width;
            int pb = pt + mHome_icon_height;
            mDelIconRect.set(pl, pt, pr, pb);
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Keeps the background covering the whole view at its current size.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackgroundRect.set(0, 0, w, h);
    }

    /**
     * A press that lands on an icon returns true at ACTION_DOWN so the rest of the gesture comes
     * here; the icon's action runs at ACTION_UP only if its pressed flag is still set.
     * allowLongPress reports false while an icon is held.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        // While the PreviewView animates, touches are dropped without reaching super.onTouchEvent.
        if (isParentAnimating()) {
            Log.e("PreviewCard", "onTouchEvent --  return!");
            return ret;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Non-default empty pages test the delete icon; every other page tests the home
                // icon.
                if (!getIsDefaultPage() && getIsEmpty()) {
                    if (getIsEmpty()) {
                        if (checkDelPressed(x, y)) {
                            mPressedDelIcon = true;
                            invalidate(mDelIconRect);
                            mAllowLongPress = false;
                            return true;
                        }
                        mPressedDelIcon = false;
                        mAllowLongPress = true;
                    } else if (getDrawAdd()) {
                        if (checkAddPressed(x, y)) {
                            mPressedAddIcon = true;
                            invalidate(mAddIconRect);
                            mAllowLongPress = false;
                            return true;
                        }
                        mPressedAddIcon = false;
                        mAllowLongPress = true;
                    }
                } else {
                    if (checkHomePressed(x, y)) {
                        mPressedHomeIcon = true;
                        invalidate(mHomeIconRect);
                        mAllowLongPress = false;
                        return true;
                    }
                    mPressedHomeIcon = false;
                    mAllowLongPress = true;
                }
                // A press outside the icons falls through to the release handling
            case MotionEvent.ACTION_UP:
                // Reached for a real release, or for a down that missed the icons; in the latter
                // case the flags were just cleared, so only the icon area is redrawn.
                if (!getIsDefaultPage() && getIsEmpty()) {
                    if (getIsEmpty()) {
                        if (mPressedDelIcon) {
                            deleteCard();
                        }
                        mPressedDelIcon = false;
                        invalidate(mDelIconRect);
                        mAllowLongPress = true;
                    } else if (getDrawAdd()) {
                        if (mPressedAddIcon) {
                            addCard();
                        }
                        mPressedAddIcon = false;
                        invalidate(mAddIconRect);
                        mAllowLongPress = true;
                    }
                } else {
                    // The default page ignores taps on its own home icon; tapping another page's
                    // home icon asks the PreviewView to make that page the default.
                    if (!getIsDefaultPage() && mPressedHomeIcon) {
                        changeDefaultPage();
                    }
                    mPressedHomeIcon = false;
                    invalidate(mHomeIconRect);
                    mAllowLongPress = true;
                }
                break;
            // Clears the pressed flag and redraws without triggering any action.
            case MotionEvent.ACTION_CANCEL:
                if (!getIsDefaultPage() && getIsEmpty()) {
                    if (getIsEmpty()) {
                        mPressedDelIcon = false;
                        invalidate(mDelIconRect);
                    } else if (getDrawAdd()) {
                        mPressedAddIcon = false;
                        invalidate(mAddIconRect);
                    }
                } else {
                    mPressedHomeIcon = false;
                    invalidate(mHomeIconRect);
                }
                mAllowLongPress = true;
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        // Touches not consumed above go to the standard View handling.
        ret = super.onTouchEvent(event);
        return ret;
    }

    /**
     * Icon drawables and sizes take effect at the next layout, because onLayout builds the icon
     * rectangles from them.
     */
    public void setAddIcon(Drawable d) {
        mAddIcon = d;
    }

    public void setAddIconHeight(int i) {
        mAdd_icon_height = i;
    }

    public void setAddIconPressed(Drawable d) {
        mAddIcon_press = d;
    }

    public void setAddIconWidth(int i) {
        mAdd_icon_width = i;
    }

    /**
     * Invalidates so the new alpha shows on the next draw.
     */
    public void setBackgroundAlpha(float alpha) {
        this.mBackgroundAlpha = alpha;
        invalidate();
    }

    public void setCardType(PreviewView.CardType type) {
        mType = type;
    }

    /**
     * The card draws this layout as its miniature only when its type is SOLID.
     */
    public void setCellLayout(CellLayout cellLayout) {
        mCellLayout = cellLayout;
    }

    public void setDelIcon(Drawable d) {
        mDelIcon = d;
    }

    public void setDelIconPressed(Drawable d) {
        mDelIcon_press = d;
    }

    public void setDrawAdd(boolean b) {
        // The add icon is always disabled; the argument is ignored.
        mDrawAdd = false;
    }

    public void setDrawDel(boolean b) {
        // The delete flag is always disabled; the argument is ignored.
        mDrawDel = false;
    }

    public void setDrawHome(boolean b) {
        mDrawHome = b;
    }


    public void setHomeIcon(Drawable d) {
        mHomeIcon = d;
    }

    public void setHomeIconHeight(int i) {
        mHome_icon_height = i;
    }

    public void setHomeIconOffset(int i) {
        mHome_icon_offset = i;
    }

    public void setHomeIconPressed(Drawable d) {
        mHomeIcon_press = d;
    }

    public void setHomeIconWidth(int i) {
        mHome_icon_width = i;
    }

    /**
     * The view's tag must already hold a PreviewCardInfo, otherwise the cast or the call throws.
     */
    public void setIsDefaultPage(boolean b) {
        mIsDefaultPage = b;

        // Sync default page to the card's info tag.
        PreviewCardInfo cardInfo = (PreviewCardInfo) getTag();
        cardInfo.setIsDefaultPage(b);
    }

    /**
     * Also reads the PreviewCardInfo tag, so the same precondition holds; the value chooses
     * between the delete and home icons.
     */
    public void setIsEmpty(boolean b) {
        mIsEmpty = b;

        // Sync empty state to the card's info tag.
        PreviewCardInfo cardInfo = (PreviewCardInfo) getTag();
        cardInfo.setIsEmpty(b);
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setNormalBackground(Drawable d) {
        mNormalBackground = d;
    }

}
