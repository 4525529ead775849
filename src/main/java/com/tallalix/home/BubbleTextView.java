/*
 * Renders one launcher icon as a text view whose top compound drawable is a FastBitmapDrawable
 * holding the app bitmap, with the title below it and badges (delete, batch-selected, recommend)
 * drawn over it in onDraw. applyFromShortcutInfo stores the ShortcutInfo that click, the uninstall
 * path and the badge checks later read. onTouchEvent sends each event either to the tidy-up
 * handler, where a press on the delete badge posts an uninstall, or to the normal handler, which
 * ends in click() and dispatches on the shortcut's intent. Live-weather overlays are chosen by
 * mapWeatherIconDrawInfo and stored on the top drawable, while ReorderHintAnimation shakes icons
 * during tidy-up and DockBar.MovingHelper slides icons inside the dock bar.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.feedback.FeedbackActivity;
import com.tallalix.freemelite.settings.LauncherPreferenceActivity;
import com.tallalix.home.settings.Setting;
import com.tallalix.home.theme.ThemeManager;
import com.tallalix.home.weatherIcon.SnowIconDrawInfo;
import com.tallalix.home.weatherIcon.ThunderIconDrawInfo;
import com.tallalix.home.weatherIcon.WeatherIcon;
import com.tallalix.home.weatherIcon.WeatherIconController;
import com.tallalix.home.weatherIcon.WeatherIconDrawInfo;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.statisticdata.StatisticUtil;
import com.tallalix.themeclub.MainActivity;
import com.obtezo.security.lite.SC_MyNewLauncherActivity;

/**
 * Through its interfaces the view dims the icon and title while pressed or unselected
 * (DarkEffect), tracks batch selection (BatchBar.BatchIcon), slides and hides its title in the
 * dock (DockBar), runs the reorder shake (IShakeInterface) and takes weather overlay updates
 * (WeatherIcon).
 */
