/*
 * Shows a draggable overlay during a call and removes it when the call moves on. Each start intent
 * reaches init through onStart. The intent's flags carry a TelephonyManager call state, and its
 * extras carry "isBundle", "isIncomingCall" and "isShowFloatWindow". init calls createFloatView
 * only when a bundle is present and no overlay exists; it calls toremoveFloatView for the other
 * states. A null mFloatLayout means no overlay is attached. createFloatView sets it, and a failed
 * addView or toremoveFloatView resets it to null.
 */
package com.tallalix.sc.call.phone.mark.service;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.call.phone.mark.view.CPM_MyFloatingLayout;

public class CPM_FloatingWindowService extends Service {
    private static final String TAG = "CPM_FloatingWindowService";
    public static final int CALL_STATE_RINGING_CALL = 1;
    public static final int CALL_STATE_RINGING_INCOMM = 2;
    public static final int CALL_STATE_OFFHOOK_CALL = 3;
    public static final int CALL_STATE_OFFHOOK_INCOMM = 4;
    public static final int CALL_STATE_IDLE_CALL = 5;
    public static final int CALL_STATE_IDLE_INCOMM = 6;
    public static final int CALL_STATE_CALL_MESSAGE = 7;
    public static final int CALL_STATE_INCOMM_MESSAGE = 8;
	/**
	 * Holds the "type" and "count" extras from the latest start intent; createFloatView reads it
	 * and toremoveFloatView clears it.
	 */
	private Bundle mBundle = null;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private RelativeLayout mFloatLayout = null;
    private CPM_MyFloatingLayout mFloatView;
    private Context mContext = null;
    /**
     * Chooses the overlay window type; true when the package holds INSTALL_PACKAGES.
     */
    boolean isSystemPrivApp = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
		mContext = CPM_FloatingWindowService.this;
        isSystemPrivApp = getPackageManager().checkPermission(Manifest.permission.INSTALL_PACKAGES, getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CPM_Util.i("onDestroy()  mFloatLayout = " + mFloatLayout);
        // mFloatLayout is non-null only while the view is attached, so this detaches a
        // still-visible overlay when the service stops.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }
	
	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        CPM_Util.i("onStart() intent = " + intent);
        // A null intent, as on a restart of the service, does nothing.
        if (intent != null) {
            init(intent);
        }
    }
	
     @Override
     public int onStartCommand(Intent intent, int flags, int startId) {
         CPM_Util.i("flags" + flags);
         // Service's default onStartCommand calls onStart, which is where init runs, and returns
         // the default restart mode.
         return super.onStartCommand(intent, flags, startId);
}
	
