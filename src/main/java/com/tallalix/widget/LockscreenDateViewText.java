/*
 * Shows today's date as text in its first TextView child and, when a second TextView child exists,
 * the weekday in that child. The date and week formats come from XML attributes, with string
 * resources as fallback, and decide which name arrays the constructor loads. While attached, a
 * receiver for time, date, zone and locale broadcasts calls updateDateView. That method redraws
 * only when the calendar day differs from the cached one, and the cache starts at year 1900, month
 * 1, day 1. onFinishInflate collects the children and sets inflateFinish; before that,
 * updateDateView does nothing.
 */
package com.tallalix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LockscreenDateViewText extends LinearLayout{

    private static final String TAG = "TydDateViewText";
    private static final String FORMAT_DATE_NUM = "num";
    private static final String FORMAT_DATE_NUM_CN = "numcn";
    private static final String FORMAT_DATE_NUM_CY = "numcy";
    private static final String FORMAT_DATE_CN = "cn";
    private static final String FORMAT_DATE_CN_GZ = "cngz";
    private static final String FORMAT_COMMON_ENG = "eng";
    /**
     * Shares the value "cn" with FORMAT_DATE_CN but is compared only against the week format, so
     * the two constants never clash.
     */
    private static final String FORMAT_WEEK_CN = "cn";
    private static final String FORMAT_WEEK_STANDARD = "standard";

    private Context mContext;
    private List<TextView> mDateTxt;
    
    private String mDateFormat;
    private String mWeekFormat;

    private String monthTxt;
    private String dayTxt;
    private String yearTxt;
    private String[] weekArray;
    private String[] dateArray;
    private boolean inflateFinish = false;
    /**
     * Last drawn date; the month is stored 1-based, while Calendar months are 0-based.
     */
    private int mLastestYear = 1900;
    private int mLastestMonth = 1;
    private int mLastestDay = 1;

    public LockscreenDateViewText(Context context) {
        this(context,null);
    }
    public LockscreenDateViewText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public LockscreenDateViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDateTxt = new ArrayList<TextView>();
        Resources resources = mContext.getResources();
        TypedArray dateView = context.obtainStyledAttributes(
                attrs, R.styleable.LockscreenDateViewText, defStyleAttr, 0);
        mDateFormat = dateView.getString(R.styleable.LockscreenDateViewText_dateFormat);
        if(mDateFormat == null){
         mDateFormat = resources.getString(R.string.tyd_widget_date_default_format);
        }
        mWeekFormat = dateView.getString(R.styleable.LockscreenDateViewText_weekFormat);
        dateView.recycle();
        if(mWeekFormat == null)
        {
            mWeekFormat = resources.getString(R.string.tyd_widget_week_default_format);
        }
        monthTxt = resources.getString(R.string.tyd_widget_date_monthtxt);
        dayTxt = resources.getString(R.string.tyd_widget_date_daytxt);
        yearTxt = resources.getString(R.string.tyd_widget_date_yeartxt);

        // Month names are loaded only for the eng date format. Weekday names are the eng set when
        // either format is eng; otherwise the week format picks the standard or the cn array.
        if(FORMAT_COMMON_ENG.equals(mDateFormat))
        {
            dateArray = resources.getStringArray(R.array.tyd_lib_widget_date_eng);
        }
        if(FORMAT_COMMON_ENG.equals(mDateFormat) || FORMAT_COMMON_ENG.equals(mWeekFormat))
        {
            weekArray = resources.getStringArray(R.array.tyd_lib_widget_week_eng);
        }
        else if(FORMAT_WEEK_STANDARD.equals(mWeekFormat))
        {
            weekArray = resources.getStringArray(R.array.tyd_lib_widget_week_standard);
        }
        else if(FORMAT_WEEK_CN.equals(mWeekFormat))
        {
            weekArray = resources.getStringArray(R.array.tyd_lib_widget_week_cn);
        }
    }

    private boolean mAttached;

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // mAttached ensures the receiver is registered once per attachment and lets
        // onDetachedFromWindow unregister it only when it was registered.
        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            mContext.registerReceiver(mIntentReceiver, filter);
            updateDateView();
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
        // One or two children are expected; any other count only logs, leaving inflateFinish false
        // so updateDateView never draws. Only TextView children are kept, in layout order: index 0
        // holds the date and index 1 the weekday.
        if(getChildCount() <= 0 || getChildCount() > 2){
            Log.i(TAG,"framework widget, TydDateViewText inflate date view error");
        }else{
            for(int i = 0; i < getChildCount(); i ++){
                View childView = getChildAt(i);
                if(childView instanceof TextView ){
                    mDateTxt.add(((TextView)childView));
                }
            }
            inflateFinish = true;
            updateDateView();
        }
    }
    
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDateView();
        }
    };

    public void updateDateView(){
        if(inflateFinish){
            final Calendar calendar = Calendar.getInstance();
            long date = System.currentTimeMillis();
            calendar.setTimeInMillis(date);

            int lastestYear = calendar.get(Calendar.YEAR);
            int lastestMonth = calendar.get(Calendar.MONTH);
            int lastestDay = calendar.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekPos 0 to 6 indexes
            // weekArray starting at Sunday.
            int weekPos = calendar.get(Calendar.DAY_OF_WEEK)-1;
            // Because of this check, minute ticks cost only the comparison until the day changes.
            if(mLastestYear != lastestYear || mLastestMonth != (lastestMonth+1) || mLastestDay != lastestDay){
                mLastestYear = lastestYear;
                mLastestMonth = lastestMonth+1;
                mLastestDay = lastestDay;

                // The num format pads month and day to two digits: Calendar month index 2 becomes
                // 3 and is written 03, and day 5 is written 05, giving year-03-05.
                if(FORMAT_DATE_NUM.equals(mDateFormat))
                {
                    String spaceMonth = "";
                    String spaceDay = "";
                    if(lastestMonth+1 < 10)
                    {
                        spaceMonth = "0";
                    }
                    if(lastestDay < 10)
                    {
                        spaceDay = "0";
                    }
                    if(mDateTxt.get(0) != null)
                    {
                        mDateTxt.get(0).setText(lastestYear+"-"+spaceMonth+(lastestMonth+1)+"-"+spaceDay+lastestDay);
                    }
                }
                else if(FORMAT_DATE_NUM_CN.equals(mDateFormat))
                {
                    // Year, month and day numbers are each followed by their suffix string from
                    // resources; the numcy branch below drops the year.
                    if(mDateTxt.get(0) != null)
                    {
                        mDateTxt.get(0).setText(lastestYear+yearTxt+(lastestMonth+1)+monthTxt+lastestDay+dayTxt);
                    }
                }
                else if(FORMAT_DATE_NUM_CY.equals(mDateFormat))
                {
                    if(mDateTxt.get(0) != null)
                    {
                        mDateTxt.get(0).setText((lastestMonth+1)+monthTxt+lastestDay+dayTxt);
                    }
                }
                else if(FORMAT_DATE_CN.equals(mDateFormat))
                {
                    if(mDateTxt.get(0) != null)
                    {
                        //TODO add cn interface
                    }
                }
                else if(FORMAT_DATE_CN_GZ.equals(mDateFormat))
                {
                    if(mDateTxt.get(0) != null)
                    {
                        //TODO add cn interface
                    }
                }
                else if(FORMAT_COMMON_ENG.equals(mDateFormat))
                {
                    if(mDateTxt.get(0) != null)
                    {
                        // dateArray is indexed with the 0-based Calendar month, followed by the
                        // day and year as "name day,year".
                        mDateTxt.get(0).setText(dateArray[lastestMonth]+" "+lastestDay+","+lastestYear);
                    }
                }

                // The weekday goes to the second child only when one was collected, with a leading
                // space to separate it from the date.
                if (mDateTxt.size() > 1 && mDateTxt.get(1) != null) {
                    mDateTxt.get(1).setText(" "+weekArray[weekPos]);
                }
            }
        }
    }
}
