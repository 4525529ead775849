/*
 * A RelativeLayout that inflates the take-off layout and plays a cloud-and-line animation along
 * the bottom. startTakeOffAnimation starts a right cloud drift, a left cloud drift and a fade of
 * the white line, all in the same call. Each cloud fades while it slides half the screen width,
 * and its final frame is kept after the animation ends. The line's bitmap is loaded when its fade
 * starts; when the fade ends, the line is hidden and released. The screen width is read once at
 * inflation and shared by every cloud offset. toDestroy releases the three images.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_TakeOffLayout extends RelativeLayout {
    //手机的宽度
    private int mScreenWidth;
    private Context mContext;

    //起飞的云层和起飞的线条
    private ImageView mImgBottomCloudRight;
    private ImageView mImgBottomCloudLeft;
    private ImageView mImgBottomLine;

    //起飞视图的容器
    private RelativeLayout mRelativeTakeOff;

    /**
     * 构造方法
     *
     * @param context
     */
    public CPM_TakeOffLayout(Context context) {
        super(context);
        this.mContext = context;
        initTakeOff();
    }

    public CPM_TakeOffLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initTakeOff();
    }

    public CPM_TakeOffLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initTakeOff();
    }

    /**
     * 方法描述：初始化起飞,利用inflater加载layout进来
     */
    private void initTakeOff() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cpm_layout_take_off, this);
        mImgBottomCloudLeft = (ImageView) findViewById(R.id.cpm_imgbottomcloudleft);//界面底部的上的云朵2张，一左一右
        mImgBottomCloudRight = (ImageView) findViewById(R.id.cpm_imgbottomcloudright);
        mImgBottomLine = (ImageView) findViewById(R.id.cpm_imgbottomline);//呼啸的线条
        mRelativeTakeOff = (RelativeLayout) findViewById(R.id.cpm_rltakeoff);//起飞视图的容器
        // The width is captured once, and the cloud animations use this stored value rather than
        // reading it again.
        mScreenWidth = CPM_Util.getPhoneScreenWidth(mContext);
    }

    private void setImageBottomCloudLeft() {
        mImgBottomCloudLeft.setVisibility(View.VISIBLE);
        mImgBottomCloudLeft.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources()
                .getDrawable(R.drawable.cpm_img_take_left)));
    }

    private void setImageBottomCloudRight() {
        mImgBottomCloudRight.setVisibility(View.VISIBLE);
        mImgBottomCloudRight.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources()
                .getDrawable(R.drawable.cpm_img_take_right)));
    }

    /**
     * Only the bitmap is set here. The line's visibility is left unchanged, and listenerAlph calls
     * this method when the fade begins.
     */
    private void setImageBottomLine() {//底层的发出的那些白色线条
        mImgBottomLine.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources()
                .getDrawable(R.drawable.cpm_img_blow_line)));
    }

    /**
     * Runs when the line's fade ends, so a later startBottomLineAnimation loads the bitmap again
     * in onAnimationStart.
     */
    private void setImageBottomLineInVisible() {
        mImgBottomLine.clearAnimation();
        mImgBottomLine.setVisibility(View.GONE);
        C_GC_Util.releaseImageViewMemory(mImgBottomLine);
    }

    /**
     * Hides both clouds, stops their animations and releases their images.
     */
    private void setViewInVisible() {
        mImgBottomCloudLeft.setVisibility(View.GONE);
        mImgBottomCloudLeft.clearAnimation();
        C_GC_Util.releaseImageViewMemory(mImgBottomCloudLeft);

        mImgBottomCloudRight.setVisibility(View.GONE);
        mImgBottomCloudRight.clearAnimation();
        C_GC_Util.releaseImageViewMemory(mImgBottomCloudRight);
    }

    /**
     * 方法描述：底部起飞的前期云浪动画开启
     */
    public void startBottomCloudAnimation(boolean isRight) {
        // AnimationSet(true) makes the children share the set's interpolator. All three children
        // start at time 0, and their alpha values multiply. At 1000 ms, the fade-in gives 0.5 and
        // the fade-out gives 0.5, so the cloud is drawn at 0.25 alpha. It reaches 0 again at 2000
        // ms.
        AnimationSet setAnim = new AnimationSet(true);
        Animation rotateAnim = new AlphaAnimation(0.0f, 1.0f);
        rotateAnim.setDuration(2000);

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(2000);

        // The start offset is always 0, so each cloud slides from where the layout places it.
        int mCloudX = mScreenWidth * 0;
        int cloudX;
        mRelativeTakeOff.setVisibility(View.VISIBLE);
        if (isRight) {
            // For example, a width of 1080 gives a slide of 540 to the right. The else branch uses
            // -540 to slide left.
            cloudX = (int) (mScreenWidth * 0.5);
            Animation translate = new TranslateAnimation(mCloudX, cloudX, 0, 0);
            // The slide takes the activity's static durationMillis, while both fades are fixed at
            // 2000 ms.
            translate.setDuration(CPM_CallPhoneMarkEntryActivity.durationMillis);
            setAnim.addAnimation(rotateAnim);
            setAnim.addAnimation(translate);
            setAnim.addAnimation(anim);
            // fillAfter keeps the last frame once the set ends, so the cloud stays moved and faded
            // instead of snapping back.
            setAnim.setFillAfter(true);
            setAnim.setFillEnabled(true);
            // The bitmap is loaded and the view made visible just before the set starts, which
            // undoes any earlier release by setViewInVisible.
            setImageBottomCloudRight();
            mImgBottomCloudRight.startAnimation(setAnim);
        } else {
            cloudX = -(int) (mScreenWidth * 0.5);
            Animation translate = new TranslateAnimation(mCloudX, cloudX, 0, 0);
            translate.setDuration(CPM_CallPhoneMarkEntryActivity.durationMillis);
            setAnim.addAnimation(rotateAnim);
            setAnim.addAnimation(translate);
            setAnim.addAnimation(anim);
            setAnim.setFillAfter(true);
            setAnim.setFillEnabled(true);
            setImageBottomCloudLeft();
            mImgBottomCloudLeft.startAnimation(setAnim);
        }
    }

    /**
     * 方法描述：底部起飞的前期云浪动画开启（向左飘）
     */
    public void startBottomCloudAnimationLeft() {
        // Same set as the left branch of startBottomCloudAnimation, but the slide is a fixed 4000
        // ms. No bitmap is loaded, so the animation runs on whatever image the left cloud view
        // currently holds.
        AnimationSet setAnim = new AnimationSet(true);

        Animation rotateAnim = new AlphaAnimation(0.0f, 1.0f);
        rotateAnim.setDuration(2000);

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(2000);

        int mCloudX = mScreenWidth * 0;
        int cloudX = -(int) (mScreenWidth * 0.5);
        Animation translate = new TranslateAnimation(mCloudX, cloudX, 0, 0);
        translate.setDuration(4000);

        setAnim.addAnimation(rotateAnim);
        setAnim.addAnimation(translate);
        setAnim.addAnimation(anim);
        setAnim.setFillAfter(true);
        setAnim.setFillEnabled(true);
        mRelativeTakeOff.setVisibility(View.VISIBLE);
        mImgBottomCloudLeft.setVisibility(View.VISIBLE);
        mImgBottomCloudLeft.startAnimation(setAnim);
    }

    /**
     * 方法描述：底部起飞线条开启
     */
    public void startBottomLineAnimation() {
        mRelativeTakeOff.setVisibility(View.VISIBLE);
        Animation alpha = new AlphaAnimation(1.0f, 0.2f);
        // For example, a durationMillis of 3000 gives a 1000 ms fade to 0.2 alpha. Without
        // fillAfter, the fade does not keep its last frame; the listener then hides the line.
        alpha.setDuration(CPM_CallPhoneMarkEntryActivity.durationMillis / 3);
        // The listener loads the line bitmap at start and hides and releases the line at the end.
        alpha.setAnimationListener(listenerAlph);
        mImgBottomLine.startAnimation(alpha);
    }

    /**
     * 方法描述：底部起飞视图的前期云浪动画、线条动画开启
     */
    public void startTakeOffAnimation() {
        // Right cloud, left cloud and line all start in the same call, and none waits for another
        // to finish.
        this.startBottomCloudAnimation(true);
        this.startBottomCloudAnimation(false);
        this.startBottomLineAnimation();
    }

    //底部线条渐变色动画开启监听器
    Animation.AnimationListener listenerAlph = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            setImageBottomLine();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding and releasing the line at the end means each new fade starts by reloading the
            // bitmap.
            setImageBottomLineInVisible();
        }
    };

    Animation.AnimationListener translateListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setImageBottomLineInVisible();
            setViewInVisible();
        }
    };

    /**
     * The images are released without clearing animations or changing visibility. The line view is
     * passed with an extra true flag.
     */
    public void toDestroy() {
        C_GC_Util.releaseImageViewMemory(mImgBottomCloudLeft);
        C_GC_Util.releaseImageViewMemory(mImgBottomCloudRight);
        C_GC_Util.releaseImageViewMemory(mImgBottomLine, true);
    }
}