public class BubbleTextView extends BaseTextView implements
        Animation.AnimationListener, BatchBar.BatchIcon, DarkEffect,
        DockBar.CallBacks, DockBar.IIconTextVisible, IShakeInterface,
        WeatherIcon {

    private static final boolean DEBUG = false;

    private static final boolean DEBUG_DEL = false;

    private static final boolean DEBUG_EVENT = false;

    private static final boolean DEBUG_ENABLE = false;

    private static final String TAG = "BubbleTextView";

    static final float CORNER_RADIUS = 8.0f;

    static final float PADDING_H = 4.0f;

    static final float PADDING_V = 1.0f;

    protected static final int TOP_DRAWABLE_ID = 1;

    static final float SHADOW_LARGE_RADIUS = 4.0f;

    static final float SHADOW_Y_OFFSET = 2.0f;

    static final int SHADOW_LARGE_COLOUR = 0xDD000000;

    static final float SHADOW_SMALL_RADIUS = 1.75f;

    static final int SHADOW_SMALL_COLOUR = 0xCC000000;

    /**
     * Static, so one value is shared by every instance; each constructor call rewrites it in init
     * as REORDER_HINT_MAGNITUDE times the app icon size, e.g. 0.05 * 72 px = 3.6 px of upward lift
     * during the shake.
     */
    private static float mReorderHintAnimationMagnitude = 0;

    private static final float REORDER_HINT_MAGNITUDE = 0.05f;

    private static final int REORDER_ANIMATION_DURATION = 280;

    /**
     * Captured once in init from getBackground(); it is drawn by hand in draw(), given the view's
     * state in drawableStateChanged and accepted in verifyDrawable.
     */
    private Drawable mBackground;

    /**
     * Image put in front of the title through an ImageSpan when the item is flagged as newly
     * installed.
     */
    private Drawable mNewInstallPrefix;
    /**
     * Posted on down and cancelled on up and cancel by both touch handlers.
     */
    private CheckLongPressHelper mLongPressHelper;
    private float mCornerRadius;
    private float mPaddingH;
    private int mPrevAlpha = -1;
    private final RectF mRect = new RectF();
    /**
     * Alpha of the bubble colour as a fraction, e.g. alpha 0xCC (204) gives 0.8.
     */
    private float mBubbleColorAlpha;
    private Paint mPaint;
    /**
     * Set by layout() when any edge moves and cleared by draw() once the background bounds are
     * refreshed, so the bounds are recomputed only after a change.
     */
    private boolean mBackgroundSizeChanged;

    protected Drawable mRecommendDrawable;
    private Context mContext;
    // For dock bar moving animation
    private DockBar.MovingHelper mMovingHelper;
    /**
     * Set by applyFromShortcutInfo; click, uninstallEnable, drawRecommendIcon and the posted
     * uninstall all read it.
     */
    protected ShortcutInfo mShortcutInfo;
    private Rect mGlobalVisibleRect = new Rect();
    /**
     * Paint shared by the batch and delete badges; drawDelIcon sets its alpha per frame, so
     * drawBatchIcon resets it to 255 before drawing.
     */
    private Paint mLeftPaint = new Paint();
    // While freezing, detaching and re-attaching does not stop or restart the shake animation
    private boolean mFreezing = false;

    /**
     * Last FastBitmapDrawable seen in the top slot by setCompoundDrawables; setDarkEffect and
     * clearDarkEffect change only this drawable and do nothing while it is null.
     */
    protected FastBitmapDrawable mDrawableTop;

    public boolean mIsBlankButton = false;

    private StatisticDBHelper mStatisticDBHelper;

    /**
     * While true, onTouchEvent hands every event to the default TextView handling and onDraw skips
     * the delete and recommend badges.
     */
    private boolean mIsInAddMode = false;

    /**
     * When true, drawDelIcon draws the delete badge at full size and opacity instead of the scale
     * reported by DelIconAnim.
     */
    boolean mNormalSize = false;

    protected DarkEffect.DarkEffectListener mDarkEffectListener;
    /**
     * True from a tidy-up ACTION_DOWN that landed on the delete badge until the gesture ends or
     * clearEffects runs; an ACTION_UP while it is set posts the uninstall.
     */
    private boolean mPressedDelIcon = false;

    protected Rect mRecommendRect;

    /**
     * mDelIconLeftPadding is a percentage of the cell width; mDelIconTopPadding is the top of the
     * delete and batch badges; mUnstallIconTopPadding is added to the delete badge's x coordinate
     * in drawDelIcon.
     */
    private int mDelIconLeftPadding;
    private int mDelIconTopPadding;
    private int mUnstallIconTopPadding;
    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the badge offsets first, then sets up drawing state and the statistics helper.
     * mDelIconLeftPadding is the cell width scaled by a percentage resource, e.g. 120 px * 10 /
     * 100 = 12 px. With the single-line setting the title keeps to one line and the gap between
     * icon and text drops to 0.
     */
    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);
        mDelIconLeftPadding = Launcher.getCellWidth()*getResources().getInteger(R.integer.config_uninstall_app_leftpadding)/100;
        mDelIconTopPadding = array.getDimensionPixelSize(R.styleable.BubbleTextView_uninstallAppTopPadding, 0);
        mUnstallIconTopPadding = getResources().getDimensionPixelOffset(R.dimen.uninstall_icon_left_padding);
        array.recycle();

        init(context);

        mStatisticDBHelper = StatisticDBHelper.getInstance(context);

        if (Setting.isSingleLine()) {
            setSingleLine(true);
            setCompoundDrawablePadding(0);
        }
    }

    /**
     * Hit test for the delete badge in view coordinates; it returns false when the item cannot be
     * uninstalled or there is no badge bitmap. The box starts 12 px left of and above the badge
     * origin (icon's left edge, mDelIconTopPadding) and ends at the badge's far corner: with width
     * 120, icon 72 and a 30 px badge, left = (120 - 72) / 2 - 12 = 12 and right = 12 + 30 + 12 =
     * 54.
     */
    private boolean checkUninstallPressed(int x, int y) {
        if (!uninstallEnable()) {
            return false;
        }
        Bitmap unistallBitmap = Utilities.getUnistallBitmap(getContext());
        if (unistallBitmap != null) {
            int left = (getMeasuredWidth() - Utilities.getIconSize(getContext())) / 2 - 12;
            int top = mDelIconTopPadding - 12;
            int right = left + unistallBitmap.getWidth() + 12;
            int bottom = top + unistallBitmap.getHeight() + 12;
             if (x <= right && x >= left && y <= bottom && y >= top) {
                return true;
             }
        }

        return false;
    }

    /**
     * Because mReorderHintAnimationMagnitude is static, building any new instance rewrites the
     * shake lift used by every existing icon.
     */
    private void init(Context context) {
        mContext = context;
        mLongPressHelper = new CheckLongPressHelper(this);
        mBackground = getBackground();
        Resources res = getContext().getResources();
        int color = res.getColor(R.color.bubble_dark_background);
        final int iconSnowHeight = res.getInteger(R.integer.config_IconSnowHeight);
        // The snow layer's maximum thickness is the icon bitmap height divided by this value, e.g.
        // 96 / 8 = 12.
        mIconSnowHeight = iconSnowHeight;
        mPaint = new Paint();
        mPaint.setColor(color);
        mBubbleColorAlpha = (float) Color.alpha(color) / 255;

        float density = res.getDisplayMetrics().density;
        mCornerRadius = CORNER_RADIUS * density;
        mPaddingH = PADDING_H * density;

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mNewInstallPrefix = Utilities.getNewInstallPrefix(context);

        // Filtering smooths the badge bitmaps, which drawDelIcon scales down while its animation
        // runs.
        mLeftPaint.setFilterBitmap(true);
        mReorderHintAnimationMagnitude = REORDER_HINT_MAGNITUDE *res.getDimensionPixelSize(R.dimen.app_icon_size);

        mRecommendDrawable = res.getDrawable(R.drawable.recommend_icon);
    }

    /**
     * Touch handling outside tidy-up mode; the superclass sees each event first and its result is
     * returned unchanged. Down dims the icon (not in batch mode) and arms the long-press check
     * except in the dock bar. Up cancels the long press and, only when the lift is inside
     * checkTouchArea, clicks with a sound, toggles batch selection or clears the dim, depending on
     * dock bar, spring-loaded and batch state; cancel clears the dim outside batch mode.
     */
    protected boolean handEventWhenNotTidyUp(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mLauncher.isInBatchMode()) {
                    if (null != mDarkEffectListener) {
                        mDarkEffectListener.onSetDarkEffect(this);
                    }
                }
                if (!(this.getParent() instanceof DockBar)) {
                    mLongPressHelper.postCheckForLongPress();
                }
                mTouchTime = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                mLongPressHelper.cancelLongPress();
                if (mLauncher == null) {
                    break;
                }
                if (!checkTouchArea(event)) {
                    break;
                }
                Workspace wsp = mLauncher.getWorkspace();
                // Dock bar outside batch mode: spring-loaded clears the dim, otherwise it clicks.
                // Elsewhere: spring-loaded in batch mode toggles selection, spring-loaded
                // otherwise clears the dim, and not spring-loaded clicks.
                if (this.getParent() instanceof DockBar
                        && !mLauncher.isInBatchMode()) {
                    if (wsp.isSpringLoaded()) {
                        clearDarkEffect();
                    } else {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        click();
                    }
                } else {
                    if (wsp.isSpringLoaded()) {
                        if (mLauncher.isInBatchMode()) {
                            setBatchSelected(!mIsBatchSeleted);
                        } else {
                            clearDarkEffect();
                        }
                    } else {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        click();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mLauncher != null) {
                    if (!mLauncher.isInBatchMode()) {
                        clearDarkEffect();
                    }
                }
                mLongPressHelper.cancelLongPress();
                break;
        }
        return ret;
    }

    /**
     * Touch handling while tidy-up is in progress. A down on the delete badge sets mPressedDelIcon
     * and cancels the long press instead of dimming; any other down re-dims through the listener
     * and arms the long-press check. Up posts the uninstall if the badge was pressed; up and
     * cancel both clear the dim and the flag.
     */
    protected boolean handEventWhenTidyUp(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                 if (checkUninstallPressed(x, y)) {
                     mPressedDelIcon = true;
                     cancelLongPress();
                     break;
                 }

                 // The listener gets onClearDarkEffect before onSetDarkEffect on each such press.
                 if (mDarkEffectListener != null) {
                     mDarkEffectListener.onClearDarkEffect();
                     mDarkEffectListener.onSetDarkEffect(this);
                 }
                 mLongPressHelper.postCheckForLongPress();
                 mPressedDelIcon = false;
                 break;
            case MotionEvent.ACTION_UP:
                if (mPressedDelIcon) {
                    // Posted so the uninstall runs after this touch event has been dispatched;
                    // mShortcutInfo is read when the runnable runs.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mLauncher.uninstallApplication(mShortcutInfo);
                        }
                    });
                }
                mLongPressHelper.cancelLongPress();
                clearDarkEffect();
                mPressedDelIcon = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                clearDarkEffect();
                mLongPressHelper.cancelLongPress();
                mPressedDelIcon = false;
                break;
        }
        return ret;
    }

    /**
     * Moves the view to the helper's current position and keeps its size, e.g. a 100 x 120 view at
     * helper position (40, 0) is laid out at (40, 0, 140, 120).
     */
    private void updateFrame() {
        int x = mMovingHelper.getCurrX();
        int y = mMovingHelper.getCurrY();
        layout(x, y, getWidth() + x, getHeight() + y);
    }

    /**
     * Variant without an icon cache: wraps the item's stored bitmap, lets ThemeManager swap in a
     * themed drawable for the item's component and renders that into a launcher-sized bitmap. It
     * shows no new-install image and needs mLauncher and info.intent to be set.
     */
    public void applyFromShortcutInfo(ShortcutInfo info) {
        mShortcutInfo = info;
        BitmapDrawable iconBitmapDrawable = new BitmapDrawable(getContext()
                .getResources(), info.iconBitmap);
        Drawable themedDrawable = ThemeManager.instance(mLauncher)
                .getDrawable(iconBitmapDrawable, info.intent.getComponent());
        Bitmap icon = Utilities.createIconBitmap(themedDrawable, mLauncher);
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(
                icon), null, null);
        setText(info.title);
        setTag(info);
    }

    /**
     * Picks the icon in order: the cache's bitmap; the item's own bitmap when the cache gives
     * none, or when the item uses a fallback icon and has its own bitmap, which is then written
     * back through setIcon; last the cache default if still null. Newly installed items get the
     * prefix image in front of the title.
     */
    public void applyFromShortcutInfo(ShortcutInfo info,
            com.tallalix.home.IconCache iconCache) {
        mShortcutInfo = info;
        Bitmap b = info.getIcon(iconCache);
        if (b == null) {
            b = info.iconBitmap;
        } else if (info.usingFallbackIcon && info.iconBitmap != null) {
            b = info.iconBitmap;
            info.setIcon(b);
        }
        if (b == null) {
            Bitmap defaultIcon = iconCache.getDefaultIcon();
            if (defaultIcon != null) {
                b = defaultIcon;
            }
        }
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(
                b), null, null);

        if (info != null) {
            if (info.newinstalled == 1) {
                // The leading space is a placeholder; the span over index 0 to 1 draws
                // mNewInstallPrefix in its place on the text baseline, so " Notes" shows the image
                // followed by "Notes".
                SpannableString formattedText = new SpannableString(
                        " " + info.title);
                formattedText.setSpan(
                        new ImageSpan(mNewInstallPrefix, ImageSpan.ALIGN_BASELINE),
                        0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(formattedText);
            } else {
                setText(info.title);
            }
        }

        setTag(info);
    }

    /**
     * Current shake, or null when not shaking; while it is non-null, beginOrAdjustHintAnimations
     * starts nothing new.
     */
    private ReorderHintAnimation mShakeAnimators = null;

    /**
     * True when this icon is picked in batch mode; onDraw then shows the batch badge instead of
     * the delete and recommend badges.
     */
    private boolean mIsBatchSeleted = false;

    private int mIconSnowHeight;

    /**
     * Starts the shake with a random 0 to 99 ms delay so icons started together do not move in
     * step; in power-saving mode, or while a shake already runs, it does nothing.
     */
    @Override
    public void beginOrAdjustHintAnimations() {
        if (!TallalixConfig.isSavePowerMode()) {
            if (mShakeAnimators == null) {
                mShakeAnimators = new ReorderHintAnimation(this);
                mShakeAnimators.animate();
            }
        }
    }

    /**
     * Same as the no-argument form with an explicit delay; joined icons are started with 0 so they
     * begin in phase with the icon they joined.
     */
    @Override
    public void beginOrAdjustHintAnimations(int delay) {
        if (!TallalixConfig.isSavePowerMode()) {
            if (mShakeAnimators == null) {
                mShakeAnimators = new ReorderHintAnimation(this);
                mShakeAnimators.animate(delay);
            }
        }
    }

    /**
     * Restores the normal colour filter and opaque white title text, but only once
     * setCompoundDrawables has captured a FastBitmapDrawable.
     */
    @Override
    public void clearDarkEffect() {
        if (null != mDrawableTop) {
            mDrawableTop.setColorFilterNormal();
            setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void clearEffects() {
        clearDarkEffect();
        mPressedDelIcon = false;
    }

    /**
     * Dispatches a tap. Ordinary items, and launcher shortcuts with an unknown id, go to
     * Launcher.onClick. Launcher shortcuts are recognised by their intent action and switch on the
     * integer extra "shortcutId", which is -1 when absent and so falls to the default. Items of
     * type 2001 are launched if their package is installed, installed from a local file if one
     * exists, offered for download when online, and otherwise answered with a network error toast.
     */
    public void click() {
        final ShortcutInfo info = mShortcutInfo;
        if (2001 != info.itemType) {

            if ("com.tallalix.freemelite.shortcut".equals(info.intent.getAction())) {
                mLauncher.clearDarkEffect();
                String statisticInfoId = "";
                // Ids 100, 101, 0 and 1 also log a statistics row: saveStatisticInfo builds an id
                // from a category, a per-action code and the current time, and insertToDb stores
                // it in the launcher statistics table; ids 2 to 5 log nothing.
                switch (info.intent.getIntExtra(
                        "shortcutId", -1)) {
                    case 100:
                        mLauncher.startInnerActivity(new ComponentName(mLauncher, MainActivity.class));
                        statisticInfoId = StatisticUtil.saveStatisticInfo("2",
                                "0001", System.currentTimeMillis());
                        mStatisticDBHelper.insertToDb(mContext, "launcher_statistic_info", statisticInfoId, null, "001006", false);
                        break;
                    case 101:
                        mLauncher.startInnerActivity(new ComponentName(mLauncher, SC_MyNewLauncherActivity.class));
                        statisticInfoId = StatisticUtil.saveStatisticInfo("2",
                                "0002", System.currentTimeMillis());
                        mStatisticDBHelper.insertToDb(mContext, "launcher_statistic_info", statisticInfoId, null, "001006", false);
                        break;
                    case 0:
                        mLauncher.closeFolder();
                        mLauncher.showHideAppsView();
                        statisticInfoId = StatisticUtil.saveStatisticInfo("2",
                                "0007", System.currentTimeMillis());
                        mStatisticDBHelper.insertToDb(mContext, "launcher_statistic_info", statisticInfoId, null, "001006", false);
                        break;
                    case 1:
                        mLauncher.closeFolder();
                        mLauncher.showSearchAppView(); // the T9 search (SERCHERT9_CLICK_ACTION)
                        statisticInfoId = StatisticUtil.saveStatisticInfo("2",
                                "0008", System.currentTimeMillis());
                        mStatisticDBHelper.insertToDb(mContext, "launcher_statistic_info", statisticInfoId, null, "001006", false);
                        break;
                    case 2:
                        mLauncher.showLockScreen();
                        break;
                    case 3:
                        mLauncher
                                .startActivity(new Intent(mLauncher,
                                        LauncherPreferenceActivity.class));
                        break;
                    case 4:
                        mLauncher
                                .startActivity(new Intent(mLauncher,
                                        FeedbackActivity.class));
                        break;
                    case 5:
                        Folder openFolder = mLauncher.getOpenFolder();
                        if (openFolder != null) {
                            openFolder.resetContentChanged();
                        }
                        mLauncher.setRandomTheme(0);
                        break;
                    default:
                        mLauncher.onClick(this);
                        break;
                }
            } else {
                mLauncher.onClick(this);
            }
        } else {
            //recommend app info
            mLauncher.clearDarkEffect();
            ComponentName cn = info.intent.getComponent();
            String clickAppPackage = cn.getPackageName();
            if (mLauncher.isPackageExists(clickAppPackage)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(cn);
                mLauncher.startActivitySafely(intent, "");
            } else if (mLauncher.isFileExists(clickAppPackage)) {
                Utilities.installNewApp(mLauncher, clickAppPackage);
            } else if (Utilities.isNetworkConnected(mLauncher)) {
                mLauncher.showConfirmDownloadDialog(info.title.toString(), info.url, clickAppPackage);
            } else {
                mLauncher.showToastMsg(R.string.network_error);
            }

        }
    }

    /**
     * Puts the icon back at rest and drops the animator, so the next begin call builds a fresh one
     * that takes the current translation and scale as its start pose.
     */
    @Override
    public void completeAndClearReorderHintAnimations() {
        if (mShakeAnimators != null) {
            mShakeAnimators.completeAnimationImmediately();
            mShakeAnimators = null;
        }
    }

    /**
     * Advances a dock bar slide one frame at a time: while the helper still has offset to compute,
     * the frame moves; when it finishes, endMove runs and the last position is applied. invalidate
     * asks for the next frame, which calls computeScroll again until isMoving turns false.
     */
    @Override
    public void computeScroll() {

        if (isMoving()) {
            if (mMovingHelper.computeScrollOffset()) {
                updateFrame();
            } else {
                endMove();
                updateFrame();
            }
            invalidate();
        }
    }

    /**
     * Draws mBackground under the text and icon, resetting its bounds only after layout changed
     * the frame. When the view is scrolled the canvas is shifted by the scroll offset, so the
     * background stays on the visible area instead of moving with the content.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        final Drawable bg = mBackground;
        if (bg != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (mBackgroundSizeChanged) {
                bg.setBounds(0, 0, getRight() - getLeft(), getBottom()
                        - getTop());
                mBackgroundSizeChanged = false;
            }
            // The OR of the two offsets is zero only when both are zero, which skips the translate
            // pair in the common case.
            if ((scrollX | scrollY) == 0) {
                bg.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                bg.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the batch badge over the icon's top-left corner at mDelIconTopPadding, with its right
     * edge 7/9 of its width past the icon's left edge: width 120, icon 72 and a 36 px badge give x
     * = 24 + 36 * 7 / 9 - 36 = 24 + 28 - 36 = 16, so it spans 16 to 52.
     */
    public void drawBatchIcon(Canvas canvas) {
        Bitmap iconBitmap = Utilities.getBatchSelectedBitmap(getContext());
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());

        int iconWidth = Utilities.getIconSize(getContext());
        int iconStartX = (int) ((float) ((getWidth() - iconWidth) / 2
                + iconBitmap.getWidth() * 7 / 9) - iconBitmap.getWidth());
        int iconStartY = mDelIconTopPadding;
        final Rect dstRect = new Rect(iconStartX, iconStartY, iconStartX
                + iconBitmap.getWidth(), iconStartY + iconBitmap.getHeight());
        mLeftPaint.setAlpha(255);
        canvas.drawBitmap(iconBitmap, null, dstRect, mLeftPaint);
        canvas.translate(-getScrollX(), -getScrollY());
        canvas.restore();
    }

    /**
     * Draws the delete badge only while uninstallEnable holds and DelIconAnim asks for a refresh,
     * scaled by DelIconAnim unless mNormalSize. While it shrinks its right edge stays put, its top
     * moves down by (1 - scale) * width / 3 and its alpha follows the scale. With width 120, icon
     * 72, a 36 px badge, scale 0.5 and zero offsets: x = 24 + 28 - 18 = 34, right = 52, y shift =
     * 0.5 * 40 = 20, alpha = 127.
     */
    public void drawDelIcon(Canvas canvas) {
        int curtainWidth = getScrollX();
        int curtainHeight = getScrollY();
        float scale = 1.0f;
        if (!mNormalSize) {
            scale = DelIconAnim.getScale();
        }
        // Draw the delete icon only when needed
        if (uninstallEnable() && DelIconAnim.shouldRefresh()) {
             Bitmap iconBitmap = Utilities.getUnistallBitmap(getContext());
             if (iconBitmap != null) {
                 canvas.save();
                 canvas.translate(curtainWidth, curtainHeight);

                 int iconWidth = Utilities.getIconSize(getContext());
                 int stopX = mUnstallIconTopPadding + (int) ((
                         getWidth() - iconWidth) / 2
                                 + iconBitmap.getWidth() * 7 / 9
                                 - iconBitmap.getWidth() * scale);
                 int stopY = mDelIconTopPadding + (int) ((1.0f - scale) * (getWidth() / 3));

                 final int right = (int) (stopX + (float) iconBitmap.getWidth() * scale);
                 final int bottom = (int) (stopY + (float) iconBitmap.getHeight() * scale);
                 final Rect dstRect = new Rect(stopX, stopY, right, bottom);

                 mLeftPaint.setAlpha((int) (255 * scale));

                 canvas.drawBitmap(iconBitmap, null, dstRect, mLeftPaint);
                 canvas.translate(-curtainWidth, -curtainHeight);
                 canvas.restore();
             } else {
                 Log.w(TAG, "drawDelIcon, mUninstallBitmap is null==========");
             }
         }
    }


    /**
     * Draws the recommend badge only for items of type 2001 that have a url. Its rectangle is
     * worked out on the first draw and reused, so later width changes do not move it. The right
     * edge lies a third of the badge width past the icon's right edge, capped 6 px inside the
     * view: width 120, icon 72 and badge 30 give x = 120 - 24 + 10 - 30 = 76 to 106; width 100 and
     * icon 96 give right 108, capped to 94, so x becomes 64.
     */
    public void drawRecommendIcon(Canvas canvas) {
        if (mShortcutInfo.itemType != 2001
                || mShortcutInfo.url == null) {
            return;
        }
        if (mRecommendRect == null) {
            Resources res = getContext().getResources();
            int recommendIconWidth = res
                    .getDimensionPixelOffset(R.dimen.recommand_icon_width);
            int recommendIconHeight = res
                    .getDimensionPixelOffset(R.dimen.recommand_icon_height);
            int availableRight = getWidth();
            int iconWidth = Utilities.getIconDimen(getContext());
            int iconStartX = availableRight - (availableRight - iconWidth) / 2
                    + recommendIconWidth / 3 - recommendIconWidth;
            int right = iconStartX + recommendIconWidth;
            // Keep the badge inside the view's right edge
            if (right >= availableRight - 6) {
                right = availableRight - 6;
                iconStartX = right - recommendIconWidth;
            }
            mRecommendRect = new Rect(iconStartX, 0, right, 0
                    + recommendIconHeight);
            mRecommendDrawable.setBounds(mRecommendRect);
        }
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        mRecommendDrawable.draw(canvas);
        canvas.translate(-getScrollX(), -getScrollY());
        canvas.restore();
    }

    /**
     * mBackground is drawn by hand, so it gets the press and focus state here; drawables that are
     * not stateful are skipped.
     */
    @Override
    protected void drawableStateChanged() {
        final Drawable bg = mBackground;
        if (bg != null && bg.isStateful()) {
            bg.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    /**
     * Stops the dock bar slide, then has the parent run its own computeScroll and redraws; nothing
     * happens if no slide was ever started.
     */
    @Override
    public void endMove() {
        if (mMovingHelper != null) {
            mMovingHelper.endMove();
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.computeScroll();
                invalidate();
            }
        }

    }

    /**
     * Fills weather draw info from the ItemInfo tag and this view's geometry: cell coordinates,
     * on-screen rectangle, square icon size, paddings, and whether the item is in the hotseat,
     * which switches the top padding to the dock bar value. Nothing is filled when the tag is not
     * an ItemInfo or drawInfo is null. For snow the maximum thickness comes from the bitmap height
     * and is left unset when there is no bitmap.
     */
    protected void fillDrawInfo(WeatherIconDrawInfo drawInfo) {
        ItemInfo itemInfo = null;
        Object objFromTag = getTag();
        if (objFromTag instanceof ItemInfo) {
            itemInfo = (ItemInfo) objFromTag;
        }

        if (null != itemInfo && null != drawInfo) {
            Resources res = getContext().getResources();
            // setCellXY
            drawInfo.setCellXY(itemInfo.cellX, itemInfo.cellY);
            // setCellRect
            if (getGlobalVisibleRect(mGlobalVisibleRect)) {
                // When the view is not visible on screen, drawInfo keeps its previous cell
                // rectangle and only a warning is logged.
                drawInfo.setCellRect(mGlobalVisibleRect);
            } else {
                Log.w(TAG, "getGlobalVisibleRect false!!");
            }
            // setIconWH
            int iconSize = Utilities.getIconSize(getContext());
            drawInfo.setIconWH(iconSize, iconSize);

            // This top padding is replaced by the container check below in either branch.
            drawInfo.setPaddingTop(res
                    .getDimensionPixelSize(R.dimen.app_icon_padding_top));

            // setDrawablePadding
            drawInfo.setDrawablePadding(res
                    .getDimensionPixelSize(R.dimen.app_icon_drawablePadding));
            if (LauncherSettings.Favorites.CONTAINER_HOTSEAT == itemInfo.container) {
                drawInfo.setIsDockBar(true);
                drawInfo.setPaddingTop(res.getDimensionPixelSize(R.dimen.dockbar_app_icon_padding_top));
            } else {
                drawInfo.setPaddingTop(res.getDimensionPixelSize(R.dimen.app_icon_padding_top));
            }
            if (drawInfo instanceof SnowIconDrawInfo) {
                int iconHeiht = getDrawInfoHeight();
                if (iconHeiht > 0) {
                    ((SnowIconDrawInfo) drawInfo).setMaxThickness(iconHeiht
                            / mIconSnowHeight);
                } else {
                    Log.e(TAG, "fillDrawInfo getDrawInfoHeight return 0!");
                }
            }
        }

    }

    @Override
    public WeatherIconDrawInfo getDrawInfo() {
        FastBitmapDrawable fbd = getFastBitmapDrawable();
        if (fbd != null) {
            return fbd.getWeatherIconDrawInfo();
        }
        return null;
    }

    /**
     * Icon bitmap height in pixels, or 0 when there is no drawable, no bitmap or a recycled
     * bitmap; callers treat 0 as unknown.
     */
    protected int getDrawInfoHeight() {
        FastBitmapDrawable fbd = getFastBitmapDrawable();
        if (fbd == null) {
            return 0;
        }

        Bitmap b = fbd.getBitmap();
        if (b != null && !b.isRecycled()) {
            int height = b.getHeight();
            return height;
        }
        return 0;
    }

    /**
     * The top compound drawable is index 1 of left, top, right, bottom; the cast requires that
     * slot to hold a FastBitmapDrawable or null.
     */
    @Override
    public FastBitmapDrawable getFastBitmapDrawable() {

        FastBitmapDrawable fbd = (FastBitmapDrawable) getCompoundDrawables()[1];
        return fbd;
    }

    public CheckLongPressHelper getLongPressHelper() {
        return mLongPressHelper;
    }

    /**
     * Builds the draw info class that matches weatherType, copied from the current one or built
     * anew, and stores it on the icon drawable.
     */
    @Override
    public void initDrawInfo(int weatherType) {
        setDrawInfo(mapWeatherIconDrawInfo(getDrawInfo(), weatherType));
    }

    @Override
    public boolean isBatchSelected() {
        return mIsBatchSeleted;
    }

    @Override
    public boolean isMoving() {
        if (mMovingHelper != null) {
            return mMovingHelper.isMoving();
        } else {
            return false;
        }

    }

    /**
     * Lets another icon shake in step with this one: its view animation and transforms are reset,
     * and this animation starts it with no delay the next time its own cycle returns to rest.
     * Ignored if this icon is not shaking or the other view does not implement IShakeInterface.
     */
    @Override
    public void joinAnimations(View iconView) {
        if (mShakeAnimators != null) {
            if (iconView instanceof IShakeInterface) {
                iconView.clearAnimation();
                iconView.setScaleX(1.0f);
                iconView.setScaleY(1.0f);
                iconView.setTranslationX(0.0f);
                iconView.setTranslationY(0.0f);
                mShakeAnimators.join(iconView);
            }
        }
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        if (getLeft() != left || getRight() != right || getTop() != top
                || getBottom() != bottom) {
            mBackgroundSizeChanged = true;
        }
        super.layout(left, top, right, bottom);
    }

    /**
     * Chooses the draw info class for a weather type: snow uses SnowIconDrawInfo, thunder showers
     * ThunderIconDrawInfo, and none, dynamic, rain, fog, dandelion, sunny and cloudy the base
     * class. With no input a new instance is built from this view and filled; otherwise the new
     * instance copies the icon drawable's current info. An unknown type returns the input
     * unchanged, which may be null.
     */
    protected WeatherIconDrawInfo mapWeatherIconDrawInfo(WeatherIconDrawInfo inputInfo, int weatherType) {
        WeatherIconDrawInfo drawInfo = inputInfo;

        switch (weatherType) {
            case Setting.LIVE_WEATHER_TYPE_NONE:
                if (null == drawInfo) {
                    drawInfo = new WeatherIconDrawInfo(this);
                    fillDrawInfo(drawInfo);
                } else {
                    drawInfo = new WeatherIconDrawInfo(getDrawInfo());
                }
                break;
            case Setting.LIVE_WEATHER_TYPE_DYNAMIC:
                if (null == drawInfo) {
                    drawInfo = new WeatherIconDrawInfo(this);
                    fillDrawInfo(drawInfo);
                } else {
                    drawInfo = new WeatherIconDrawInfo(getDrawInfo());
                }
                break;
            case Setting.LIVE_WEATHER_TYPE_SNOW:
                if (null == drawInfo) {
                    drawInfo = new SnowIconDrawInfo(this);
                    fillDrawInfo(drawInfo);
                } else {
                    drawInfo = new SnowIconDrawInfo(getDrawInfo());
                    // For a copied snow info only the maximum thickness is recomputed;
                    // fillDrawInfo is not run on it here.
                    int iconHeiht = getDrawInfoHeight();
                    if (iconHeiht > 0) {
                        ((SnowIconDrawInfo) drawInfo).setMaxThickness(iconHeiht
                                / mIconSnowHeight);
                    } else {
                        Log.w(TAG, "mapWeatherIconDrawInfo getDrawInfoHeight return 0!");
                    }
                }
                break;
            case Setting.LIVE_WEATHER_TYPE_RAIN:
            case Setting.LIVE_WEATHER_TYPE_FOG:
            case Setting.LIVE_WEATHER_TYPE_DANDELION:
            case Setting.LIVE_WEATHER_TYPE_SUNNY:
            case Setting.LIVE_WEATHER_TYPE_CLOUDY:
                if (null == drawInfo) {
                    drawInfo = new WeatherIconDrawInfo(this);
                    fillDrawInfo(drawInfo);
                } else {
                    drawInfo = new WeatherIconDrawInfo(getDrawInfo());
                }
                break;
            case Setting.LIVE_WEATHER_TYPE_THUNDERSHOWER:
                if (null == drawInfo) {
                    drawInfo = new ThunderIconDrawInfo(this);
                    fillDrawInfo(drawInfo);
                }else {
                    drawInfo = new ThunderIconDrawInfo(getDrawInfo());
                }
                break;
            default:
                break;
        }

        return drawInfo;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }



    /**
     * Registers as the background's callback again and starts shaking if tidy-up is in progress
     * and the view is not frozen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBackground != null) {
            mBackground.setCallback(this);
        }

        if (DragLayer.sTidyUping) {
            if (!mFreezing) {
                beginOrAdjustHintAnimations();
            }
        }
    }

    /**
     * Stops the shake before detaching unless frozen, then drops the background callback set in
     * onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (!mFreezing) {
            completeAndClearReorderHintAnimations();
        }
        super.onDetachedFromWindow();
        if (mBackground != null) {
            mBackground.setCallback(null);
        }
    }

    /**
     * A selected icon in batch mode shows only the batch badge; otherwise, outside add mode, the
     * delete and recommend badges are drawn, each deciding for itself whether to appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsBatchSeleted && mLauncher.isInBatchMode()) {
            drawBatchIcon(canvas);
        } else if (!mIsInAddMode) {
            drawDelIcon(canvas);
            drawRecommendIcon(canvas);
        }
        return;
    }

    /**
     * Pushes a new overlay frame into the icon drawable together with the launcher's current snow
     * effect; postInvalidate may be called off the UI thread.
     */
    @Override
    public void onDrawIcon(WeatherIconDrawInfo drawInfo) {
        FastBitmapDrawable fastBitmapDrawable = getFastBitmapDrawable();
        if (null != fastBitmapDrawable && null != drawInfo) {
            fastBitmapDrawable.setIconSnowEffect(mLauncher.getIconSnowEffect());
            fastBitmapDrawable.updateWeatherIconDrawInfo(drawInfo);
        }
        postInvalidate();
    }

    /**
     * After each layout the weather info is rebuilt on a later pass of the message loop, once
     * geometry is final: the current info is mapped to the configured weather type, refilled with
     * the new cell and screen rectangle, and sent to WeatherIconController only if it differs from
     * what the drawable holds. Icons with no weather info are skipped.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        BubbleTextView icon = this;
        post(new Runnable() {
            @Override
            public void run() {
                WeatherIconDrawInfo currentDrawInfo = getDrawInfo();
                if (null != currentDrawInfo) {
                    WeatherIconDrawInfo mappedDrawInfo = mapWeatherIconDrawInfo(
                            currentDrawInfo, Setting.getWeatherType());
                    fillDrawInfo(mappedDrawInfo);
                    if (!mappedDrawInfo.equals(currentDrawInfo)) {
                        WeatherIconController.getInstance().updateIcon(icon, mappedDrawInfo);
                    }
                }
            }
        });
    }

        /**
         * Dock bar title toggle: visible restores the title from mItemInfo, with the new-install
         * image in front when flagged; hidden clears the text.
         */
        @Override
        public void onTextVisible(boolean isVisible) {
            if (isVisible) {
                if (null != mItemInfo &&  1 == mItemInfo.newinstalled ) {
                    SpannableString formattedText = new SpannableString(" " + mItemInfo.title);
                    formattedText.setSpan(
                            new ImageSpan(mNewInstallPrefix, ImageSpan.ALIGN_BASELINE),
                            0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    setText(formattedText);
                } else if (null != mItemInfo) {
                    // This branch runs only when mItemInfo is set.
                    setText(mItemInfo.title);
                }
            } else {
                setText(null);
            }
        }

    /**
     * Entry point for touches. Add mode, and dock bar icons during batch mode, get plain TextView
     * handling. Otherwise a down outside checkTouchArea is consumed and does nothing, and other
     * events go to the tidy-up or normal handler according to the shared DragLayer.sTidyUping
     * flag, read at each event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsInAddMode) {
            if ((getParent() instanceof DockBar) && mLauncher.isInBatchMode()) {
                return super.onTouchEvent(event);
            } else {
                if ((MotionEvent.ACTION_DOWN == event.getAction())
                        && !checkTouchArea(event)) {
                    // Returning true claims the gesture without dimming the icon or arming a long
                    // press.
                    return true;
                }
            }
        } else {
            return super.onTouchEvent(event);
        }

        if (DragLayer.sTidyUping) {
            return handEventWhenTidyUp(event);
        }
        return handEventWhenNotTidyUp(event);
    }

    @Override
    public void removeDrawInfo() {
        setDrawInfo(null);
        postInvalidate();
    }

    /**
     * Leaves batch selection and clears the dim; unlike setBatchSelected it updates neither the
     * workspace selection nor the page thumbnail.
     */
    @Override
    public void restoreNormalState() {
        mIsBatchSeleted = false;
        clearDarkEffect();
    }

    /**
     * Only icons placed in a CellLayout take part. Deselecting dims the icon, removes it from the
     * workspace selection and refreshes the page thumbnail; selecting clears the dim and adds it
     * only if the workspace accepts one more, else a toast reports the page capacity, e.g. 4 x 4
     * cells gives 16. In batch mode a dimmed icon therefore means unselected.
     */
    @Override
    public void setBatchSelected(boolean isSelected) {
        if (getParent() instanceof CellLayout) {
            CellLayout parent = (CellLayout) getParent();
            Workspace wsp = mLauncher.getWorkspace();
            if (!isSelected) {
                mIsBatchSeleted = isSelected;
                setDarkEffect();
                wsp.removeTagFromCellInfo(this);
                mLauncher.getPageListView().updatePageThumb(parent);
            } else {
                if (wsp.acceptCellInfo()) {
                    mIsBatchSeleted = isSelected;
                    clearDarkEffect();
                    wsp.addTagToCellInfo(this);
                    mLauncher.getPageListView().updatePageThumb(parent);
                } else {
                    int cellNum = wsp.mCellCountX * wsp.mCellCountY;
                    mLauncher.showToastMsg(mLauncher, mLauncher.getString(R.string.batch_add_failure, cellNum), false);
                }
            }
        }
    }

    public void setBlankButton(boolean blankButton) {
        mIsBlankButton = blankButton;
    }

    /**
     * After the superclass stores the drawables, the top one is captured for the dark effect when
     * it is a FastBitmapDrawable; any other top drawable leaves the earlier capture in place.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            return;
        }

        if (null != drawables[TOP_DRAWABLE_ID]
                && drawables[TOP_DRAWABLE_ID] instanceof FastBitmapDrawable) {
            mDrawableTop = (FastBitmapDrawable) drawables[TOP_DRAWABLE_ID];
        }
    }

    /**
     * Dims the icon through its colour filter and the title to half-transparent white (alpha
     * 0x80).
     */
    @Override
    public void setDarkEffect() {
        if (null != mDrawableTop) {
            mDrawableTop.setColorFilterDark();
            setTextColor(0x80FFFFFF);
        }
    }

    @Override
    public void setDarkEffectListener(DarkEffect.DarkEffectListener listener) {
        mDarkEffectListener = listener;
    }

    /**
     * The icon drawable holds the overlay, and passing null removes it; without a
     * FastBitmapDrawable the info is dropped.
     */
    @Override
    public void setDrawInfo(WeatherIconDrawInfo drawInfo) {
        FastBitmapDrawable fastBitmapDrawable = getFastBitmapDrawable();
        if (null != fastBitmapDrawable) {
            fastBitmapDrawable.setIconSnowEffect(mLauncher.getIconSnowEffect());
            fastBitmapDrawable.setWeatherIconDrawInfo(drawInfo, getContext());
        }
    }

    public void setFreezing(boolean freezing) {
        mFreezing = freezing;
    }

    public void setInAddMode(boolean inAddMode) {
        mIsInAddMode = inAddMode;
    }

    public void setNormalSize(boolean normalSize) {
        mNormalSize = normalSize;
    }

    /**
     * Starts a dock bar slide from the current left and top to the given position; the helper is
     * made once per view and reused, and computeScroll then advances it each frame.
     */
    @Override
    public void startMove(int dstCurrX, int dstCurrY, boolean movingBackward) {

        if (mMovingHelper == null) {
            mMovingHelper = DockBar.MovingHelper.getInstance(this, super.getContext());
        }

        int startX = getLeft();
        int startY = getTop();

        mMovingHelper.startMove(startX, startY, dstCurrX, dstCurrY,
                movingBackward);
        invalidate();
    }

    /**
     * Apps marked uninstallable and plain shortcuts both show the delete badge and accept a press
     * on it; a view with no ShortcutInfo shows neither.
     */
    protected boolean uninstallEnable() {
        return null != mShortcutInfo
                && (mShortcutInfo.uninstallable || mShortcutInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
    }

    /**
     * Stores the unread count on the tag's ItemInfo and drops the drawing cache so the next draw
     * is rendered afresh rather than reused.
     */
    public void updateShortcutUnreadNum(int num) {
        Object object = this.getTag();

        if (object != null && object instanceof ItemInfo) {
            ((ItemInfo)object).unreadNum = num;
        }

        this.destroyDrawingCache();
        this.reInitUnsettleEventRect();
        this.invalidate();
    }

    /**
     * Counts mBackground as one of this view's drawables so its invalidation requests redraw the
     * view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mBackground || super.verifyDrawable(who);
    }

    /**
     * One icon's shake: a repeating ValueAnimator blends translation and scale between a start
     * pose and a lifted, slightly smaller pose. The first pass starts from the view's transform at
     * construction; from the first repeat on the start pose is rest (no offset, scale 1), so the
     * view bobs between rest and the lifted pose, 500 ms each way.
     */
    class ReorderHintAnimation {
        private static final int DURATION = 300;

        float finalDeltaX;

        float finalDeltaY;

        float initDeltaX;

        float initDeltaY;

        /**
         * Scale at the lifted pose is 1 - 7 / icon size, e.g. 70 px gives 0.9, about 7 px smaller.
         */
        float finalScale;

        float initScale;

        View mjoinView = null;

        View child;

        Animator animator;

        /**
         * Counts repeats modulo 2; it returns to 0 at the end of each reverse pass, when this view
         * is back at rest.
         */
        int progress = 0;

        public ReorderHintAnimation(View child) {
            finalDeltaX = 0;
            finalDeltaY = -mReorderHintAnimationMagnitude;
            initDeltaX = child.getTranslationX();
            initDeltaY = child.getTranslationY();
            finalScale = 1.0f - (7f / (float) Utilities
                    .getIconSize(getContext()));
            initScale = child.getScaleX();
            this.child = child;
            progress = 0;
        }

        private void cancel() {
            if (animator != null) {
                animator.cancel();
            }

        }

        private void completeAnimationImmediately() {
            if (animator != null) {
                animator.cancel();
            }

            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
            child.setTranslationX(0f);
            child.setTranslationY(0f);
        }

        private void join(View joinView) {
            mjoinView = joinView;
        }

        /**
         * A random delay of 0 to 99 ms staggers icons that start together.
         */
        void animate() {
            animate((int) (Math.random() * 100.0));
        }

        void animate(final int delay) {
            // With no target offset there is nothing to show, e.g. while the shared magnitude is
            // still 0.
            if (finalDeltaX == 0 && finalDeltaY == 0) {
                return;
            }

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            animator = va;
            // REVERSE with INFINITE repeats plays 0 to 1, then 1 to 0, and so on until cancelled.
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setDuration(500);
            va.setStartDelay(delay);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Linear blend where 0 is the start pose and 1 the lifted pose; at 0.5 with
                    // start 0, target -3.6 px and target scale 0.9, the view sits 1.8 px up at
                    // scale 0.95.
                    float percent = (Float) animation.getAnimatedValue();
                    float percentR = (1f - percent);
                    float xOffset = percent * finalDeltaX
                            + percentR
                            * initDeltaX;
                    float yOffset = percent * finalDeltaY
                            + percentR
                            * initDeltaY;
                    child.setTranslationX(xOffset);
                    child.setTranslationY(yOffset);

                    float scale = percent * finalScale
                            + percentR * initScale;
                    child.setScaleX(scale);
                    child.setScaleY(scale);

                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Resetting the start pose makes every later pass run between rest and the
                    // lifted pose, whatever the view's transform was when shaking began.
                    initDeltaX = 0;
                    initDeltaY = 0;
                    initScale = 1;
                    progress++;
                    progress %= 2;
                    // The joined icon starts with no delay at the next end of a reverse pass, when
                    // this icon has just come back to rest, so both move together from then on.
                    if (mjoinView != null && progress % 2 == 0) {
                        ((IShakeInterface) mjoinView).beginOrAdjustHintAnimations(0);
                        mjoinView = null;
                    }

                }

            });

            va.start();

        }
    }

}
