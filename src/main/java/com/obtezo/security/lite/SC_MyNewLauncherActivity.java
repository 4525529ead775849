/*
 * Drives a home screen with a score ring, a paged grid of feature shortcuts and a sliding side
 * menu. onCreate reports the page start and may open a guide screen. initViews then binds views,
 * and loadChannels builds the shortcut items on a worker thread before handing the pages to the
 * ViewPager on the UI thread and starting an intro pulse. The handler is the hub: its messages
 * load the score, step the shown number down or up, and start the click-triggered chain of
 * animations. In that chain each animation's end listener starts the next stage, and
 * roundTranImage is disabled from the start of each chain until its last stage ends.
 */
package com.obtezo.security.lite;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.logs.SC_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.view.C_DragLayout;
import com.tallalix.sc.common.view.C_DragRelativeLayout;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.common.view.C_Toast;
import com.obtezo.security.lite.score.ScoreHelper;
import com.tallalix.freemelite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 首页(自定义一个viewPager做的) */
public class SC_MyNewLauncherActivity extends C_GlobalActivity implements OnClickListener, C_TitleBar.CallBack {
    private LinearLayout bpmMenu;
    /**
     * Hours value read by ScoreHelper.getHoursSinceScore on each score load and passed straight
     * into ScoreHelper.getScore; it is only used inside the MSG_LOAD_SCORE case.
     */
    private int scoreBase;
    /**
     * Root container that slides the side menu; its status decides what the back key, the title
     * bar's right button and touches on the main layout do.
     */
    C_DragLayout dragLayout;
    private LinearLayout fphoneMenu;
    RelativeLayout slidingMenu;
    ImageView blueHeightBg;
    ImageView blueBg;
    private LinearLayout settingsMenu;
    private LinearLayout softLockMenu;
    private LinearLayout visitorMenu;
    private LinearLayout untroubleMenu;
    /**
     * One GridView per page of shortcuts, filled on the loader thread, shown through
     * MyViewPagerAdapter, and released and cleared in releaseResources.
     */
    List<GridView> gridViews = new ArrayList();
    /**
     * Every shortcut in channel order; each GridItemAdapter copies out the slice that belongs to
     * its page.
     */
    List<LauncherItem> items = new ArrayList();
    /**
     * Shortcuts per grid page: loadChannels divides by it to count pages, and GridItemAdapter uses
     * it to choose a page's index range.
     */
    final int pageSize = 6;
    Context context = null;
    ViewPager viewPager = null;
    MyViewPagerAdapter pagerAdapter = null;
    LinearLayout pointLayout = null;
    /**
     * Set on the loader thread as ceil(items / pageSize); with six channels and pageSize 6 it
     * becomes 1.
     */
    int pageCount = 1;
    int currentPage = 0;
    ImageView[] pointViews = null;
    C_TitleBar titleBar = null;
    // 上报类
    BS_WriteToSdcard buryWriter = null;
    // 圆外圈
    RelativeLayout roundLayout = null;
    // 进入清理界面图片
    ImageView roundTranImage = null;
    // 扫描图片
    ImageView scannerImage = null;
    // 外圆
    ImageView roundScaleImage = null;
    // 外圆
    ImageView roundScale2Image = null;
    // 内圈显示分数
    TextView scoreText = null;
    /**
     * Score the counter moves toward. MSG_LOAD_SCORE sets it from ScoreHelper, and animateScoreUp
     * counts this field itself back up to 100 while showing it. A value below 100 is what lets a
     * ring click start the cleaning chain.
     */
    private int targetScore = 100;
    /**
     * Number last shown by the downward count. It only falls, so after a load it keeps the lowered
     * value, and animateScoreUp compares it against 70 to decide whether to switch the background
     * back.
     */
    private int displayedScore = 100;