    private void createFloatView() {
        Resources mResources = getResources();
        float myFloatTop = mResources.getDimension(R.dimen.cpm_myFloating_top);
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        //设置window type
        if (isSystemPrivApp) {
            // Privileged apps keep the older phone window type.
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            // From Android O, non-privileged apps must use TYPE_APPLICATION_OVERLAY for overlays;
            // earlier releases use TYPE_SYSTEM_ALERT.
            wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗显示的坐标
        wmParams.gravity = Gravity.TOP | Gravity.CENTER;
        //设置悬浮窗口长宽数据
        wmParams.x = 0;
        // Vertical offset from the top of the screen in pixels, because gravity includes TOP.
        wmParams.y = (int) myFloatTop;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.cpm_layout_float, null);
        try {
            // addView throws if the app may not draw overlays. Resetting mFloatLayout to null lets
            // a later RINGING call try again.
            mWindowManager.addView(mFloatLayout, wmParams);
        } catch (Exception err) {
            CPM_Util.e("createFloatView accur err::" + err.toString());
            mFloatLayout = null;
            return;
        }
        mFloatView = (CPM_MyFloatingLayout) mFloatLayout.findViewById(R.id.cpm_myfloat);
        // Only six tag strings from cpm_tag_Type get a specific image, so the array needs at least
        // six entries. Any other type still shows its text and count over the layout's default
        // image.
        if (mBundle != null && mBundle.getString("type") != null) {
            String[] tagTypearray = mContext.getApplicationContext().getResources().getStringArray(R.array.cpm_tag_Type);
            if(mBundle.getString("type").equals(tagTypearray[0]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_sales);
            else if(mBundle.getString("type").equals(tagTypearray[1]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_swindle);
            else if(mBundle.getString("type").equals(tagTypearray[2]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_agent);
            else if(mBundle.getString("type").equals(tagTypearray[3]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_express);
            else if(mBundle.getString("type").equals(tagTypearray[4]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_takeout);
            else if(mBundle.getString("type").equals(tagTypearray[5]))
                mFloatView.setImageResource(R.drawable.cpm_img_floating_molest);
            mFloatView.setVisibility(View.VISIBLE);
            mFloatView.setTextType(mBundle.getString("type"));
            mFloatView.setTextNum(mBundle.getString("count"));
        }
        // Measures with unspecified bounds so the wrap-content overlay gets its natural size.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //设置监听浮动窗口的触摸移动
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // lastX and lastY hold the raw touch point at ACTION_DOWN; startX and startY hold the
            // window offset at that time.
            int lastX, lastY;
            int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        startX = wmParams.x;
                        startY = wmParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at raw (100, 400) with the window at (0, 120), then a move
                        // to (130, 450), puts the window at (30, 170).
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        wmParams.x = startX + dx;
                        wmParams.y = startY + dy;
                        // 更新悬浮窗位置
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                }
                return false;   // 此处必须返回false，否则OnClickListener获取不到监听
            }
        });
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
			
			}
        });
    }
	
	private void toremoveFloatView() {
		try {
		    // Only an attached, visible overlay is removed. Nulling the field lets the next
		    // ringing or off-hook event create a new one.
		    if (mFloatLayout != null && mFloatLayout.isShown()) {
                mWindowManager.removeView(mFloatLayout);
                mFloatLayout=null;
            }
            // Dropping the bundle means a later create needs fresh type and count extras.
            if (mBundle != null) {
                mBundle.clear();
			    mBundle = null;
            }
        }catch(Exception err){
			CPM_Util.e("toremoveFloatView accur err::"+err.toString());
		}
    }
	
	/**
	 * Synchronized so that two start intents cannot both see mFloatLayout as null and add two
	 * overlays.
	 */
	synchronized void init(Intent intent) {
        mBundle = intent.getBundleExtra("isBundle");
        // The intent flags hold a TelephonyManager call-state value rather than real Intent flags.
        int flag = intent.getFlags();
        boolean isIncomingCall = intent.getBooleanExtra("isIncomingCall",false);
        boolean isShowFloatWindow = intent.getBooleanExtra("isShowFloatWindow",false);
        CPM_Util.i("mBundle="+mBundle+" -flag ="+flag+
                ",isIncomingCall="+isIncomingCall+
                ",isShowFloatWindow="+isShowFloatWindow);
        // When "isShowFloatWindow" is false the intent is ignored, so an overlay already shown
        // stays up.
        if(isShowFloatWindow){
            //Look incoming or outgoing call
            if(isIncomingCall){
                // For incoming calls the overlay appears while ringing and goes away once the call
                // is answered or ends.
                switch(flag){
                case TelephonyManager.CALL_STATE_RINGING :
        		    CPM_Util.i("CALL_STATE_RINGING_CALL--createFloatView");
        		    // Both conditions are needed: no bundle means nothing to show, and an existing
        		    // layout means an overlay is already up.
        		    if(mBundle != null  && mFloatLayout == null){
        				createFloatView();
        		    }
        		break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
        		    CPM_Util.i("CALL_STATE_OFFHOOK_INCOMM--removeView");
        			toremoveFloatView();
        		break;
                case TelephonyManager.CALL_STATE_IDLE :
        			CPM_Util.i("CALL_STATE_IDLE_CALL--removeView");
        			toremoveFloatView();
        		break;
                }
            }else{
                // For outgoing calls the overlay appears at ringing or off-hook and goes away only
                // at idle.
                switch(flag){
                case TelephonyManager.CALL_STATE_RINGING :
        		    CPM_Util.i("CALL_STATE_RINGING_INCOMM--createFloatView");
        		    if(mBundle != null  && mFloatLayout == null){
        				createFloatView();
        		    }
        		break;
        	    case TelephonyManager.CALL_STATE_OFFHOOK://outgoing call
        		    CPM_Util.i("CALL_STATE_RINGING_CALL--createFloatView");
        		    if(mBundle != null  && mFloatLayout == null){
        				createFloatView();
        		    }
        		break;
        	    case TelephonyManager.CALL_STATE_IDLE ://outgoing call is hang off
        		    CPM_Util.i("CALL_STATE_IDLE_INCOMM--removeView");
        			toremoveFloatView();
        		break;
                }
            }
        }
    }
}
