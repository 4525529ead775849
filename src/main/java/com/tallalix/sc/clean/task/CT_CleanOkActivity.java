/*
 * A finishing screen that spins a wheel, then fades in a speed panel and closes itself. onCreate
 * starts the wheel, registers a receiver for an action string and schedules runnable after 4000
 * ms. runnable sends MSG_FINISH_WHEEL, and the handler turns that into a broadcast of the action.
 * When the receiver gets the action, it schedules runnableWheel after 1000 ms, which sends
 * MSG_DELAY_WHEEL and reaches acceptBroadCast. acceptBroadCast stops the wheel and starts a 600 ms
 * fade; the end of the fade schedules MSG_FINISH 3000 ms later. That makes about 8.6 s from
 * creation to finish().
 */
package com.tallalix.sc.clean.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.sc.clean.task.utils.CT_Utils;
import com.tallalix.sc.common.logs.CT_Log;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.view.C_TitleBar;

public class CT_CleanOkActivity extends Activity implements C_TitleBar.CallBack {
    private ImageView ct_img_bg_id;
    private ImageView ct_img_meter_id;
    private ImageView ct_img_ok_id;
    private ImageView ct_img_re_id;
    private ImageView ct_img_wheel;
    private LinearLayout ct_linear_speed_id;
    private TextView ct_text_speed_percent_id;
    private TextView ct_text_clean_waste;
    private Intent mIntent = null;
    private C_TitleBar ct_titleBar2;
    /**
     * These are the three message codes the handler dispatches on.
     */
    private final int MSG_FINISH = 20;
    private final int MSG_FINISH_WHEEL = 10;
    private final int MSG_DELAY_WHEEL = 30;