    // 标题组
    int[] channelTitleIds = new int[] {
            R.string.sc_channel_clean_task, R.string.sc_channel_newwork_manager,
            R.string.sc_channel_smart_permission, R.string.sc_channel_apk_installation,
            R.string.sc_channel_harassment, R.string.sc_channel_light};
    // 图标组
    int[] channelIconIds = new int[] {
            R.drawable.sc_icon_ct, R.drawable.sc_icon_gprs, R.drawable.sc_icon_permission,
            R.drawable.sc_icon_virus, R.drawable.sc_icon_hi, R.drawable.sc_icon_light};
    // 图标背景组
    int[] channelItemBgIds = new int[] {
            R.drawable.sc_icon_ct_item_bg, R.drawable.sc_icon_gprs_item_bg,
            R.drawable.sc_icon_permission_item_bg, R.drawable.sc_icon_apk_item_bg,
            R.drawable.sc_icon_hi_item_bg, R.drawable.sc_icon_light_item_bg};
    // 上报主界面的排序
    String[] channelCodes = new String[] {
            "01", "02", "03", "08", "04", "07"};
    // 组件组
    String[][] channelComponents = new String[][] {
            {
                    "com.obtezo.security.lite", "com.tallalix.sc.clean.task.CT_MainActivity"
            }, {
                    "com.obtezo.security.lite",
                    "com.tallalix.sc.network.monitor.NWM_MainActivity"
            }, {
                    "com.obtezo.security.lite",
                    "com.tallalix.sc.smart.permission.SP_Activity_Launcher"
            }, {
                    "com.obtezo.security.lite", "com.tallalix.virusscanner.VS_MainActivity"
            }, {
                    "com.obtezo.security.lite", "com.tallalix.sc.intercept.HI_MainActivity"
            }, {
                    "com.obtezo.security.lite", "com.tallalix.sc.light.Light_SnowActivity"
            }};

    // 加载分数
    private final int MSG_LOAD_SCORE = 1;
    // 进入动画
    private final int MSG_ROUND_CLICK = 2;
    // 分数变化
    private final int MSG_SCORE_DOWN = 3;
    /**
     * MSG_SCORE_DOWN and MSG_SCORE_UP re-post themselves until their target is reached, so each
     * count runs as a chain of messages, one step per message.
     */
    private final int MSG_SCORE_UP = 4;

