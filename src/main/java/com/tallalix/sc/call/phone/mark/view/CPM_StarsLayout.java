/*
 * A RelativeLayout that inflates the star layout into itself and animates three star images on
 * request. startStarsAnimation(true) shows the star container, gives each star a freshly converted
 * bitmap and starts a separate animation resource on each one. startStarsAnimation(false) and
 * toDestroy take the same clean path: it stops the animations, releases the images and hides the
 * three stars. Every constructor runs initStars, so the view fields are set before any public
 * method is called.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_StarsLayout extends RelativeLayout {
    private Context mContext;
    private ImageView mImgStars1;//界面中心布局星星的动画效果展示
    private ImageView mImgStars2;
    private ImageView mImgStars3;
    /**
     * 星星的容器
     */
    private RelativeLayout cpm_relative_stars;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CPM_StarsLayout(Context context) {
        super(context);
        this.mContext = context;
        // The inflation and lookups must happen during construction, because both public methods
        // use the image fields that initStars assigns.
        initStars();
    }

    public CPM_StarsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initStars();
    }

    public CPM_StarsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initStars();
    }

    //清理界面的图片
    private void cleanBitmap1() {
        // The running animation is cleared first, then the view is handed to
        // C_GC_Util.releaseImageViewMemory and set to GONE. cleanBitmap2 and cleanBitmap3 repeat
        // these steps for the other two stars.
        mImgStars1.clearAnimation();
        C_GC_Util.releaseImageViewMemory(mImgStars1);
        mImgStars1.setVisibility(View.GONE);
    }

    private void cleanBitmap2() {
        mImgStars2.clearAnimation();
        C_GC_Util.releaseImageViewMemory(mImgStars2);
        mImgStars2.setVisibility(View.GONE);
    }

    private void cleanBitmap3() {
        mImgStars3.clearAnimation();
        C_GC_Util.releaseImageViewMemory(mImgStars3);
        mImgStars3.setVisibility(View.GONE);
    }

    /**
     * 方法描述：初始化星星,利用inflater加载layout进来
     */
    private void initStars() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's children directly under this view, which
        // is why findViewById on this view finds the container and the stars.
        inflater.inflate(R.layout.cpm_layout_stars, this);
        cpm_relative_stars = (RelativeLayout) findViewById(R.id.cpm_relative_stars);
        mImgStars1 = (ImageView) findViewById(R.id.cpm_imgstars1);//界面中心布局星星的动画效果展示
        mImgStars2 = (ImageView) findViewById(R.id.cpm_imgstars2);
        mImgStars3 = (ImageView) findViewById(R.id.cpm_imgstars3);
    }

    /**
     * 方法描述： 释放图片的bitmap
     */
    private void setCleanImage() {
        // Only the three images are hidden here. The container that setStarsVisible showed stays
        // visible.
        cleanBitmap1();
        cleanBitmap2();
        cleanBitmap3();
    }

    //界面中心布局星星的动画效果展示
    private void setImgStars1() {
        // A star that an earlier clean set to GONE is made visible again, so calling start after
        // stop shows the stars again.
        if (mImgStars1.getVisibility() == View.GONE) {
            mImgStars1.setVisibility(View.VISIBLE);
        }
        // Each start converts the drawable into a new bitmap through C_GC_Util.drawable2Bitmap,
        // rather than reusing an earlier one.
        mImgStars1.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_star1)));
    }

    private void setImgStars2() {
        if (mImgStars2.getVisibility() == View.GONE) {
            mImgStars2.setVisibility(View.VISIBLE);
        }
        mImgStars2.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_star2)));
    }

    private void setImgStars3() {
        if (mImgStars3.getVisibility() == View.GONE) {
            mImgStars3.setVisibility(View.VISIBLE);
        }
        mImgStars3.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_star3)));
    }

    //星星视图的容器显示
    private void setStarsVisible() {
        cpm_relative_stars.setVisibility(View.VISIBLE);
    }

    /**
     * 方法描述：星星显示的动画开启、关闭
     */
    public void startStarsAnimation(boolean isSatrs) {
        // With true, the stars are shown and animated. With false, they are released and hidden.
        if (isSatrs) {
            setStarsVisible();
            this.setImgStars1();
            this.setImgStars2();
            this.setImgStars3();
            // Each star loads its own animation resource, so the three move independently.
            // loadAnimation builds a new Animation object on every call.
            mImgStars1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cpm_star_anim));
            mImgStars2.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cpm_star_anim2));
            mImgStars3.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cpm_star_anim3));
        } else {
            setCleanImage();
        }
    }

    /**
     * Teardown runs the same steps as startStarsAnimation(false).
     */
    public void toDestroy() {
        this.setCleanImage();
    }
}