    /**
     * Because the field is static, it is shared by all instances in the process. It is queried
     * only while it still holds 1, and a value of 3 or more makes the cleaned-size text appear.
     */
    private static int CLEAN_TASK_VERSION = 1; //1 old; 3 new

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_cleantask_finish);
        mIntent = getIntent();
        if (1 == CLEAN_TASK_VERSION) {
            CLEAN_TASK_VERSION = CT_Utils.isNewCleanTaskVersion("com.sc.cleantask", this);
            CT_Log.logI(" CLEAN_TASK_VERSION = " + CLEAN_TASK_VERSION);
        }
        // The views must be looked up before startAnimation uses ct_img_wheel. mIntent is assigned
        // above because initRecommend reads it.
        initRecommend();
        startAnimation();
        toregisterReceiver();
        // Starts the chain that ends in finish().
        handler.postDelayed(runnable, 4000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wheel and unregisters the receiver that onCreate registered, then releases the
        // images.
        stopAnimation();
        unregisterReceiver(receiver);
        C_GC_Util.releaseImageViewMemory(ct_img_bg_id);
        C_GC_Util.releaseImageViewMemory(ct_img_meter_id);
        C_GC_Util.releaseImageViewMemory(ct_img_ok_id);
        C_GC_Util.releaseImageViewMemory(ct_img_re_id);
        C_GC_Util.releaseImageViewMemory(ct_img_ok_id);
        // The null argument removes every pending runnable and message, so neither a broadcast nor
        // finish() fires after destroy.
        handler.removeCallbacksAndMessages(null);
        C_GC_Util.releaseImageViewMemory(ct_img_re_id, true);
    }

    private void acceptBroadCast(Context context) {
        // The panel is shown and its fade-in started before the wheel animation is cleared.
        ct_linear_speed_id.setVisibility(View.VISIBLE);
        toStartAnimationShowSpeed(ct_linear_speed_id);//百分比值
        stopAnimation();//内存扫描动画
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Drops any pending runnableWheel before sending MSG_FINISH_WHEEL, whose handling
            // broadcasts the action.
            handler.removeCallbacks(runnableWheel);
            Message msg = Message.obtain();
            msg.what = MSG_FINISH_WHEEL;
            handler.sendMessage(msg);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CT_Log.logI("msg.what = " + msg.what);
            if (msg.what == MSG_FINISH_WHEEL) {
                Intent intent = new Intent();
                // This broadcast reaches the receiver registered in toregisterReceiver, which
                // continues the chain.
                intent.setAction("demo.com.tallalix.cleantask.Action");
                sendBroadcast(intent);
            } else if (msg.what == MSG_FINISH) {
                CT_Log.logI("finish");
                finish();
            } else if (msg.what == MSG_DELAY_WHEEL) {
                acceptBroadCast(CT_CleanOkActivity.this);
            }
        }
    };

    Runnable runnableWheel = new Runnable() {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = MSG_DELAY_WHEEL;
            handler.sendMessage(msg);
        }
    };

    Runnable runnableFinish = new Runnable() {

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = MSG_FINISH;
            handler.sendMessage(msg);
        }
    };


    /**
     * 方法描述：开启 ImageView 的旋转动画
     */
    private void startAnimation() {
        // One turn takes 200 ms, and with INFINITE repeats the wheel spins until stopAnimation
        // clears it.
        startRotateAnimation(ct_img_wheel, 200);
    }

    /**
     * 方法描述：开始View的旋转动画（匀速）
     */
    private void startRotateAnimation(View view, long duration) {
        // Rotates a full 0 to 360 degrees around the view's own centre, because both pivots are
        // 0.5 relative to itself.
        RotateAnimation anim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());//动画变化速度
        // The listener is only attached to the wheel, and it only logs when the animation ends.
        if (view.getId() == R.id.ct_img_wheel) {
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation annimation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation annimation) {
                    CT_Log.logE("clear Animation ->onAnimationEnd");
                }
            });
        }
        view.startAnimation(anim);
    }

    /**
     * 方法描述：停止 ImageView 的旋转动画
     */
    private void stopAnimation() {
        ct_img_wheel.clearAnimation();
    }

    /**
     * 方法描述：View的渐显动画，结束后延时关闭界面
     */
    private void toStartAnimationShowSpeed(View viewAnim) {
        // Fades from 0 to 1 over 600 ms. fillAfter keeps the panel opaque after the fade.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(600);
        alphaAnim.setFillAfter(true);
        alphaAnim.setInterpolator(new LinearInterpolator());
        viewAnim.startAnimation(alphaAnim);
        // The listener is set after startAnimation, but it still takes effect because the
        // animation begins on the next draw pass.
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ct_linear_speed_id.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 3000 ms after the panel is fully shown, runnableFinish sends MSG_FINISH and the
                // activity closes.
                handler.postDelayed(runnableFinish, 3000);
            }
        });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("demo.com.tallalix.cleantask.Action")) {
                // Removing runnable cancels the 4000 ms timer if the action arrives before it
                // fires, so that timer sends no second broadcast.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnableWheel, 1000);
            }
        }
    };

    private void toregisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("demo.com.tallalix.cleantask.Action");
        registerReceiver(receiver, filter);
    }


    void initRecommend() {

        ct_img_ok_id = (ImageView) findViewById(R.id.ct_img_ok_id);
        ct_linear_speed_id = (LinearLayout) findViewById(R.id.ct_linear_speed_id);
        ct_text_speed_percent_id = (TextView) findViewById(R.id.ct_text_speed_percent_id);
        ct_text_clean_waste = (TextView) findViewById(R.id.ct_text_clean_waste);
        ct_img_re_id = (ImageView) findViewById(R.id.ct_img_re_id);
        ct_img_wheel = (ImageView) findViewById(R.id.ct_img_wheel);

        CT_Log.logI("onCreate->mIntent=" + mIntent.toString());
        if (mIntent != null) {
            // The cache size defaults to 0 when the extra is absent.
            long cachesize = mIntent.getLongExtra("ct_cachesize", 0);
            if (CLEAN_TASK_VERSION >= 3) {
                ct_text_clean_waste.setVisibility(View.VISIBLE);
                // A size of 0 appends the literal 0. Any other size appends the string from
                // Formatter.formatFileSize.
                ct_text_clean_waste.setText(getResources().getString(R.string.ct_waste_string)
                        + ((cachesize == 0) ? 0 : Formatter.formatFileSize(this, cachesize)));
            }
        }
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onCenterClick() {

    }

    @Override
    public void onRightClick() {
        // The right title-bar action opens CT_Settings, while the left and centre actions do
        // nothing.
        startActivity(new Intent(this, CT_Settings.class));
    }

}
