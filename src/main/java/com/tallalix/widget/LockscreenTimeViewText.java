/*
 * Shows the current time as text in its first TextView child and, in 12-hour mode, the AM or PM
 * label in a second child; every TextView child gets the Roboto Thin font loaded from assets.
 * While attached, a receiver for time, date, zone and locale broadcasts calls updateTime.
 * updateTime does nothing until onFinishInflate has collected the children and set inflateFinish.
 */
package com.tallalix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The annotation lets this layout be inflated inside RemoteViews, such as app widgets.
 */
@RemoteViews.RemoteView
public class LockscreenTimeViewText extends LinearLayout{

    private static final String TAG = "WidgetTimeTextLayout";

    private Context mContext;
    private Calendar c;
    private boolean inflateFinish = false;
    private List<TextView> mList;
    private String[] am_pm;
    private Typeface fontFace;

    public LockscreenTimeViewText(Context context) {
        this(context,null);
    }
    public LockscreenTimeViewText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LockscreenTimeViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mList = new ArrayList<TextView>();
        am_pm = mContext.getResources().getStringArray(R.array.am_pm);
        fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
    }

    private boolean is24DateFormat() {
        return DateFormat.is24HourFormat(mContext);
    }

    private boolean mAttached;

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Guarded so the receiver is registered once per attachment; the immediate updateTime
        // covers ticks missed while detached.
        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            mContext.registerReceiver(mIntentReceiver, filter);
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (mAttached) {
            mContext.unregisterReceiver(mIntentReceiver);
            mAttached = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One or two children are expected; any other count leaves inflateFinish false, so nothing
        // is ever drawn.
        if(getChildCount() <= 0 || getChildCount() > 2){
            Log.i(TAG,"framework widget, WidgetTimeTextLayout inflate date view error");
        }else{
            for(int i = 0; i < getChildCount(); i ++){
                View childView = getChildAt(i);
                if(childView instanceof TextView ){
                    ((TextView)childView).setTypeface(fontFace);
                    mList.add(((TextView)childView));
                }

            }
            inflateFinish = true;
            updateTime();
        }
    }

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public void updateTime(){
        if(inflateFinish){
            c = Calendar.getInstance();
            long date = System.currentTimeMillis();
            c.setTimeInMillis(date);
            StringBuilder stringBuilder = new StringBuilder("");
            int length = mList.size();
            // In 24-hour mode the label is hidden with INVISIBLE, which keeps its space in the
            // layout, and the hour is written unpadded, so 9:05 rather than 09:05.
            if(is24DateFormat()){
                if(length >= 2)
                {
                    mList.get(1).setVisibility(View.INVISIBLE);
                }
                stringBuilder.append(c.get(Calendar.HOUR_OF_DAY));
            }else{
                if(length >= 2)
                {
                    mList.get(1).setVisibility(View.VISIBLE);
                    // AM_PM is 0 before noon, which selects am_pm[0], and 1 from noon on, which
                    // selects am_pm[1].
                    if(c.get(Calendar.AM_PM) == 0){
                        mList.get(1).setText(am_pm[0]);
                    }else{
                        mList.get(1).setText(am_pm[1]);
                    }
                }
                // Calendar.HOUR is 0 at noon and midnight, and that hour is shown as 12, as on a
                // 12-hour clock.
                if(c.get(Calendar.HOUR) == 0){
                    stringBuilder.append("12");
                }else{
                    stringBuilder.append(c.get(Calendar.HOUR));
                }

            }
            stringBuilder.append(":");
            // Minutes are padded to two digits, so minute 5 is written 05.
            if(c.get(Calendar.MINUTE)<10)
            {
                stringBuilder.append("0");
            }
            stringBuilder.append(c.get(Calendar.MINUTE));
            if(length >= 1)
            {
                mList.get(0).setText(stringBuilder.toString());
            }
        }
    }
}
