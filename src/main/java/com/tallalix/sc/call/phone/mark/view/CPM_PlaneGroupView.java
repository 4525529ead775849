/*
 * Shows a plane image with flame and air trail images from an inflated layout, and animates them
 * for a caller that passes a Handler and a message code. startPlaneNeedWhatAnimation stores that
 * Handler and code and then slides the plane down or up, or makes it clickable. The end of each
 * slide and each click send the stored code back as an empty message while a Handler is set.
 * startPlaneGroupAnimation hides or animates the flame and trail, or turns plane clicks off.
 * Bitmaps are reloaded when an image is shown again and released when it is hidden or the view is
 * destroyed.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_PlaneGroupView extends RelativeLayout {
    private Context mContext;
    /**
     * Message code for mHandler. Both are replaced on every startPlaneNeedWhatAnimation call, so a
     * slide or click that finishes later reports to whoever made the latest call.
     */
    private int mWhat;
    private Handler mHandler;
    private RelativeLayout mRelativePlane;
    private ImageView mImgPlane;
    private ImageView mImgAir;
    private ImageView mImgFlame;
    /**
     * Both heights are read once in init and fix the slide distance for the view's lifetime.
     */
    private int mScreenHeight = 0;
    private int viewHeight;
    public boolean isClicked = false;

    /**
     * These flags are combined with bitwise OR for startPlaneGroupAnimation: HIDE_FLAME|HIDE_LINE
     * is 3 and ANIM_FLAME|ANIM_LINE is 12, so a single flag alone matches no branch there.
     * TYPE_CLICK_PLANE (48) has the same value as ANIM_UP|ANIM_DOWN, but it is tested as its own
     * value.
     */
    public static int TYPE_HIDE_FLAME = 1;
    public static int TYPE_HIDE_LINE = 2;
    public static int TYPE_ANIM_FLAME = 4;
    public static int TYPE_ANIM_LINE = 8;
    public static int TYPE_ANIM_UP = 16;
    public static int TYPE_ANIM_DOWN = 32;
    public static int TYPE_CLICK_PLANE = 48;
    public static int TYPE_CLICK_PLANE_FALSE = 96;

    public static final int MESSAGE_WHATE_UP = 20;
    public static final int MESSAGE_WHATE_DOWN = 21;
    public static final int MESSAGE_WHAT_CLICK = 22;
    public static final int MESSAGE_WHAT_STARTUP = 23;

    public CPM_PlaneGroupView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CPM_PlaneGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CPM_PlaneGroupView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * @param type  动画类型
     * @param mHandler 需要更新的handler
     * @param mWhatForHandler 需要更新的whate
     */
    public void startPlaneNeedWhatAnimation(int type, Handler mHandler, int mWhatForHandler) {
        // The Handler and code are stored before dispatching so the listeners find them. A type
        // that matches no branch still replaces both.
        this.mHandler = mHandler;
        this.mWhat = mWhatForHandler;
        if (TYPE_ANIM_UP == type) {
            planeAnimationUp();
        } else if (TYPE_ANIM_DOWN == type) {
            planeAnimationDown();
        } else if (TYPE_CLICK_PLANE == type) {
            // Clicks stay possible until a TYPE_CLICK_PLANE_FALSE call sets clickable to false
            // again.
            this.mImgPlane.setClickable(true);
            this.mImgPlane.setOnClickListener(listener);
        }
    }

    /**
     * @param type 动画类型
     *
     */
    public void startPlaneGroupAnimation(int type) {

        // type must equal the combined value exactly: 3 hides flame and trail, 12 animates both,
        // and 96 disables plane clicks. Any other value does nothing.
        if ((TYPE_HIDE_FLAME | TYPE_HIDE_LINE) == type) {
            hideFlame();
            hideLine();
        } else if ((TYPE_ANIM_FLAME | TYPE_ANIM_LINE) == type) {
            animationFlameShow();
            animationLineShow();
        } else if (TYPE_CLICK_PLANE_FALSE == type) {
            mImgPlane.setClickable(false);
        }
    }

    private void hideFlame() {
        // Clears the running animation, hides the view and frees its bitmap. animationFlameShow
        // reloads the bitmap the next time it is shown.
        mImgFlame.clearAnimation();
        mImgFlame.setVisibility(View.GONE);
        cleanFlame();
    }


    private void hideLine() {
        mImgAir.clearAnimation();
        mImgAir.setVisibility(View.GONE);
        cleanAir();
    }

    /**
     * Frees all three bitmaps and drops pending messages. With mHandler null, later slide ends or
     * clicks send nothing until a new startPlaneNeedWhatAnimation call supplies a Handler.
     */
    public void toDestroy() {
		cleanAir();
		cleanFlame();
		cleanPlane();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void cleanPlane() {
        C_GC_Util.releaseImageViewMemory(mImgPlane);
    }

    private void cleanAir() {
        C_GC_Util.releaseImageViewMemory(mImgAir);
    }

    private void cleanFlame() {
        C_GC_Util.releaseImageViewMemory(mImgFlame);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout's children are attached to this view, which is why the findViewById lookups
        // below run on this.
        inflater.inflate(R.layout.cpm_layout_plane, this);
        mRelativePlane = (RelativeLayout)findViewById(R.id.cpm_relativeplane);
        mImgAir = (ImageView) findViewById(R.id.cpm_imgAir);
        mImgFlame = (ImageView) findViewById(R.id.cpm_imgFlame);
        mImgPlane = (ImageView) findViewById(R.id.cpm_imgplane);
        mImgPlane.setClickable(false);
        //initImg
        setImgPlane();
        // Measured once, after the plane bitmap is set. The slide distance in both directions
        // depends on these heights.
        mScreenHeight = CPM_Util.getPhoneScreenHeight(mContext);
        viewHeight = CPM_Util.measureView(mRelativePlane,mContext);
    }

    private void setImgPlane() {
        this.mImgPlane.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_imgplane)));
    }

    private void animationFlameShow() {
        // The flame bitmap is reloaded only when hidden, since hideFlame and the plane animations
        // release it. The view is shown again at the same time.
        if (!mImgFlame.isShown()) {
            mImgFlame.setVisibility(View.VISIBLE);
            setImgFlame();
        }
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.cpm_flame_anim);
        mImgFlame.startAnimation(rotate);
    }


    private void animationLineShow() {
        // Same reload rule as the flame: the trail bitmap was released when the trail was hidden.
        if (!mImgAir.isShown()){
            mImgAir.setVisibility(View.VISIBLE);
            setImgAir();
        }
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.cpm_line_animation);
        mImgAir.startAnimation(rotate);
    }

    private void setImgFlame() {
        this.mImgFlame.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_flame)));
    }

    private void setImgAir() {
        this.mImgAir.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_air)));
    }

    private void planeAnimationDown() {

        // Flame and trail are hidden and freed before any slide, so animationFlameShow and
        // animationLineShow must reload them afterwards.
        mImgAir.setVisibility(View.GONE);
        mImgFlame.setVisibility(View.GONE);
        cleanFlame();
        cleanAir();
        // Example: a 1920 px screen and a 400 px plane group give 960 - 200 = 760 px. The plane
        // slides from its layout position that far down in half of durationMillis.
        int distance = this.mScreenHeight / 2 - this.viewHeight/2;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0, distance);
        translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.durationMillis / 2);
        // Fill after keeps the plane drawn at the end offset once the slide stops.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listenerDown);

        mImgPlane.startAnimation(translateAnimation);
    }

    private void planeAnimationUp() {
        mImgAir.setVisibility(View.GONE);
        mImgFlame.setVisibility(View.GONE);
        cleanFlame();
        cleanAir();
        int distance = this.mScreenHeight / 2 - this.viewHeight/2;
        // The reverse path: in the example above it starts 760 px down and returns to the layout
        // position over the full durationMillis, twice the time of the down slide.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,0.0f, distance,0);
        translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.durationMillis);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listenerUp);
        mImgPlane.startAnimation(translateAnimation);
    }


    /**
     * A click, the end of an up slide and the end of a down slide all send the same stored code,
     * so the message alone doesn't show which event happened.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(mWhat);
            }
        }
    };


    Animation.AnimationListener listenerUp = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(mWhat);
            }
        }
    };


    Animation.AnimationListener listenerDown = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(mWhat);
            }
        }
    };

}
