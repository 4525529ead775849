/*
 * Shows a swipeable guide of full-screen images that ends in an inflated last page with a
 * countdown, and records in shared preferences that the guide was shown. initViews builds the
 * pages into pageViews and their image views into pageImageViews, then hands pageViews to
 * GuidePagerAdapter. It wires three ways to finish: a tap on the last page, a swipe past it, or
 * the countdown running out. onResume and onPause start and stop the countdown through handler,
 * onDestroy frees the gathered images, and every exit goes through finishGuide.
 */
package com.obtezo.security.lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.utils.C_GC_Util;

import java.util.ArrayList;
import java.util.List;

public class SC_GuideActivity extends C_GlobalActivity implements View.OnClickListener {

    private ViewPager viewPager = null;

    /**
     * Images for the pages before the last one; empty as declared, so the pager holds only the
     * inflated last page.
     */
    private int[] guideImageIds = {};

    private List<View> pageViews = new ArrayList<View>();

    /**
     * Tells onPageScrollStateChanged whether the last drag ended in a settle: false after
     * DRAGGING, true after SETTLING and IDLE.
     */
    private boolean pageIdle = false;

    private List<ImageView> pageImageViews = new ArrayList<>();

    private TextView countdownText = null;

    private CountDownTimer countdownTimer = null;
    
    /**
     * Delays the countdown's appearance; onPause clears its pending callbacks so a queued
     * showCountdownRunnable cannot fire after leaving.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.sc_guide_activity);
        initViews();
    }

    /**
     * Decodes the drawable into a bitmap and stretches it with FIT_XY to fill the whole page
     * whatever its aspect ratio.
     */
    private ImageView createImageView(int resId) {
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(resId)));
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        return iv;
    }

    /**
     * Does nothing when the view's layout params carry no margins; requestLayout makes the new
     * margins take effect.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom){
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left,top,right,bottom);
            view.requestLayout();
        }
    }
    
    /**
     * Stores show_version 1 in the guide_p preferences, opened with MODE_MULTI_PROCESS, then
     * returns RESULT_OK to the caller and closes. apply writes asynchronously, so the value is in
     * memory at once but reaches disk later.
     */
    private void finishGuide(){
        SharedPreferences sp = getSharedPreferences("guide_p", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("show_version", 1);
        editor.apply();
        setResult(RESULT_OK);
        finish();
    }
    
    void initViews() {
        viewPager = (ViewPager) findViewById(AppResources.IdRes.sc_guide);
        pageViews.clear();
        int size = guideImageIds.length;
        for (int index = 0; index < size; index++) {
            if(index == size-1){
                ImageView iv = createImageView(guideImageIds[index]);
                pageViews.add(createImageView(guideImageIds[index]));
                pageImageViews.add(iv);
                break;
            }
            ImageView iv = createImageView(guideImageIds[index]);
            pageViews.add(createImageView(guideImageIds[index]));
            pageImageViews.add(iv);
        }
        View view = View.inflate(this, AppResources.LayoutRes.sc_guide_activity_last_layout, null);
        countdownText = (TextView) view.findViewById(AppResources.IdRes.sc_tv_time);
        // Runs four seconds with one-second ticks. Each tick shows whole seconds left by integer
        // division, so 3990 ms shows 3, and expiry finishes the guide.
        countdownTimer = new CountDownTimer(4*1000, 1000) {
            @Override
            public void onTick(long leftTime) {
                countdownText.setText(leftTime / 1000 + "");
            }

            @Override
            public void onFinish() {
                finishGuide();
            }
        };
        // On API 19 and above the top margin adds the status bar height to the right margin, e.g.
        // 25 + 16 = 41 px for a 25 px bar and a 16 px margin.
        if (C_C_Util.isAndroidSDK_api_19_plus()) {
            int stateHeight = (int) getResources().getDimension(AppResources.DimenRes.sc_status_bar_height);
            int marginRight = (int) getResources().getDimension(AppResources.DimenRes.sc_time_margin_right);
            setViewMargins(countdownText, 0, marginRight+stateHeight, marginRight, 0);
        }
        ((FrameLayout) view.findViewById(AppResources.IdRes.sc_fl_main)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(AppResources.IdRes.sc_ll_startBtn)).setOnClickListener(this);
        ImageView iv = (ImageView) view.findViewById(AppResources.IdRes.sc_img_guide);
        iv.setImageResource(AppResources.DrawableRes.sc_guide);
        // The inflated layout is always the last page, so the last index is pageViews.size() - 1,
        // which the scroll listener and showCountdownRunnable check.
        pageViews.add(view);
        pageImageViews.add(iv);
        PagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearAnimation();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A release that moves to another page passes through SETTLING, setting pageIdle
                // true before IDLE. A drag on the last page that cannot move goes straight from
                // DRAGGING to IDLE with pageIdle still false, which is how a swipe past the end is
                // detected.
                switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // swiping past the last page ends the guide
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !pageIdle) {
                        finishGuide();
                    }
                    pageIdle = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    pageIdle = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    pageIdle = true;
                    break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * The pages are the prebuilt views themselves. instantiateItem adds the view at position and
     * returns it as the key, so isViewFromObject compares by identity and destroyItem removes that
     * same view. No state is saved for restore.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views2) {
            views = views2;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    @Override
    public void onClick(View view) {
        // Both the whole last-page frame and its start button finish the guide.
        if (view.getId() ==AppResources.IdRes.sc_ll_startBtn||view.getId() == AppResources.IdRes.sc_fl_main) {
            finishGuide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last entry is the last page's image view and is released with the extra true flag;
        // the others use the one-argument release. Both lists are then emptied.
        int size = pageImageViews.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                C_GC_Util.releaseImageViewMemory(pageImageViews.get(i), true);
                continue;
            }
            C_GC_Util.releaseImageViewMemory(pageImageViews.get(i));
        }
        pageViews.clear();
        pageImageViews.clear();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending showCountdownRunnable and a running countdown and hides the text, so the
        // guide cannot finish itself while paused; onResume restarts the sequence.
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the countdown again after two seconds, and the timer then restarts
        // from four seconds.
        handler.postDelayed(showCountdownRunnable, 2000);
    }

    Runnable showCountdownRunnable=new Runnable() {

        @Override
        public void run() {
            countdownText.setVisibility(View.VISIBLE);
            // The text becomes visible on any page, but the timer starts only when the last page
            // is current; swiping to it later does not start it.
            if (countdownTimer != null && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                countdownTimer.start();
            }
        }
    };
}