    /**
     * Created with the activity on the main thread, so it runs on the main looper and every case
     * may touch views. The animation listeners and onClick post to it rather than acting directly.
     */
    @SuppressLint("HandlerLeak") 
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载分数
                case MSG_LOAD_SCORE: {
                    // The hours value is read first because getScore takes it as input. The
                    // returned string must parse as an int, or parseInt throws
                    // NumberFormatException here.
                    scoreBase = ScoreHelper.getHoursSinceScore(getApplicationContext());
                    String s = ScoreHelper.getScore(SC_MyNewLauncherActivity.this, scoreBase);
                    // 变化的值
                    targetScore = Integer.parseInt(s);
                    // 分数下降动画
                    handler.sendEmptyMessage(MSG_SCORE_DOWN);
                    break;
                }
                case MSG_ROUND_CLICK: {
                    // Only a score below 100 starts the cleaning chain. At 100 a long toast is
                    // shown and nothing else runs, so roundTranImage is not disabled in that
                    // branch.
                    if (targetScore < 100) {
                        // Reports the ring click with code 0100 before the title fades out and the
                        // ring starts shrinking.
                        buryWriter.setBuryAcId6("0100");
                        // 隐藏标题
                        fadeView(titleBar, 1.0f, 0.0f, 500);

                        // 动画效果
                        playRoundAnimation(roundLayout);
                    } else {
                        C_Toast.show(SC_MyNewLauncherActivity.this,
                                SC_MyNewLauncherActivity.this.getString(R.string.sc_optimizeing_ok),
                                false,
                                Toast.LENGTH_LONG);
                    }
                    break;
                }
                case MSG_SCORE_DOWN:
                    animateScoreDown();
                    break;
                case MSG_SCORE_UP:
                    animateScoreUp();
                    break;
            }
        };
    };

    /** Drawable转Bitmap */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size into a new bitmap. Drawables that are not
        // opaque get ARGB_8888 so their alpha is kept; opaque ones get RGB_565, which uses half
        // the bytes per pixel. A null drawable yields null.
        Bitmap bitmap = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width,
                    height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it last
            // had.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    // 中间小阴影扫描动画
    private void startScanAnimation(final View view) {
        // Shrinks the view to 75% about its centre over 300 ms, then, through one REVERSE repeat,
        // grows it back, 600 ms in all; fillAfter holds the final frame.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.reset();
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ring becomes clickable and the score is loaded only when this first pulse
                // ends, so the count-down starts after the intro instead of during it.
                roundTranImage.setEnabled(true);
                if (handler != null) {
                    // 加载分数
                    handler.sendEmptyMessage(MSG_LOAD_SCORE);
                }
            }
        });
        view.startAnimation(scaleAnimation);
    }

    // 渐变动画
    private void fadeView(View view, float fromAlpha, float toAlpha, int duration) {
        // Makes the view visible first so a fade-in works on a hidden view. Clearing any running
        // animation stops an earlier fade from overriding this one. Because fillAfter keeps the
        // end alpha, a fade to 0 leaves the view VISIBLE but transparent.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    // fade out scaleAnimation
    private void scaleAndFade(View view, float fromScale, float toScale, int duration,
            float fromAlpha, float toAlpha) {
        // Grows and fades the view about its centre with no end: both parts repeat INFINITE, and
        // because the alpha part runs 100 ms longer than the scale, the two drift out of step on
        // each pass. The loop stops only when the view's animation is cleared, as the end of the
        // rotate stage does for both rings.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        // A scaleAnimation object aniScale
        Animation aniScale = new ScaleAnimation(fromScale,
                toScale,
                fromScale,
                toScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        aniScale.setDuration(duration);
        Animation aniAlpha = new AlphaAnimation(fromAlpha, toAlpha);
        aniAlpha.setDuration(duration + 100);
        // add scaleAnimation and alphaAnimation to AnimationSet
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(aniScale);
        animSet.addAnimation(aniAlpha);
        aniScale.setRepeatCount(Animation.INFINITE);
        aniAlpha.setRepeatCount(Animation.INFINITE);
        animSet.setFillAfter(true);
        view.startAnimation(animSet);
    }
    
    // fade out scaleAnimation2
    private void scaleAndFadeWithRings(final View view, float fromScale, float toScale,
            int duration, float fromAlpha, float toAlpha,
            final boolean bFlag) {
        // Plays one growing, fading pass of the first ring. With bFlag true, its end hands both
        // rings to scaleAndFade to loop, the second starting larger at 1.4 and fainter at 0.2
        // alpha. With bFlag false, its end clears and hides both rings instead. Unlike
        // scaleAndFade, it does not force the view visible.
        view.clearAnimation();
        // A scaleAnimation object aniScale
        Animation aniScale = new ScaleAnimation(fromScale,
                toScale,
                fromScale,
                toScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        aniScale.setDuration(duration);
        Animation aniAlpha = new AlphaAnimation(fromAlpha, toAlpha);
        aniAlpha.setDuration(duration + 100);
        // add scaleAnimation and alphaAnimation to AnimationSet
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(aniScale);
        animSet.addAnimation(aniAlpha);
        // The listener is attached to the scale part, so the follow-up runs when that part ends,
        // not after the alpha part's extra 100 ms.
        aniScale.setFillAfter(true);

        if (bFlag) {
            aniScale.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scaleAndFade(roundScaleImage, 1, 1.7f, 700, 0.5f, 0);// fade out
                                                                         // cycle
                    scaleAndFade(roundScale2Image, 1.4f, 1.7f, 700, 0.2f, 0);// fade
                                                                             // out
                                                                             // cycle
                }
            });
        } else {
            aniScale.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    roundScaleImage.clearAnimation();
                    roundScaleImage.setVisibility(View.INVISIBLE);
                    roundScale2Image.clearAnimation();
                    roundScale2Image.setVisibility(View.INVISIBLE);                }
            });
        }

        view.startAnimation(animSet);
    }

    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Changes margins only when the view's layout params carry margins; any other params type
        // is left untouched. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left,
                    top,
                    right,
                    bottom);
            view.requestLayout();
        }
    }

    // 切换背景
    private void switchBackground(boolean isScore100) {
        // Cross-fades the two background images over 500 ms: true fades blueBg out and
        // blueHeightBg in, false does the reverse. The count-down passes true when it settles
        // below 70, and the count-up passes false when it reaches 100 from below 70.
        if (isScore100) {
            fadeView(blueBg, 1.0f, 0.0f, 500);
            fadeView(blueHeightBg, 0.0f, 1.0f, 500);
        } else {
            fadeView(blueHeightBg, 1.0f, 0.0f, 500);
            fadeView(blueBg, 0.0f, 1.0f, 500);
        }
    }

    // 外圈小球压缩动画
    private void playRoundAnimation(View view) {
        // Disables the ring first so repeat taps cannot restart the chain; playIntroAnimation
        // enables it again at the very end.
        roundTranImage.setEnabled(false);
        view.clearAnimation();
        // The ring shrinks to 75% and back over 600 ms while fading from opaque to clear over 700
        // ms. fillAfter leaves it invisible until playIntroAnimation fades it back in.
        Animation aniScale = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        aniScale.setDuration(300);
        aniScale.setRepeatCount(1);
        aniScale.setRepeatMode(Animation.REVERSE);

        Animation aniAlpha = new AlphaAnimation(1.0f, 0.0f);
        aniAlpha.setDuration(700);

        // add scaleAnimation and alphaAnimation to AnimationSet
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(aniScale);
        animSet.addAnimation(aniAlpha);
        animSet.setFillAfter(true);
        aniScale.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Fires once the shrink and return finish, at 600 ms, and then starts the spinning
            // scanner and the rings' first pass together.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 大球走一轮
                // 扫描动画
                startRotateAnimation(scannerImage);
                // 外圈动画
                scaleAndFadeWithRings(roundScaleImage, 1.0f, 1.4f, 600, 0.5f, 0.2f, true);
            }
        });
        view.startAnimation(animSet);
    }

    // 扫描动画
    private void startRotateAnimation(View view) {
        // Spins the scanner about its centre at an even rate: 700 ms per turn for four turns, the
        // first pass plus three RESTART repeats, all at a steady half alpha.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        // 通过Animation类的子类 RotateAnimation 产生一个动画对象
        Animation rotateAnimation = new RotateAnimation(0, 360,
            // 指定相对于自身的某个点或者边做为旋转（显示）的根据
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                // 指定相对于自身的某个点或者边做为旋转（显示）的根据
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        // 如果要求Animation根据设定好的顺序执行 那么就要让顺序执行(LinearInterpolator的样式保持匀速的节奏)
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 每次重新开始
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // 循环多少次
        rotateAnimation.setRepeatCount(3);
        Animation alphaAnimation = new AlphaAnimation(0.5f,
                0.5f);
        alphaAnimation.setDuration(700);
        // 添加动画效果到这个动画集中
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(rotateAnimation);
        animSet.addAnimation(alphaAnimation);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Sends the clean-task broadcast as soon as the spin starts, with Open_Animation
                // and ShowToast both false, so the work it triggers runs while the scanner spins.
                Intent intent = new Intent("android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER");
                intent.putExtra("Open_Animation", false);
                intent.putExtra("ShowToast", false);
                sendBroadcast(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops the looping rings, which would otherwise repeat forever, then hands the
                // scanner to the finishing spin.
                roundScaleImage.clearAnimation();
                roundScaleImage.setVisibility(View.INVISIBLE);
                roundScale2Image.clearAnimation();
                roundScale2Image.setVisibility(View.INVISIBLE);
                showScannerFinish(scannerImage);
            }
        });
        view.startAnimation(animSet);
    }

    // 结束
    private void showScannerFinish(View view) {
        // Gives one slower turn of 1300 ms while alpha rises from 0.7 to 1 over 1200 ms. Each part
        // has its own listener, so the alpha end at about 1200 ms brings back the title and the
        // ring. Only afterwards, at 1300 ms, does the rotation end hide the scanner with GONE.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        Animation rotateAnimation = new RotateAnimation(0, 360,
            // 指定相对于自身的某个点或者边做为旋转（显示）的根据
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                // 指定相对于自身的某个点或者边做为旋转（显示）的根据
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1300);
        Animation alphaAnimation = new AlphaAnimation(0.7f,
                1.0f);
        alphaAnimation.setDuration(1200);
        // 添加动画效果到这个动画集中
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(rotateAnimation);
        animSet.addAnimation(alphaAnimation);
        rotateAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scannerImage.clearAnimation();
                scannerImage.setVisibility(View.GONE);
            }
        });
        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeView(titleBar, 0.0f, 1.0f, 500);
                // 显示分数
                // 分数圈动画
                playIntroAnimation(roundLayout);
            }
        });
        view.startAnimation(animSet);
    }

    // 动画效果
    private void playIntroAnimation(final View view) {
        // Brings the ring back in two steps. First it fades in over 300 ms while growing from 70%
        // to 120%. Then, when the scale part ends, it shrinks from 120% to 100% over another 300
        // ms. Starting the second animation replaces the first set on the view.
        view.clearAnimation();
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);

        Animation aniScale = new ScaleAnimation(0.7f, 1.2f, 0.7f, 1.2f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        aniScale.setDuration(300);

        // 第二个缩回的动画
        final Animation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);

        // add scaleAnimation and alphaAnimation to AnimationSet
        AnimationSet animSet = new AnimationSet(false);
        // 添加透明度变化
        animSet.addAnimation(alphaAnimation);
        // 添加缩放动画
        animSet.addAnimation(aniScale);
        animSet.setFillAfter(true);
        aniScale.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleAnimation);
                if (handler != null) {
                    // 扣分了时间戳
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date(
                            System.currentTimeMillis()));
                    // The timestamp is cut to the hour, so a time of 14:37:52 is saved as 14:00:00
                    // of that day, and it is stored through ScoreHelper before the count-up
                    // begins.
                    ScoreHelper.saveScoreTime(getApplicationContext(), time);
                    // 更新分数
                    handler.sendEmptyMessage(MSG_SCORE_UP);
                }
                // Re-enabling here closes the guard set in playRoundAnimation, so the ring can be
                // clicked again only after the whole chain has run.
                roundTranImage.setEnabled(true);
            }
        });
        view.startAnimation(animSet);
    }

    // 分数变化
    private void animateScoreDown() {
        // Lowers displayedScore by 2 per message until it reaches targetScore, clamping the last
        // step. For example, counting from 100 toward 65 shows 98, 96 … 66 and then 65 instead of
        // 64. The background switches only on that final step, and only when the result is below
        // 70. Each step re-posts MSG_SCORE_DOWN with no delay, so the screen can redraw between
        // steps instead of jumping to the end.
        if (displayedScore > targetScore) {
            displayedScore -= 2;

            if (displayedScore <= targetScore) {
                displayedScore = targetScore;

                // 是否需要切换背景颜色（100 <-> <70）
                if (displayedScore < 70) {
                    switchBackground(true);
                }
            }

            // 更新分数显示
            scoreText.setText("" + displayedScore);

            // 递归执行
            handler.sendEmptyMessageDelayed(MSG_SCORE_DOWN, 0);
        }
    }

    // 分数变化
    private void animateScoreUp() {
        // Counts targetScore itself up by 2 per message, caps it at 100 and shows it, while
        // displayedScore keeps the lowered value. For example, from 65 it shows 67, 69 … 99, then
        // 101 is clamped to 100; because displayedScore is still 65, the background switches back.
        // The count stops once targetScore is 100.
        if (targetScore < 100) {
            targetScore += 2;

            if (targetScore >= 100) {
                targetScore = 100;

                // 是否需要切换背景颜色（100 <-> <70）
                if (displayedScore < 70) {
                    switchBackground(false);
                }
            }

            // 更新文字
            scoreText.setText("" + targetScore);

            // 不断调用handler实现数字增长
            handler.sendEmptyMessageDelayed(MSG_SCORE_UP, 0);
        }
    }

    // 记录的引导页版本号低于1时显示引导页
    private boolean shouldShowGuide() {
        // Returns true when the int stored under show_version in the guide_p preferences is below
        // 1. A missing key reads as 0, so a fresh install shows the guide. Nothing in this method
        // writes the value.
        boolean bRet = false;
        final String guidePerm = "guide_p";
        final String guideVersion = "show_version";
        final int version = 1;
        SharedPreferences pref = getSharedPreferences(guidePerm, android.content.Context.MODE_PRIVATE);
        int curVersion = pref.getInt(guideVersion, 0);
        if (curVersion < version) {
            bRet = true;
        }
        return bRet;
    }

    // 初始化视图
    void initViews() {
        // Must run after setContentView, since every lookup reads that layout. loadChannels starts
        // before the rest of the views are bound, but its UI part runs only as a later posted
        // task, so roundLayout is set by the time startScanAnimation needs it.
        context = this;
        pointLayout = (LinearLayout) findViewById(R.id.sc_ll_point);
        viewPager = (ViewPager) findViewById(R.id.sc_vp_main);

        // 初始化标题
        titleBar = (C_TitleBar) findViewById(R.id.sc_tb_title);
        titleBar.setOnCallBack(this);

        // 创建数据源
        loadChannels();
        dragLayout = (C_DragLayout) findViewById(R.id.base_sc_rl_root);
        dragLayout.setDragListener(dragListener);
        C_DragRelativeLayout layout = (C_DragRelativeLayout)
                findViewById(R.id.sc_rl_main);
        layout.setDragLayout(dragLayout);
        layout.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v,
                            MotionEvent event) {
                        // Touches on the main layout are consumed only while the drag layout is
                        // closed and not being dragged; in any other status they are passed on.
                        if (dragLayout.getStatus() != C_DragLayout.Status.Draging) {
                            if (dragLayout.getStatus() == C_DragLayout.Status.Close) {
                                return true;
                            }
                            return false;
                        } else {
                            return false;
                        }
                    }
                });
        slidingMenu = (RelativeLayout)
                findViewById(R.id.sc_rl_sliding_menu_id);
        settingsMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_settings);
        softLockMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_softlock);
        visitorMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_visitor);
        untroubleMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_untrouble);
        bpmMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_bpm);
        fphoneMenu = (LinearLayout)
                findViewById(R.id.sc_menu_layout_fphone);
        settingsMenu.setOnClickListener(this);
        softLockMenu.setOnClickListener(this);
        visitorMenu.setOnClickListener(this);
        untroubleMenu.setOnClickListener(this);
        bpmMenu.setOnClickListener(this);
        fphoneMenu.setOnClickListener(this);
        // On API 19 and above, the title area and the side menu are pushed down by the status bar
        // height so they start below the status bar.
        if (C_C_Util.isAndroidSDK_api_19_plus()) {
            int statusHeight = (int) this.getResources()
                    .getDimension(R.dimen.sc_status_bar_height);
            RelativeLayout rl = (RelativeLayout) findViewById(
                    R.id.sc_rl_main_title);
            setViewMargins(rl, 0, statusHeight, 0, 0);
            setViewMargins(slidingMenu, 0, statusHeight, 0, 0);
        }
        // 创建点击彩色小球跳转
        roundTranImage = (ImageView)
                findViewById(R.id.sc_round_img_tran);
        roundTranImage.setOnClickListener(this);
        // Stays disabled until the first scan pulse ends in startScanAnimation.
        roundTranImage.setEnabled(false);
        roundLayout = (RelativeLayout)
                findViewById(R.id.sc_round_main);
        scannerImage = (ImageView)
                findViewById(R.id.sc_scanner);
        scannerImage.setVisibility(View.INVISIBLE);
        // 动画效果圈层
        roundScaleImage = (ImageView)
                findViewById(R.id.sc_round_scale);
        roundScaleImage.setVisibility(View.INVISIBLE);
        roundScale2Image = (ImageView)
                findViewById(R.id.sc_round_scale_2);
        roundScale2Image.setVisibility(View.INVISIBLE);

        // 初始化分数
        scoreText = (TextView)
                findViewById(R.id.sc_score);

        // 切换背景颜色
        blueHeightBg = (ImageView)
                findViewById(R.id.blue_height_bg);
        blueBg = (ImageView)
                findViewById(R.id.blue_bg);
    }

    // 回收gridview的图片
    void releaseGridImages(GridView gridView) {
        // Casts each grid child to RelativeLayout and releases only its first child, and only when
        // that child is an ImageView. Only views currently attached to the grid are visited.
        int count = gridView.getChildCount();
        for (int i = 0; i < count; ++i) {
            RelativeLayout rl = (RelativeLayout) gridView.getChildAt(i);
            View v = rl.getChildAt(0);
            if (v instanceof ImageView) {
                C_GC_Util.releaseViewMemory(v);
            }
        }
    }

    // 加载图标和组件
    void loadChannels() {
        // Builds the items and pages on a new thread, then posts the adapter setup and the intro
        // pulse to the UI thread with runOnUiThread. Inflating the GridViews and setting their
        // adapters happens off the UI thread, before any of them is attached to a window.
        new Thread() {
            @Override
            public void run() {
                // The title, icon, bury-code and component arrays are read in parallel by index,
                // so they must keep the same length and order; entry i of each describes one
                // shortcut. The package comes from the context, so only the class-name half of
                // each component pair is used.
                final int MAX_ITEMS = channelTitleIds.length;
                for (int i = 0; i < MAX_ITEMS; ++i) {
                    LauncherItem item = new LauncherItem();
                    item.setTitle(getString(channelTitleIds[i]));
                    item.setIcon(drawableToBitmap(
                            getResources().getDrawable(channelIconIds[i])));
                    item.setPackageName(context.getPackageName());
                    item.setClassName(channelComponents[i][1]);
                    item.setBuryCode(channelCodes[i]);
                    items.add(item);
                }

                // The division is done in double so the ceiling is taken: 6 items with pageSize 6
                // give 1 page, and 7 items would give 2.
                pageCount = (int) Math.ceil((double) MAX_ITEMS / (double) pageSize);

                for (int i = 0; i < pageCount; ++i) {
                    GridView gv = (GridView) LayoutInflater
                            .from(context).inflate(
                                    R.layout.sc_activity_my_new_launcher_gridview, null);
                    GridItemAdapter adapter = new GridItemAdapter(context, items, i);
                    gv.setAdapter(adapter);
                    gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridViews.add(gv);
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        pagerAdapter = new MyViewPagerAdapter(context, gridViews);
                        viewPager.setAdapter(pagerAdapter);
                        // 开始进入动画效果 (a view's animation starts on the UI thread)
                        startScanAnimation(roundLayout);
                    }
                });
            }
        }
                .start();
    }

    // 释放资源
    void releaseResources() {
        // Frees the grid images, drops the channel arrays and the items, then empties the pager
        // and the page list. It is called from onDestroy, and afterwards the grid cannot be
        // rebuilt from these fields.
        for (int i = 0; i < gridViews.size(); ++i) {
            GridView gridView = gridViews.get(i);
            releaseGridImages(gridView);
        }
        channelIconIds = null;
        channelTitleIds = null;
        channelComponents = null;
        items.clear();
        viewPager.removeAllViews();
        gridViews.clear();
    }

    // 回调
    private C_DragLayout.OnDragListener dragListener = new C_DragLayout.OnDragListener() {

        @Override
        public void onOpen() {
            // 拖动至左边开启，此时显示左边菜单，无标题
            fadeView(titleBar, 1.0f, 0.0f, 200);
        }

        @Override
        public void onClose() {
            // 拖动至右边开启，此时显示主菜单，有标题
            fadeView(titleBar, 0.0f, 1.0f, 200);
        }

        @Override
        public void onDrag(float percent) {
        }

        @Override
        public void onStartOpen(C_DragLayout.Direction dir) {
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes a side menu that is open or moving, and only leaves the screen when
        // the menu is already closed.
        if (dragLayout.getStatus() != C_DragLayout.Status.Close) {
            dragLayout.close(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored; the same check guards grid clicks and the title bar's
        // right button.
        if (C_C_Util.isFastMultipleClick()) {
            return;
        }

        int id = v.getId();
        // The ring click goes through the handler, so MSG_ROUND_CLICK decides what to do from the
        // current score.
        if (id == R.id.sc_round_img_tran) {
            // 进入按钮
            if (handler != null) {
                handler.sendEmptyMessage(MSG_ROUND_CLICK);
            }
            return;
        }

        // Each menu branch reports a code and sets either an explicit component in this package or
        // an action. The launch is wrapped because the target may not resolve; any failure is
        // logged rather than thrown.
        Intent intent = new Intent();
        if (id == R.id.sc_menu_layout_settings) {
            buryWriter.setBuryAcId6("0001");
            intent.setComponent(new ComponentName(
                    context.getPackageName(),
                    "com.obtezo.security.lite.SC_SettingActivity"));
        } else if (id == R.id.sc_menu_layout_softlock) {
            buryWriter.setBuryAcId5("06");
            intent.setComponent(new ComponentName(
                    context.getPackageName(),
                    "com.tallalix.sc.soft.lock.SL_SetPassWord"));
        } else if (id == R.id.sc_menu_layout_visitor) {
            buryWriter.setBuryAcId5("09");
            intent.setAction("com.tallalix.action.ACTION_VISITOR_MODE");
        } else if (id == R.id.sc_menu_layout_untrouble) {
            buryWriter.setBuryAcId5("10");
            intent.setAction("com.tallalix.action.ACTION_HOLIDAY_MODE");
        } else if (id == R.id.sc_menu_layout_bpm) {
            buryWriter.setBuryAcId5("11");
            intent.setComponent(new ComponentName(
                    context.getPackageName(),
                    "com.tallalix.sc.pure.background.PB_PureBackgroundActivity"));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SC_Log.logE(e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page start with code 1 and its timestamp. onDestroy reports code 2 with the
        // same start time, so setStartTime must store it before either report.
        setStartRemeber(true);
        long startTime = System.currentTimeMillis();
        setStartTime(startTime);
        buryWriter = BS_WriteToSdcard.getInstance(this.getApplicationContext());
        // Passes this instance's hashCode to DelayKillSecurityCenterRemove; onDestroy passes the
        // same code to DelayKillSecurityCenterAdd.
        buryWriter.DelayKillSecurityCenterRemove(hashCode());
        buryWriter.setBuryAcId12(1, startTime, 0, 0);
        // 第一次进来页面显示功能介绍page
        if (shouldShowGuide()) {
            // The guide is started on top, but this activity still sets its content and builds its
            // views underneath.
            Intent intent = new Intent();
            intent.setClass(this, SC_GuideActivity.class);
            startActivity(intent);
        }
        setContentView(R.layout.sc_activity_my_new_launcher);
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the exit with start time, end time and the page count from the base class, then
        // tears down the title bar and the grid resources and asks for a GC.
        buryWriter.setBuryAcId12(2, getStartTime(), System.currentTimeMillis(), getPageCount());
        pageClean();
        titleBar.toDestroy();
        releaseResources();
        System.gc();
        // The add call is skipped on a configuration change, where the activity is rebuilt and
        // onCreate passes the code to the remove call again.
        if (!isChangingConfigurations()) {
            buryWriter.DelayKillSecurityCenterAdd(hashCode());
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume, so installing the visitor app or changing its mode setting
        // while away is reflected when the screen returns.
        if (visitorMenu != null) {
            // 访客模式入口
            visitorMenu.setVisibility(hasVisitorMode() ? View.GONE : View.VISIBLE);
        }
    }

    private String visitorModePackage = "com.tallalix.visitormode";

    // 访客模式应用不存在或访客模式已开启时返回true
    private boolean hasVisitorMode() {
        // Returns true, which hides the visitor menu, when the visitor package is not installed or
        // reports an empty name. It also returns true when the system setting
        // tydtech_vistor_mode_state is 1; a missing setting reads as 0. Otherwise it returns
        // false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(visitorModePackage, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            SC_Log.logD("hasVisitorMode e=" + e1.toString());
        }
        SC_Log.logD("hasVisitorMode=" + packageInfo);
        if (null == packageInfo || TextUtils.isEmpty(packageInfo.packageName)) {
            return true;
        }
        if (Settings.System.getInt(getContentResolver(), "tydtech_vistor_mode_state", 0) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onRightClick() {
        if (C_C_Util.isFastMultipleClick()) {
            return;
        }

        // Toggles the side menu: any status other than Close closes it, and Close opens it.
        if (dragLayout.getStatus() != C_DragLayout.Status.Close) {
            dragLayout.close(true);
        } else if (dragLayout.getStatus() != C_DragLayout.Status.Open) {
            dragLayout.open(true);
        }
    }

    /**
     * ViewPager适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the caller's list object rather than a copy, so changes to gridViews show up here;
         * the context passed to the constructor is not kept.
         */
        private List<GridView> pages;

        public MyViewPagerAdapter(Context context, List<GridView> list) {
            pages = list;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Adds the stored GridView itself and returns it as the key, which isViewFromObject then
         * matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * 数据源(GrideView和图标、名称)
     */
    class LauncherItem {
        /**
         * Holds one shortcut. A non-empty packageName makes the grid launch packageName/className
         * as an explicit component; otherwise className is used as an intent action.
         */
        private String title;
        private String packageName;
        private String className;
        private String buryCode;
        private Bitmap icon;

        public String getTitle() {
            return title;
        }

        public void setIcon(Bitmap icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getBuryCode() {
            return buryCode;
        }

        public void setBuryCode(String buryCode) {
            this.buryCode = buryCode;
        }

        public Bitmap getIcon() {
            return icon;
        }
    }

    /**
     * GridView适配器
     */
    public class GridItemAdapter extends BaseAdapter {
        private Context context;
        private List<LauncherItem> items;

        public GridItemAdapter(Context context, List<LauncherItem> list, int page) {
            this.context = context;
            // Copies the slice from page*pageSize up to (page+1)*pageSize of the list, cut short
            // at the list end. For page 0 with six items, that is indices 0 to 5.
            items = new ArrayList();

            // 取出当前页的条目
            int j = list.size();
            for (int i = page * pageSize; i < j && i < (page + 1) * pageSize; ++i) {
                items.add(list.get(i));
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only new views are inflated and have their child lookups cached in a ViewHolder tag;
            // recycled views reuse the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.sc_activity_my_new_launcher_gridview_item, null);
                holder.iconLayout = (LinearLayout)
                        convertView.findViewById(R.id.sc_icon_layout);
                holder.titleView = (TextView)
                        convertView.findViewById(R.id.sc_tv_tv);
                holder.iconView = (ImageView)
                        convertView.findViewById(R.id.sc_iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Background, title and icon are set on every call, because a recycled convertView
            // still carries the previous item's values.
            holder.iconLayout.setBackgroundResource(channelItemBgIds[position]);
            holder.titleView.setText(items.get(position).getTitle());
            holder.iconView.setImageBitmap(items.get(position).getIcon());
            // A new listener is bound on each call so that the click uses this call's position.
            convertView.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (C_C_Util.isFastMultipleClick()) {
                        return;
                    }

                    // 上报点击记录
                    try {
                        // A shortcut with an empty bury code is launched without a report.
                        if (!TextUtils.isEmpty(items.get(position).getBuryCode())) {
                            buryWriter.setBuryAcId5(items.get(position).getBuryCode());
                        }

                        Intent intent;
                        intent = new Intent();
                        if (!TextUtils.isEmpty(items.get(position).getPackageName())) {
                            intent.setComponent(new ComponentName(items.get(position).getPackageName(),
                                    items.get(position).getClassName()));
                        } else {
                            intent.setAction(items.get(position).getClassName());
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        SC_Log.logE(e.toString());
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the three child views of one grid item so getView can skip findViewById when a
         * view is reused.
         */
        private class ViewHolder {
            LinearLayout iconLayout;
            TextView titleView;
            ImageView iconView;
        }
    }
}
