package com.tallalix.freemelite.lockscreen.mood.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.spring.DensityUtil;
import com.tallalix.spring.RevealerSpring;
import com.tallalix.spring.SpringConfig;
import com.tallalix.spring.SpringManager;
import com.tallalix.spring.SpringUtil;
import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;
import com.tallalix.freemelite.lockscreen.mood.data.DataSettings;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.gl.FilterFactory;
import com.tallalix.freemelite.lockscreen.mood.gl.FilterType;
import com.tallalix.freemelite.lockscreen.mood.gl.GPUImageFilter;
import com.tallalix.freemelite.lockscreen.mood.gl.GPUImageView;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.settings.SubscribeSortList;
import com.tallalix.freemelite.lockscreen.mood.update.MagazinePicInfo;
import com.tallalix.freemelite.lockscreen.mood.utils.DeviceUtils;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.lockscreen.common.KeyguardHelper;
import com.tallalix.lockscreen.common.KeyguardSecurityView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class LockscreenControlView extends FrameLayout implements KeyguardSecurityView, SubscribeListener<Boolean> {
    private static final String TAG = "LockscreenControlView";
    private static final int MSG_UPDATE_SIM_INFO = 1;
    private static final int MSG_UPDATE_EMERGENCY_DIAL = 2;
    private static final int MSG_SHOW_UPDATE_BUTTON = 3;
    private static final int MSG_CHECK_SDCARD = 4;
    private LinearLayout mMagazineLongDividerParent, mMagazineShortDividerParent,mtoolbarDividerParent;
    LinearLayout mIconLayout, mBottomOver;
    private LinearLayout mIconSecondRow;
    private LinearLayout mShadowLayer;
    LinearLayout mHandleView;
    TextView mMagazineContent;
    private TextView mMagazineTitle;
    TextView mMagazineUpdate;
    RelativeLayout mHandleTitle;
    private float mBasePositionX = 0.0f;
    private float mBasePositionY = 0.0f;
    RelativeLayout mRelativePause = null, mRelativePlay = null;
    private ImageView mCameraImg = null;
    private TextView mPlayImg = null, mPauseImg = null,mShareImg=null,mSettinsImg=null;
    TextView mNextImg = null,mLikeImg=null;
    private ImageView  mCallImg = null,mSmsImg=null,mContactImg=null,mMusicImg=null;
    private TextView mBatteryInfo = null, mDismissCall = null, mUnreadMms = null;
    TextView mSimInfo = null;

    private LinearLayout mIconSplit = null;
    private View mTimeView = null, mDateView = null;
    private float downTranslationY = 0;
    private static final int DEFAULT_TEXT_ALPHA = 0xbf;
    int mSlideMarginTopMax = 950;
    int mScreenHeight=1280;
    private int mScreenWidth=720;
    private static final int MAX_VELOCITY = 2000;
    private ValueAnimator mTransAnim = new ValueAnimator();

    private boolean mIsMoveSlideViewFlag = false;
    private boolean mIsUnlockEffectFlag = false;

    boolean mIsAttemptToUseCamera = false;

    private boolean mIsFinish = false;
    boolean mTorchState = false;

    SlideDirection mSlideDir = SlideDirection.SLIDE_NONE;

    private boolean mIsSlideViewExpand = false;

    private boolean mHasRegister = false;
    private boolean mIsScreenOn = false;

    int mBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    int mBatteryPlugged =0;
    int mBatteryLevel = 0;
    int mBatteryScale = 100;
    boolean isEmergencyDial = false;

    private FilterType mFilterType = FilterType.NONE;
    MagazinePicInfo mMagazinePicInfo = new MagazinePicInfo();
    Context mContext;
    GPUImageFilter mFilter;
    GPUImageView mGPUImageView;
    LockscreenSlideView mSlideUpView;
    TelephonyManager telManager;
    boolean isEmergencyDialOnly = false;
    float mSlideMoveFrom = 0.0f;
    float mSlideMoveTo = 0.0f;
    boolean isFinishSpringAnim = true;
    private float mSlideMoveLastY = 0.0f;
    boolean isAlreadyExpand = false;
    Camera camera;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDestory(){
        if(mRevealerSpring != null){
            mRevealerSpring.destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(camera != null){
            camera.release();
            camera = null;
        }
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
        if(mGPUImageView!=null){
            mGPUImageView.release();
        }
        if (mTransAnim != null && mTransAnim.isRunning()) {
            mTransAnim.cancel();
            mTransAnim = null;
        }
        if(mGPUImageView!=null){
            Bitmap bitmap = mGPUImageView.getCurrentBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mGPUImageView.onPause();
            mFilter = null;
            mGPUImageView = null;
        }
        getContext().unregisterReceiver(mBroadcaster);
    }


    public LockscreenControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockscreenControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Log.i("shijc","init");
        mContext=context;
        SettingsManager.getInstance(context);
        boolean isPlay = SettingsManager.getInstance().isPlaying();
        createRenderView();
        bindView();
        registBroadcast();
        if(!setNextMagazine(true,false, SettingsManager.getInstance().isPlaying())){
            mGPUImageView.setImage(BitmapFactory.decodeResource(context.getResources(),R.drawable.default_wallpaper));
        }


        ControlClickListener controlClickListener = new ControlClickListener(this);
        mPlayImg.setOnClickListener(controlClickListener);
        mPauseImg.setOnClickListener(controlClickListener);
        mNextImg.setOnClickListener(controlClickListener);
        mLikeImg.setOnClickListener(controlClickListener);
        mShareImg.setOnClickListener(controlClickListener);
        mSettinsImg.setOnClickListener(controlClickListener);
        mMagazineUpdate.setOnClickListener(controlClickListener);
        mCallImg.setOnClickListener(controlClickListener);
        mSmsImg.setOnClickListener(controlClickListener);
        mContactImg.setOnClickListener(controlClickListener);
        mMusicImg.setOnClickListener(controlClickListener);
        mSimInfo.setOnClickListener(controlClickListener);

        mMagazineShortDividerParent.setVisibility(View.VISIBLE);
        mMagazineShortDividerParent.getBackground().setAlpha(DEFAULT_TEXT_ALPHA);
        mMagazineLongDividerParent.setVisibility(View.INVISIBLE);
        mSelectedSpringConfig = SpringConfig.DEFAULT;
        mSelectedSpringConfig.tension = SpringUtil.toTension(60.0);
        mSelectedSpringConfig.friction = SpringUtil.toFriction(5.5);
        mSlideUpView.setFocusable(true);
        mSlideUpView.setFocusableInTouchMode(true);

        if(isPlay){
            mRelativePause.setVisibility(View.VISIBLE);
            mRelativePlay.setVisibility(View.INVISIBLE);
        }else{
            mRelativePlay.setVisibility(View.VISIBLE);
            mRelativePause.setVisibility(View.INVISIBLE);
        }
        updatePluginState();
        mSlideVelocity = context.getResources().getInteger(R.integer.slide_velocity);
        telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        startService();
    }

    private static final int TRANSPARENT_MAX_OFFSET = 100;
    private static final double SHADOW_MAX_ALPHA = 1.2;

    final void adjustAlpha(float yPos) {
        float alphaFactorTmp =  mSlideMarginTopMax + 1 - yPos;
        float alphaFactorTmp2 =  alphaFactorTmp/TRANSPARENT_MAX_OFFSET;
        float ep = 1.0f - alphaFactorTmp2;
        if (ep < 0) {
            ep = 0.0f;
        }
        int alpha = (int) (ep * 0xff);
        int alphaShadow = 0;
        if (SlideDirection.SLIDE_UP == mSlideDir) {
            mShadowLayer.getBackground().setAlpha((int)(alpha*0.4));
            mIconLayout.setBackgroundResource(R.color.slide_background);
            mHandleTitle.setBackgroundResource(R.color.slide_background);
            mMagazineContent.setBackgroundColor(getResources().getColor(R.color.slide_background));
        } else if (SlideDirection.SLIDE_DOWN == mSlideDir) {
            alphaShadow = (int) (alpha * SHADOW_MAX_ALPHA) > 0xFF ? 0xFF : (int) (alpha * SHADOW_MAX_ALPHA);
            mHandleTitle.setBackgroundResource(R.color.slide_background);
            mIconLayout.setBackgroundResource(R.color.slide_background);
            mShadowLayer.getBackground().setAlpha(alphaShadow);
            float nPixel = DensityUtil.dpToPx(15, getResources());
            float darkThreshold = mSlideMarginTopMax - nPixel;
            if(yPos >= darkThreshold){
                mHandleTitle.setBackgroundResource(R.color.slide_background_dark);
                mIconLayout.setBackgroundResource(R.color.slide_background_dark);
                mMagazineContent.setBackgroundColor(getResources().getColor(R.color.slide_background_dark));
                mHandleTitle.getBackground().setAlpha(alphaShadow);
                mMagazineContent.getBackground().setAlpha(alphaShadow);
            }
        }
        if((int)yPos == mSlideMarginTopMax){
            mHandleTitle.setBackgroundResource(R.color.slide_background_dark);
            mIconLayout.setBackgroundResource(R.color.slide_background);
            mMagazineContent.setBackgroundColor(getResources().getColor(R.color.slide_background));
            mShadowLayer.getBackground().setAlpha(255);
            mHandleTitle.getBackground().setAlpha(255);
            mMagazineContent.getBackground().setAlpha(255);
        }
        mCameraImg.setAlpha(ep);
        mDismissCall.setAlpha(ep);
        mUnreadMms.setAlpha(ep);
        mBatteryInfo.setAlpha(ep);
        mSimInfo.setAlpha(ep);
        mIconSplit.setAlpha(ep);
        mTimeView.setAlpha(ep);
        mDateView.setAlpha(ep);
        int threshold = mSlideMarginTopMax - 100 + 35;
        if (mSlideUpView.getTranslationY() < threshold) {
            int alphaTmp = (int)((1.0f-(mSlideUpView.getTranslationY() - mBottomOver.getHeight())/(threshold - mBottomOver.getHeight()))*DEFAULT_TEXT_ALPHA);
            float alpha2 = alphaTmp/255.0f;
            Log.i("shijc","alpha:"+alphaTmp+",tmp:"+(DEFAULT_TEXT_ALPHA-alphaTmp));
            mMagazineShortDividerParent.setVisibility(View.INVISIBLE);
            mMagazineLongDividerParent.setVisibility(View.VISIBLE);
            mtoolbarDividerParent.getBackground().setAlpha(DEFAULT_TEXT_ALPHA);
            mMagazineContent.setTextColor(Color.argb(alphaTmp, 255, 255, 255));
            int color = Color.argb(alphaTmp, 255, 255, 255);
            if(mRelativePlay.getVisibility() == View.VISIBLE){
                mPlayImg.setTextColor(color);
                mPlayImg.getCompoundDrawables()[1].setAlpha(alphaTmp);
            }else{
                mPauseImg.setTextColor(color);
                mPauseImg.getCompoundDrawables()[1].setAlpha(alphaTmp);
            }
            int nextEnabledColor;
            if(!mNextImg.isEnabled()){
                nextEnabledColor = Color.argb((int)(Color.alpha(getResources().getColor(R.color.text_disabled))*alpha2), 255, 255, 255);
            }else{
                nextEnabledColor = Color.argb((int)(Color.alpha(getResources().getColor(R.color.text_enabled))*alpha2), 255, 255, 255);
            }
            mNextImg.setTextColor(nextEnabledColor);
            mNextImg.getCompoundDrawables()[1].setAlpha(alphaTmp);
            int likeEnabledColor;
            if(!mLikeImg.isEnabled()){
                likeEnabledColor = Color.argb((int)(Color.alpha(getResources().getColor(R.color.text_disabled))*alpha2), 255, 255, 255);
            }else{
                likeEnabledColor = Color.argb((int)(Color.alpha(getResources().getColor(R.color.text_enabled))*alpha2), 255, 255, 255);
            }
            mLikeImg.setTextColor(likeEnabledColor);
            mLikeImg.getCompoundDrawables()[1].setAlpha(alphaTmp);

            mShareImg.setTextColor(color);
            mShareImg.getCompoundDrawables()[1].setAlpha(alphaTmp);
            mSettinsImg.setTextColor(color);
            mSettinsImg.getCompoundDrawables()[1].setAlpha(alphaTmp);
            mMagazineUpdate.setTextColor(color);
            mMagazineUpdate.getCompoundDrawables()[1].setAlpha(alphaTmp);

            mCallImg.setAlpha(alpha2);
            mSmsImg.setAlpha(alpha2);
            mContactImg.setAlpha(alpha2);
            mMusicImg.setAlpha(alpha2);
        } else {
            mMagazineShortDividerParent.setVisibility(View.VISIBLE);
            mMagazineLongDividerParent.setVisibility(View.INVISIBLE);
            mMagazineContent.setTextColor(Color.argb(0, 255, 255, 255));
        }
    }

    private void bindView() {
        SpringManager springManager = SpringManager.getInstance();
        SpringStateListener listener = new SpringStateListener(this);
        mRevealerSpring = springManager.getSpring();
        mRevealerSpring.setListener(listener);
        MagazineSlideViewParent parent = new MagazineSlideViewParent(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mSlideUpView = (LockscreenSlideView)inflater.inflate(R.layout.lockscreen_slide_view,null);
        mHandleView = (LinearLayout) mSlideUpView.findViewById(R.id.handle_view);
        mIconLayout = (LinearLayout) mSlideUpView.findViewById(R.id.icon_layout);
        mShadowLayer = (LinearLayout) mSlideUpView.findViewById(R.id.shadow_layer);
        mHandleTitle=(RelativeLayout)mSlideUpView.findViewById(R.id.handle_title);
        mMagazineTitle =  (TextView)mSlideUpView.findViewById(R.id.magazine_title);
        mMagazineContent =  (TextView)mSlideUpView.findViewById(R.id.magazine_content);
        mMagazineLongDividerParent = (LinearLayout) mSlideUpView.findViewById(R.id.magazine_long_divider_parent);
        mMagazineShortDividerParent=(LinearLayout) mSlideUpView.findViewById(R.id.magazine_short_divider_parent);
        mtoolbarDividerParent=(LinearLayout) mSlideUpView.findViewById(R.id.toolbar_divider_parent);
        mCameraImg=(ImageView)mSlideUpView.findViewById(R.id.camera_img);
        mRelativePlay=(RelativeLayout)mSlideUpView.findViewById(R.id.relative_play);
        mRelativePause=(RelativeLayout)mSlideUpView.findViewById(R.id.relative_pause);
        mPlayImg=(TextView)mSlideUpView.findViewById(R.id.play_img);
        mPauseImg=(TextView)mSlideUpView.findViewById(R.id.pause_img);
        mNextImg=(TextView)mSlideUpView.findViewById(R.id.next_img);
        mLikeImg=(TextView)mSlideUpView.findViewById(R.id.like_img);
        mShareImg=(TextView)mSlideUpView.findViewById(R.id.share_img);
        mSettinsImg=(TextView)mSlideUpView.findViewById(R.id.settings_img);
        mMagazineUpdate=(TextView)mSlideUpView.findViewById(R.id.magazine_update);
        mCallImg=(ImageView)mSlideUpView.findViewById(R.id.call_img);
        mSmsImg=(ImageView)mSlideUpView.findViewById(R.id.sms_img);
        mContactImg=(ImageView)mSlideUpView.findViewById(R.id.contact_img);
        mMusicImg=(ImageView)mSlideUpView.findViewById(R.id.music_img);
        mBatteryInfo =(TextView)mSlideUpView.findViewById(R.id.battery_info);
        mDismissCall =(TextView)mSlideUpView.findViewById(R.id.dismiss_call);
        mUnreadMms =(TextView)mSlideUpView.findViewById(R.id.unread_mms);
        mSimInfo =(TextView)mSlideUpView.findViewById(R.id.sim_info);
        mIconSplit = (LinearLayout) mSlideUpView.findViewById(R.id.icon_split);
        mBottomOver = (LinearLayout) mSlideUpView.findViewById(R.id.bottom_over);
        mIconSecondRow = (LinearLayout) mSlideUpView.findViewById(R.id.icon_second_row);
        mTimeView = mSlideUpView.findViewById(R.id.time_view);
        mDateView= mSlideUpView.findViewById(R.id.date_view);

        mMagazineContent.setBackgroundResource(R.color.slide_background);
        mMagazineUpdate.setVisibility(View.INVISIBLE);
        parent.addView(mSlideUpView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(parent,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        minAlpha=Color.alpha(getResources().getColor(R.color.slide_background));
        if(SettingsManager.getInstance().shouldShowSettingsIcon()){
            mSettinsImg.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_settings_new),null,null);
        }
    }

    private void createRenderView() {
        mGPUImageView = new GPUImageView(mContext);
        mFilter = FilterFactory.createFilter(mContext, FilterType.GAUSSIAN_BLUR);
        mGPUImageView.setAutoScroll(SettingsManager.getInstance().isPlaying());
        mGPUImageView.setFilter(mFilter);
        mGPUImageView.setFocusable(true);
        mGPUImageView.setFocusableInTouchMode(true);
        addView(mGPUImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    float mBlurHeight;
    final void requestBlur() {
        float height = mIconLayout.getHeight()+mMagazineContent.getHeight()+mHandleTitle.getHeight()-mBottomOver.getHeight();
        mFilter.onSetBoolean(true);
        mFilter.setFloatPair(height, 1.0f);
        mFilter.onSetInteger(2);
        if (mGPUImageView != null) {
            mGPUImageView.requestRender();
        }
    }

    private void registBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mBroadcaster, filter);
    }

    private BroadcastReceiver mBroadcaster = new ControlBroadcastReceiver(this);

    @Override
    public void onPause() {
    }

    public void onUnreadUpdate(int type, int unreadCount) {
        Log.i("LockscreenControlView","onUnreadUpdate type:"+type+",count:"+unreadCount);
        if (type == 1) {
            onDismissCallUpdate(unreadCount);
        } else if (type == 2) {
            onUnreadMmsUpdate(unreadCount);
        }
    }

    @Override
    public void onDismissCallUpdate(int count) {
        if (mDismissCall != null) {
            if (count > 0) {
                mDismissCall.setText(""+count);
                if (mDismissCall.getVisibility() != View.VISIBLE) {
                    mDismissCall.setVisibility(View.VISIBLE);
                }
                String mms= mUnreadMms.getText().toString();
                if(!mms.equals("")&&Integer.parseInt(mms)>0){
                    mIconSplit.setVisibility(View.VISIBLE);
                }else{
                    mIconSplit.setVisibility(View.GONE);
                }
            } else {
                if (mDismissCall.getVisibility() != View.GONE) {
                    mDismissCall.setVisibility(View.GONE);
                }
                if(mIconSplit.getVisibility() == View.VISIBLE){
                    mIconSplit.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onUnreadMmsUpdate(int count) {
        if (mUnreadMms != null) {
            if (count > 0) {
                mUnreadMms.setText(""+count);
                if (mUnreadMms.getVisibility() != View.VISIBLE) {
                    mUnreadMms.setVisibility(View.VISIBLE);
                }
                String dimissCall=mDismissCall.getText().toString();
                if(!dimissCall.equals("")&&Integer.parseInt(dimissCall)>0){
                    mIconSplit.setVisibility(View.VISIBLE);
                }else{
                    mIconSplit.setVisibility(View.GONE);
                }
            } else {
                if (mUnreadMms.getVisibility() != View.GONE) {
                    mUnreadMms.setVisibility(View.GONE);
                }
                if(mIconSplit.getVisibility() == View.VISIBLE){
                    mIconSplit.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updatePluginState() {
        if (mBatteryInfo != null) {
            StringBuilder batteryText = new StringBuilder("");
            if ((this.mBatteryPlugged > 0) && ((this.mBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) || (this.mBatteryStatus == BatteryManager.BATTERY_STATUS_FULL))) {
                if (this.mBatteryLevel > this.mBatteryScale) {
                    this.mBatteryLevel = this.mBatteryScale;
                }
                if(this.mBatteryStatus  == BatteryManager.BATTERY_STATUS_FULL){
                    batteryText.append(getContext().getResources().getString(R.string.battery_full));
                }else{
                    batteryText.append(getContext().getResources().getString(R.string.battery_charging));
                }
                batteryText.append(" " + this.mBatteryLevel * 100 / this.mBatteryScale + "%");
                if (mBatteryInfo.getVisibility() != View.VISIBLE) {
                    mBatteryInfo.setVisibility(View.VISIBLE);
                }
            }else if ((this.mBatteryLevel > 0) && (this.mBatteryLevel <= (int)(this.mBatteryScale * 0.15F))) {
                batteryText.append(getContext().getResources().getString(R.string.battery_low));
                batteryText.append(" " + this.mBatteryLevel * 100 / this.mBatteryScale + "%");
                if (mBatteryInfo.getVisibility() != View.VISIBLE) {
                    mBatteryInfo.setVisibility(View.VISIBLE);
                }
            }else if (mBatteryInfo.getVisibility() != View.GONE) {
                mBatteryInfo.setVisibility(View.GONE);
            }
            mBatteryInfo.setText(batteryText.toString());
        }
    }

    @Override
    public void onResume() {
        checkUpdate();
    }

    private static final int MAX_REMAIN_TODAY = 4;

    private int checkRemainToday() {
        SettingsManager config = SettingsManager.getInstance();
        int remaining = config.getRemainToday();
        if (config.getLastCheckTime() > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int currentDay = c.get(Calendar.DAY_OF_YEAR);

            c.setTimeInMillis(config.getLastCheckTime());
            if (c.get(Calendar.DAY_OF_YEAR) != currentDay) {
                remaining = MAX_REMAIN_TODAY;
                config.setRemainToday(MAX_REMAIN_TODAY);
            }
        }
        return remaining;
    }
    private void checkUpdate() {
        final SettingsManager config = SettingsManager.getInstance();
        Log.i(TAG, "checkUpdate -> isBackgroundUpdating:" + config.isDownloading()+",config.isNewAvailable()"+config.isNewAvailable()+",isModifiedSubscribe:"+SettingsManager.getInstance().isModifiedSubscribe()+",getPictureCount:"+DataSettings.getPictureCount(mContext));

        if (!config.isDownloading()) {
            //check subscribe's state is normal or not
            SubscribeSortList subscribeSortList = new SubscribeSortList(mContext);
            subscribeSortList.loadSortList();
            if (subscribeSortList.getSortItems().size() == 0) {
                Log.i(TAG, "Subscribe is null");
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, true));
            } else {
                Log.i(TAG, "Subscribe found");
                if (config.isNewAvailable()) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, true));
                } else if (SettingsManager.getInstance().isModifiedSubscribe()) {
                    if (FileUtils.isNetworkAvailable(mContext)) {
                        DataRequestManager.getInstance().request(
                                RequestType.UPDATE_STATE, mContext, LockscreenControlView.this);
                        config.setLastCheckTime(new Date());
                    } else {
                        mHandler.removeMessages(MSG_SHOW_UPDATE_BUTTON);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, false));
                    }
                } else {
                    // While pictures are available, check for updates at most every 3 hours
                    int pictureCount = DataSettings.getPictureCount(mContext);
                    Log.i(TAG,"getPictureCount:"+pictureCount);
                    if (pictureCount > 0) {
                        int remainToday = checkRemainToday();
                        if (remainToday > 0 && (new Date().getTime() - config.getLastCheckTime() >= AlarmManager.INTERVAL_HOUR * 3)) {
                            if (FileUtils.isNetworkAvailable(mContext)) {
                                DataRequestManager.getInstance().request(
                                        RequestType.UPDATE_STATE, mContext, LockscreenControlView.this);
                                config.setLastCheckTime(new Date());
                                remainToday--;
                                config.setRemainToday(remainToday);
                            } else {
                                mHandler.removeMessages(MSG_SHOW_UPDATE_BUTTON);
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, false));
                            }
                        }
                    } else {
                        // No pictures yet: request an update if a subscribe code exists

                        final String subscribeCode = DataSettings.getSubscribeCode(mContext);
                        Log.i(TAG,"getSubscribeCode:"+subscribeCode);

                        if (!subscribeCode.equals("")) {
                            DataSettings.setPictureCount(mContext, 0);
                            DataRequestManager.getInstance().request(
                                    RequestType.UPDATE_STATE, mContext, LockscreenControlView.this);
                        } else {
                            mHandler.removeMessages(MSG_SHOW_UPDATE_BUTTON);
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, false));
                        }
                    }
                }
            }
        } else {
            mHandler.removeMessages(MSG_SHOW_UPDATE_BUTTON);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, true));
        }
    }

    final void createAnim(float fromX, float fromY, float toX, float toY, TimeInterpolator interpolator,
            boolean fromUnlockEffect, long duration, boolean adjustOnUpdate) {
        float deltaX = toX - fromX;
        float deltaY = toY - fromY;
        mTransAnim = new ValueAnimator();
        mTransAnim.setTarget(mSlideUpView);
        if (interpolator != null) {
            mTransAnim.setInterpolator(interpolator);
        }
        mTransAnim.addUpdateListener(new SlideAnimUpdateListener(this, fromX, deltaX, fromY, deltaY, adjustOnUpdate));
        mTransAnim.addListener(new SlideAnimListener(this));
        mTransAnim.setFloatValues(0.0f, 1.0f);
        mTransAnim.setDuration(duration);
        mTransAnim.start();
    }

    private void createDownAnim(float moveFrom, float moveTo, long duration, boolean resetExpand) {
        mFilter.setFloatPair(0.0f, 0.0f);
        mGPUImageView.requestRender();
        mTransAnim = new ValueAnimator();
        mTransAnim.addUpdateListener(new DownAnimUpdateListener(this, moveFrom, moveTo - moveFrom, moveTo));
        mTransAnim.addListener(new DownAnimListener(this, resetExpand));
        mTransAnim.setFloatValues(0.0f, 1.0f);
        mTransAnim.setDuration(duration);
        mTransAnim.start();
    }

    private TouchArea getHandleRect() {
        float y = mHandleView.getTop() + downTranslationY;
        TouchArea handleRect;
        if (mSlideUpView.getTranslationY() < mBottomOver.getHeight()+50) {
            handleRect = new TouchArea(mHandleView.getLeft(), y+mShadowLayer.getHeight(),
                    mHandleView.getLeft() + mHandleView.getWidth(),
                    y + mHandleView.getHeight() + mIconSecondRow.getTop() + mIconSecondRow.getHeight());
        } else {
            handleRect = new TouchArea(mHandleView.getLeft(), y, mHandleView.getLeft() + mHandleView.getWidth(), mScreenHeight);
        }
        return handleRect;
    }

    final void handleUnlock(boolean checkResource) {
        Intent intent = new Intent();
        intent.setAction("com.tallalix.moodlockscreen.action.releaselockscreen");
        intent.putExtra("check_resource", checkResource);
        mContext.sendBroadcast(intent);
        KeyguardHelper.unlock(mContext);
    }

    public void updateMagazine(boolean needUpdate){
        if(SettingsManager.getInstance().isPlaying()||needUpdate){
            setNextMagazine(true,false,true);
            mMagazineUpdate.setVisibility(View.INVISIBLE);
        }
    }
    private TouchArea getUseCameraRect() {
        int offset = (int) getResources().getDimension(R.dimen.camera_touch_offset);
        TouchArea cameraRect = new TouchArea(mCameraImg.getLeft() - offset,
                mScreenHeight - mCameraImg.getHeight() - 80,
                mScreenWidth,
                mScreenHeight);
        return cameraRect;
    }

    private void handleTouchRect(MotionEvent event) {
        float baseX = event.getX();
        float baseY = event.getY();
        downTranslationY = mSlideUpView.getTranslationY();
        TouchArea rect = getHandleRect();
        if (mIsAttemptToUseCamera) {
            mIsMoveSlideViewFlag = false;
        } else if(rect.contains(baseX,baseY)){
            mIsMoveSlideViewFlag=true;
        }else {
            mIsMoveSlideViewFlag=false;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTransAnim != null && mTransAnim.isRunning()) {
            return true;
        }
        float baseX = ev.getX();
        float baseY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downTranslationY = mSlideUpView.getTranslationY();
                TouchArea simInfoSlideRect = new TouchArea(mSimInfo.getLeft(), mSimInfo.getTop() + downTranslationY + mHandleView.getTop(),
                        mSimInfo.getLeft() + mSimInfo.getWidth(), mSimInfo.getTop() + downTranslationY + mHandleView.getTop() + mSimInfo.getHeight());
                if( simInfoSlideRect.contains(baseX, baseY) && (mSlideUpView.getTranslationY() == mSlideMarginTopMax)){
                    mIsMoveSlideViewFlag = false;
                    mIsUnlockEffectFlag = false;
                } else {
                    TouchArea cameraRect = null;
                    if((int)mSlideUpView.getTranslationY()==mSlideMarginTopMax){
                        cameraRect = getUseCameraRect();
                    }
                    if(cameraRect!=null&&cameraRect.contains(baseX, baseY)){
                        mIsAttemptToUseCamera =true;
                    }else{
                        mIsAttemptToUseCamera =false;
                        TouchArea mHandleViewSlideRect = getHandleRect();
                        TouchArea mIconLayoutSlideRect = new TouchArea(mIconLayout.getLeft(), mIconLayout.getTop() + downTranslationY,
                                mIconLayout.getLeft() + mIconLayout.getWidth(), mIconLayout.getTop() + mIconLayout.getHeight() + downTranslationY);
                        if (mHandleViewSlideRect.contains(baseX, baseY)) {
                            mIsMoveSlideViewFlag = true;
                        }
                        if (!(mIsMoveSlideViewFlag || mIconLayoutSlideRect.contains(baseX,baseY))) {
                            mIsUnlockEffectFlag = true;
                        }
                        if (mSlideUpView.getTranslationY() == mBottomOver.getHeight() && (mIconLayoutSlideRect.contains(baseX,baseY))) {
                            mIsMoveSlideViewFlag = false;
                        }
                        mSlideUpView.requestFocus();
                    }
                }
                if(!mIsAttemptToUseCamera){
                    showMagazineFunctionLayout(true);
                }else{
                    showMagazineFunctionLayout(false);
                }
                Log.i("LockscreenControlView","onInterceptTouchEvent  mIsAttemptToUseCamera:"+mIsAttemptToUseCamera);
                break;
        }
        return mIsMoveSlideViewFlag || mIsAttemptToUseCamera || mIsUnlockEffectFlag;
    }

    private float calculateMoveTime(float moveFrom, float moveTo, float velocity) {
        float dis = Math.abs(moveTo - moveFrom);
        float dur = dis / Math.max(Math.abs(velocity), 800.0f) * 1000;
        dur = Math.max(dur, 500.0f);
        return dur;
    }

    private void toggleUpPosition(float moveFrom, float moveTo, float velocity) {
        if (moveFrom == moveTo) {
            moveFrom += DensityUtil.dpToPx(30, getResources());
        }
        mSlideMoveFrom = moveFrom;
        mSlideMoveTo = moveTo;

        isFinishSpringAnim = false;
        if (mSlideUpView.getTranslationY() <= mBottomOver.getHeight() + DensityUtil.dpToPx(25, getResources())) {
            mRevealerSpring.setTension(1.35);
            mRevealerSpring.setFriction(1);
        } else {
            mRevealerSpring.setTension(0);
            mRevealerSpring.setFriction(1);
        }
    }

    private RevealerSpring mRevealerSpring;
    private SpringConfig mSelectedSpringConfig;
    private VelocityTracker mTracker;
    private int mSlideVelocity;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float baseX = ev.getX();
        float baseY = ev.getY();
        if(mTracker == null){
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_POINTER_DOWN:
                mBasePositionX = baseX;
                mBasePositionY = baseY;
                Log.i(TAG,"ACTION_DOWN  mIsAttemptToUseCamera:"+mIsAttemptToUseCamera);
                mSlideMoveLastY = baseY;
                handleTouchRect(ev);
                if (mTransAnim != null && mTransAnim.isRunning()) {
                    break;
                }
                isFinishSpringAnim = true;
                mRevealerSpring.stop();
                if (mIsSlideViewExpand || mIsMoveSlideViewFlag) {
                } else if (mIsUnlockEffectFlag) {
                    if ((int)mSlideUpView.getTranslationY() != mSlideMarginTopMax) {
                        mSlideUpView.setTranslationY(mSlideMarginTopMax);
                    }
                    mGPUImageView.handleTouch(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                float yDelta = baseY - mBasePositionY;
                float xDelta = baseX - mBasePositionX;
                float yVel;
                float xVel;
                mTracker.computeCurrentVelocity(1000, MAX_VELOCITY);
                yVel = mTracker.getYVelocity();
                xVel = mTracker.getXVelocity();
                if (mIsAttemptToUseCamera) {
                    //handle rect slide out or in
                    if (yVel > mSlideVelocity) {
                        mSlideDir = SlideDirection.SLIDE_DOWN;
                    } else if (yVel < -mSlideVelocity) {
                        mSlideDir = SlideDirection.SLIDE_UP;
                    } else {
                        if (Math.abs(yDelta) > mScreenHeight / 2)
                            mSlideDir = SlideDirection.SLIDE_UP;
                        else
                            mSlideDir = SlideDirection.SLIDE_DOWN;
                    }
                    if (mSlideDir == SlideDirection.SLIDE_UP) {
                        mBottomOver.setVisibility(View.INVISIBLE);
                        createAnim(mSlideUpView.getTranslationX(),
                                mSlideUpView.getTranslationY(),
                                mSlideUpView.getTranslationX(),
                                -(mHandleView.getHeight() + mHandleView.getTop()),
                                null,
                                false, 200, false);
                    } else if (mSlideDir == SlideDirection.SLIDE_DOWN) {
                        createAnim(
                                mSlideUpView.getTranslationX(),
                                mSlideUpView.getTranslationY(),
                                mSlideUpView.getTranslationX(),
                                mSlideMarginTopMax,
                                new BounceInterpolator(),
                                false, 800, false);
                    }
                } else if (mIsMoveSlideViewFlag) {
                    //handle slide view expand or fold when slide up or down
                    if (mSlideUpView.getTranslationY() == mSlideMarginTopMax) {
                        isAlreadyExpand = false;
                    }else{
                        int height = mHandleView.getHeight()+mIconLayout.getHeight()-mBottomOver.getHeight();
                        boolean isFling = false;
                        if (Math.abs(yVel) < mSlideVelocity
                                && mSlideUpView.getTranslationY() != mBottomOver.getHeight()) {
                            if (mSlideUpView.getTranslationY() < height*2/3) {
                                Log.i("LockscreenControlView","SLIDE_DIR3:"+mSlideDir+",yVel:"+yVel+",mSlideVelocity:"+mSlideVelocity);
                                mSlideDir = SlideDirection.SLIDE_UP;
                                isFling = true;
                            } else {
                                mSlideDir = SlideDirection.SLIDE_DOWN;
                            }
                        }
                        if((int)mSlideUpView.getTranslationY() == mBottomOver.getHeight()){
                            requestBlur();
                        }
                        Log.i("LockscreenControlView","SLIDE_DIR2:"+mSlideDir+",yVel:"+yVel+",mSlideVelocity:"+mSlideVelocity);
                        if (mSlideDir == SlideDirection.SLIDE_UP) {
                            mIsSlideViewExpand = true;
                            if (isFling || !isAlreadyExpand || mSlideUpView.getTranslationY() != mBottomOver.getHeight()) {
                                toggleUpPosition(mSlideUpView.getTranslationY(), mBottomOver.getHeight(), Math.abs(yVel));
                            }
                        } else if (mSlideDir == SlideDirection.SLIDE_DOWN) {
                            mIsSlideViewExpand = false;
                            if (mSlideUpView.getTranslationY() > mSlideMarginTopMax-DensityUtil.dpToPx(40, getResources())) {
                                createAnim(
                                        mSlideUpView.getTranslationX(),
                                        mSlideUpView.getTranslationY(),
                                        mSlideUpView.getTranslationX(),
                                        mSlideMarginTopMax,
                                        new BounceInterpolator(),
                                        false, 400, true);
                            } else {
                                createDownAnim(mSlideUpView.getTranslationY(), mSlideMarginTopMax-DensityUtil.dpToPx(40, getResources()), 200, true);
                            }
                        }
                    }
                } else if (mIsUnlockEffectFlag) {
                    //handle slip or expand view fold
                    if (mIsSlideViewExpand) {
                        mIsSlideViewExpand = false;
                        float heightTmp = DensityUtil.dpToPx(40, getResources());
                        createDownAnim(mSlideUpView.getTranslationY(), mSlideMarginTopMax-heightTmp, 200, true);
                    } else {
                        if ((Math.abs(xDelta) > mScreenWidth / 2.0 && !mGPUImageView.isDirectionChanged())
                                || (Math.abs(xVel) > mSlideVelocity && mGPUImageView.canScroll(ev, mScreenWidth))) {
                            mGPUImageView.animateScroll(ev, mScreenWidth, slideEnd);
                        } else if (mSlideUpView.getTranslationY() > mSlideMarginTopMax) {
                            createAnim(
                                    mSlideUpView.getTranslationX(),
                                    mSlideUpView.getTranslationY(),
                                    mSlideUpView.getTranslationX(),
                                    mSlideMarginTopMax,
                                    null,
                                    true, 500, false);
                            mGPUImageView.handleTouch(ev);
                        } else {
                            mSlideUpView.setTranslationY(mSlideMarginTopMax);
                            adjustAlpha(mSlideMarginTopMax);
                        }
                    }
                }
                mIsUnlockEffectFlag = false;
                mIsMoveSlideViewFlag = false;
                mBasePositionX = 0;
                mBasePositionY = 0;
                mTracker.recycle();
                mTracker = null;
                mSlideMoveLastY = 0.0f;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTransAnim.isRunning()) {
                } else {
                    yDelta = baseY - mBasePositionY;
                    xDelta = baseX - mBasePositionX;

                    if ((int)mSlideMoveLastY < (int)baseY) {
                        mSlideDir = SlideDirection.SLIDE_DOWN;
                    } else if ((int)mSlideMoveLastY > (int)baseY) {
                        mSlideDir = SlideDirection.SLIDE_UP;
                    } else {
                        mSlideDir = SlideDirection.SLIDE_NONE;
                    }

                    if (mIsAttemptToUseCamera) {
                        updateCameraMovement(yDelta);
                    } else if (mIsMoveSlideViewFlag) {
                        if ((mSlideDir == SlideDirection.SLIDE_UP && !isAlreadyExpand)
                                || (int)mSlideUpView.getTranslationY() != mBottomOver.getHeight()
                                || mSlideDir == SlideDirection.SLIDE_DOWN) {
                            updateMagazineSlideMovement(yDelta);

                            if (mSlideUpView.getTranslationY() < mSlideMarginTopMax) {
                                mFilter.setFloatPair(0.0f, 0.0f);
                                mGPUImageView.requestRender();
                            }
                        }
                    } else if (mIsUnlockEffectFlag) {
                        updateUnlockKeyguardMovement(ev, yDelta);
                    }
                    mSlideMoveLastY = baseY;
                }
                break;
        }
        return true;
    }

    private void updateMagazineSlideMovement(final float yDelta) {
        float slideDelta = downTranslationY + yDelta;
        if (slideDelta >= mSlideMarginTopMax) {
            slideDelta = mSlideMarginTopMax;
        } else if (slideDelta < mBottomOver.getHeight()) {
            slideDelta = mBottomOver.getHeight();
        }
        if (!(slideDelta < mSlideMarginTopMax)) {
            if (slideDelta == mSlideMarginTopMax) {
                mFilter.onSetBoolean(true);
                mFilter.setFloatPair(0.0f, 1.0f);
                mFilter.onSetInteger(2);
                mGPUImageView.requestRender();
            }
        }
        if (slideDelta != mSlideUpView.getTranslationY()) {
            mSlideUpView.setTranslationY(slideDelta);
        }

        adjustAlpha(slideDelta);
    }

    final void showMagazineFunctionLayout(boolean isShow){
        if(isShow){
            if(mMagazineContent.getText().equals("")){
                mMagazineContent.setVisibility(View.GONE);
            }else{
                mMagazineContent.setVisibility(View.VISIBLE);
            }
            if(mIconLayout.getVisibility()!= View.VISIBLE){
                mIconLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(mMagazinePicInfo != null){
                if(mMagazineContent.getVisibility() == View.VISIBLE){
                    mMagazineContent.setVisibility(View.INVISIBLE);
                }
            }
            if(mIconLayout.getVisibility()!= View.INVISIBLE){
                mIconLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void startCamera() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            handleUnlock(true);
        } catch (Exception e) {
            createAnim(mSlideUpView.getTranslationX(), mSlideUpView.getTranslationY(), mSlideUpView.getTranslationX(),
                    mSlideMarginTopMax, null, false, 500, false);
            Toast.makeText(mContext, getResources().getString(R.string.camera_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    final void startMusicPlayer() {
        Intent launchIntent;
        if (DeviceUtils.hasCustomMusicPlayer()) {
            launchIntent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(DeviceUtils.getMusicPlayerPackage());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            launchIntent = new Intent();
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setAction("android.intent.action.MUSIC_PLAYER");
        }
        try {
            mContext.startActivity(launchIntent);
            handleUnlock(true);
        } catch (Exception e) {
            Toast.makeText(mContext, getResources().getString(R.string.music_player_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    private void startService() {
        SettingsManager.getInstance().setServiceEnabled(true);
        Intent intent = new Intent(getContext(), LockscreenService.class);
        intent.setPackage(getContext().getPackageName());
        getContext().startService(intent);
    }

    final void startShare() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.share_subject));
        KeyguardHelper.unlock(mContext);
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_content));
        Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.share_subject));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    private void updateUnlockKeyguardMovement(MotionEvent ev, final float yDelta) {
        if (mIsSlideViewExpand) {

        } else {
            mGPUImageView.handleTouch(ev);
            if (mSlideUpView.getTranslationY() < mScreenHeight) {
                float slideDeltaTmp = mSlideMarginTopMax + Math.abs(yDelta) * 4.0f;
                if(slideDeltaTmp>mScreenHeight)
                    slideDeltaTmp=mScreenHeight;
                mSlideUpView.setTranslationY(slideDeltaTmp);
            }
        }
    }

    private void updateBlurHeight(final float yDelta) {
        float slideDelta;
        if (yDelta >= 0) {
            slideDelta = mScreenHeight-(mShadowLayer.getHeight()+yDelta+ mHandleView.getTop());
        } else if (Math.abs(yDelta) >= mHandleView.getTop()+mShadowLayer.getHeight()) {
            slideDelta = mScreenHeight;
        } else {
            slideDelta = mScreenHeight - (mHandleView.getTop() - Math.abs(yDelta))-mShadowLayer.getHeight();
        }
        mFilter.onSetBoolean(true);
        mFilter.setFloatPair(slideDelta, slideDelta / mBlurHeight);
        mFilter.onSetInteger(2);
        if (mGPUImageView != null) {
            mGPUImageView.requestRender();
        }
    }
    final void updateBlurHeightInvalidate() {
        mFilter.onSetBoolean(true);
        mFilter.setFloatPair(mBlurHeight, 1.0f);
        mFilter.onSetInteger(2);
        mGPUImageView.requestRender();
    }
    private void updateCameraMovement(final float yDelta) {
        if (yDelta < 0) {
            float slideDelta = downTranslationY + yDelta;
            if (slideDelta > mSlideMarginTopMax) {
                slideDelta = mSlideMarginTopMax;
            }
            mSlideUpView.setTranslationY(slideDelta);
            mSlideUpView.invalidate();
            mFilter.setFloatPair(Math.abs(yDelta), 1.0f);
            mFilter.onSetInteger(0);
            mGPUImageView.requestRender();
        }
    }
    private void restoreExpandView() {
        mFilter.setFloatPair(0.0f, 0.0f);
        mGPUImageView.requestRender();
        mMagazineShortDividerParent.setVisibility(View.VISIBLE);
        mMagazineShortDividerParent.getBackground().setAlpha(DEFAULT_TEXT_ALPHA);
        mMagazineLongDividerParent.setVisibility(View.INVISIBLE);
        mSlideDir = SlideDirection.SLIDE_DOWN;
        adjustAlpha(mScreenHeight-mHandleView.getBottom()+mMagazineContent.getHeight());
        mSlideDir = SlideDirection.SLIDE_NONE;
        mMagazineContent.setBackgroundResource(R.color.slide_background);
        mSlideUpView.setTranslationY(mSlideMarginTopMax);
    }
    Handler mHandler = new MainHandler(this);
    Runnable slideEnd = new SlideEndRunnable(this);
    private Runnable TurnOnLight = new TurnOnLightRunnable(this);
    private int minAlpha;

    @Override
    public void onTimeChanged() {

    }

    @Override
    public void reset() {

    }


    private boolean isFirst=true;

    @Override
    public void setLockScreenWallpaper() {

    }

    @Override
    public void onScreenTurnedOff() {
        Log.i("shijc","onScreenTurnedOff");
        mHandler.removeMessages(MSG_CHECK_SDCARD);
        if (!SettingsManager.getInstance().isPlaying() && isSDReady) {
            if (!SettingsManager.getInstance().isPlaying()) {
                String path = SettingsManager.getInstance().getSavedFilePath();
                if(path != null){
                    File f = new File(path);
                    if (!f.exists()) {
                        switchNextPic();
                    }
                }
            }
        }else{
            switchNextPic();
        }
        restoreExpandView();
        mShadowLayer.getBackground().setAlpha(255);
        mMagazineShortDividerParent.getBackground().setAlpha(DEFAULT_TEXT_ALPHA);
        mIsScreenOn=false;
    }

    boolean isSDReady = false;
    private boolean isFirstStart = true;
    int mCheckSDRemain = 3;
    private void switchNextPic() {
        if(!setNextMagazine(true,false, SettingsManager.getInstance().isPlaying())){
            mGPUImageView.setImageFromResource(getResources(),R.drawable.default_wallpaper);
            mSlideMarginTopMax = mIconLayout.getHeight()+mMagazineContent.getHeight();
        }
    }
    final boolean setNextMagazine(boolean resetX, boolean resetY, boolean isPlay){
        boolean isShowMagazine= true;
        mHandler.removeMessages(MSG_CHECK_SDCARD);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mMagazinePicInfo = mGPUImageView.loadImageInfo(mContext,isPlay);
            isSDReady = true;
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.sdcard_unavailable), Toast.LENGTH_SHORT).show();
            isSDReady = false;
            if(isFirstStart){
                Message message = new Message();
                message.what=MSG_CHECK_SDCARD;
                mHandler.sendMessageDelayed(message,5000);
                mMagazinePicInfo = null;
            }
        }
        isFirstStart = false;
        if (mMagazinePicInfo != null) {
            if(mMagazineContent.getVisibility() != View.VISIBLE){
                mMagazineContent.setVisibility(View.VISIBLE);
            }
            updateNewsInfo(resetX, resetY);
            updateCurrentFavourite();
            if(mMagazinePicInfo.isNextAvailable()){
                int nextEnabledColor = getResources().getColor(R.color.text_enabled);
                mNextImg.setEnabled(true);
                mNextImg.setTextColor(nextEnabledColor);
                mLikeImg.setEnabled(true);
                mLikeImg.setTextColor(nextEnabledColor);
            }else{
                mNextImg.setEnabled(false);
                mNextImg.setTextColor(getResources().getColor(R.color.text_disabled));
            }
        }else{
            int unenableColor=getResources().getColor(R.color.text_disabled);
            mMagazinePicInfo = new MagazinePicInfo();
            mMagazinePicInfo.setTitle(mContext.getString(R.string.magazine_default_title));
            mMagazinePicInfo.setSource(mContext.getString(R.string.magazine_default_source));

            mMagazineTitle.setVisibility(View.VISIBLE);
            mMagazineContent.setVisibility(View.VISIBLE);
            updateNewsInfo(false, false);
            mNextImg.setEnabled(false);
            mNextImg.setTextColor(unenableColor);
            mLikeImg.setEnabled(false);
            mLikeImg.setTextColor(unenableColor);
            isShowMagazine=false;
        }

        mGPUImageView.requestLayout();
        mGPUImageView.requestFocus();
        return isShowMagazine;
    }

    final void updateSlipdeMarginTop(){
        mSlideMarginTopMax = mIconLayout.getHeight()+mMagazineContent.getHeight();
    }

    @Override
    public void onScreenTurnedOn() {
        mIsScreenOn = true;
    }

    @Override
    public void onRefreshSimInfo(String simInfo) {

    }

    @Override
    public void onRefreshBatteryInfo(boolean showBatteryInfo, boolean pluggedUsb, boolean pluggedAc, boolean pluggedWireless, int batteryLevel, int bacteryMax) {

    }

    @Override
    public void onTaskResult(boolean state, Boolean modify) {
        Log.i("shijc", "checkupdate onTaskResult:" + state + "," + modify);
        mHandler.removeMessages(MSG_SHOW_UPDATE_BUTTON);
        if (state && modify) {
            SettingsManager.getInstance().setModifiedSubscribe(false);
            SettingsManager.getInstance().setNewAvailable(true);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, true));
            SettingsManager.getInstance().setUpdateFinished(true);
        } else {
            SettingsManager.getInstance().setNewAvailable(false);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_UPDATE_BUTTON, false));
            SettingsManager.getInstance().setUpdateFinished(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mScreenHeight = bottom-top;
        mScreenWidth = right-left;
        updateSlipdeMarginTop();
        if(isFirst){
            isFirst = false;
            mBlurHeight = mIconLayout.getHeight()+mMagazineContent.getHeight()+mHandleTitle.getHeight()-mBottomOver.getHeight();
            mSlideUpView.setTranslationY(mSlideMarginTopMax);
        }
    }

    final void launchOuterActivity(Intent intent, String failedTip) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            handleUnlock(true);
            mHandler.removeMessages(MSG_CHECK_SDCARD);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, failedTip, Toast.LENGTH_SHORT).show();
        }
    }

    final void updateCurrentFavourite() {
        if (mMagazinePicInfo != null && mMagazinePicInfo.getLikeState() == 1) {
            mLikeImg.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_like_checked),null,null);
        } else {
            mLikeImg.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_like_normal),null,null);
        }
    }

    final void saveFavouriteState(boolean addLiked, MagazinePicInfo pic) {
        ContentValues values = new ContentValues();
        if (addLiked) {
            values.put("mgznislike", 1);
            pic.setLikeState(1);
        } else {
            values.put("mgznislike", 0);
            pic.setLikeState(0);
        }
        Uri uri = Uri.withAppendedPath(DownloadRecords.PICTURES_URI, String.valueOf(pic.getId()));
        mContext.getContentResolver().update(uri, values, null, null);
    }
    final void updateNewsInfo(boolean resetX, boolean resetY) {
        if (mMagazinePicInfo != null) {
            if (mMagazinePicInfo.getTitle() == null) {
                mMagazineTitle.setText(" ");
            } else {
                String fix;
                if (mMagazinePicInfo.getSource().equals("")) {
                    fix = "";
                } else {
                    fix = "/" + mMagazinePicInfo.getSource();
                }
                mMagazineTitle.setText(mMagazinePicInfo.getTitle() + fix);
            }
            mMagazineContent.setText(mMagazinePicInfo.getContent());
            mMagazineContent.getViewTreeObserver().addOnGlobalLayoutListener(new MagazineLayoutListener(this, resetX, resetY));
        }
    }
}
