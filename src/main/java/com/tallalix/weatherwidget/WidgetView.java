/*
 * Drives a home-screen clock and weather view: hour and minute appear as four digit images and the
 * date as text, and the first stored city's name, weather icon, temperature range and description
 * come from the weather database. onFinishInflate binds the child views and does the first fill,
 * so it must run before any refresh. Attaching registers a broadcast receiver for time events and
 * two weather actions, plus a content observer on the system date-format setting whose changes
 * reach updateTime through a handler; detaching unregisters both. Taps on the time, temperature
 * and location areas open a clock app or broadcast a request for a weather view.
 */
package com.tallalix.weatherwidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.tallalix.common.config.TallalixCommonConfig;
import com.tallalix.freemelite.R;
import com.tallalix.home.Utilities;
import com.tallalix.weatherdata.CityDataHelper;
import com.tallalix.weatherdata.CityIndex;
import com.tallalix.weatherdata.TodayWeather;
import com.tallalix.weatherdata.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WidgetView extends RelativeLayout{

    private TextView mCity;
    private ImageView mWeatherIco;
    private TextView mTempture;
    private TextView mWeatherType;
    private ImageView mHour1;
    private ImageView mHour2;
    private ImageView mMinute1;
    private ImageView mMinute2;
    private TextView mData;
    private LinearLayout mLocationLayout;
    private LinearLayout mTimeLayout;
    private RelativeLayout mTemptureLayout;
    private static final int TIME_FORMAT_CHANGE = 1;
    Context mContext = null;
    /**
     * Digit drawables indexed by digit value, so timeid[7] is the image for 7; every index
     * updateTime uses is a single decimal digit from 0 to 9.
     */
    private int timeid[] = { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8,
            R.drawable.num_9 };
    private TextClock mDateView;
    /**
     * Read once in the constructor and never changed, so the date view that onFinishInflate
     * enables (TextClock or plain TextView) is always the one updateTime writes to; the other
     * reference stays null.
     */
    private boolean isUseSystemDate;

    public WidgetView(Context context) {
        this(context,null);
    }
    public WidgetView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isUseSystemDate = TallalixCommonConfig.isLockscreenUseSystemDate(mContext);
    }

    /**
     * update rebuilds the TextClock pattern from the abbreviated weekday, month and day skeleton
     * for the current default locale on every call, so a locale change shows up at the next time
     * refresh.
     */
    private static final class Patterns {
        static String dateView;
        static void update(Context context) {
            String dateViewSkel = context.getResources().getString(R.string.abbrev_wday_month_day_no_year);
            dateView = DateFormat.getBestDateTimePattern(Locale.getDefault(), dateViewSkel);
        }
    }

    /**
     * Splits hour and minute into tens and units digits for the four image views, then refreshes
     * whichever date view onFinishInflate enabled; it relies on those views being bound.
     */
    private void updateTime()
    {
        boolean timeFormat = DateFormat.is24HourFormat(mContext);
        Time currentTime = new Time();
        currentTime.setToNow();
        // i is the units digit and (hour - i) / 10 is the tens digit; hour 17 gives i = 7 and tens
        // 1, drawn as 1 and 7.
        int i = currentTime.hour%10;
        if(timeFormat){
            mHour1.setImageResource(timeid[(currentTime.hour-i)/10]);
            mHour2.setImageResource(timeid[i]);
        }else{
            if(currentTime.hour<=12){
                mHour1.setImageResource(timeid[(currentTime.hour-i)/10]);
                mHour2.setImageResource(timeid[i]);
            }else{
                i = (currentTime.hour-12)%10;
                mHour1.setImageResource(timeid[(currentTime.hour-12-i)/10]);
                mHour2.setImageResource(timeid[i]);
            }
        }
        i = currentTime.minute%10;
        mMinute1.setImageResource(timeid[(currentTime.minute-i)/10]);
        mMinute2.setImageResource(timeid[i]);

        if (isUseSystemDate) {
            // The same pattern is set for both clock formats because it holds only date fields, so
            // the TextClock output does not depend on the 12/24-hour setting.
            Patterns.update(mContext);
            mDateView.setFormat24Hour(Patterns.dateView);
            mDateView.setFormat12Hour(Patterns.dateView);
        } else {
            // Date
            String dateFormate = Settings.System.getString(mContext.getContentResolver(), Settings.System.DATE_FORMAT);
            Log.v("renjing", "dateformate" + dateFormate);
            // With no system date format, whether null or empty, the fallback is year/month/day
            // followed by the abbreviated weekday.
            if (dateFormate == null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd EE");
                String time = dateFormat.format(new Date());
                mData.setText(time);
            } else if (dateFormate.equals("")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd EE");
                String time = dateFormat.format(new Date());
                mData.setText(time);
            } else {
                String[] strArray = getResources().getStringArray(com.tallalix.widget.R.array.date_format_values);
                // Entries 4 to 6 of the date-format value array are used as they are; any other
                // setting gets " EE" appended so the abbreviated weekday follows the date.
                if (dateFormate.equals(strArray[4]) || dateFormate.equals(strArray[5]) ||
                        dateFormate.equals(strArray[6])) {
                    // these formats are used without an appended weekday
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate);
                    String time = dateFormat.format(new Date());
                    mData.setText(time);
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate + " EE");
                    String time = dateFormat.format(new Date());
                    mData.setText(time);
                }
            }
        }
    }

    /**
     * Refreshes only the city name, taken from the first entry of the stored city list; the
     * weather fields keep their content.
     */
    private void updateWidgetCity(){
        ContentResolver cr = mContext.getContentResolver();
        CityDataHelper dh = new CityDataHelper(mContext);
        List<CityIndex> cityIndexList = new ArrayList<CityIndex>();
        cityIndexList = dh.getAllCityIndexs(cr);
        if(cityIndexList!=null){
            String city = (cityIndexList.get(0)).getCity();
            mCity.setText(city);
        }
    }

    /**
     * Uses the first stored city: its name is shown and its code selects today's weather record.
     * If that record is missing, the icon, temperature and description keep their previous
     * content. The temperature is shown as low then high in Celsius, so 12 and 20 give "12 ~ 20℃".
     */
    private void updateWidgetWeather(){
        ContentResolver cr = mContext.getContentResolver();
        CityDataHelper dh = new CityDataHelper(mContext);
        List<CityIndex> cityIndexList = new ArrayList<CityIndex>();
        cityIndexList = dh.getAllCityIndexs(cr);
        if(cityIndexList!=null){
            int cityCode = (cityIndexList.get(0)).getCode();
            String city = (cityIndexList.get(0)).getCity();
            mCity.setText(city);
            TodayWeather tWeather = TodayWeather.readTodayWeatherFromDatabase(cr,cityCode);
            if (tWeather != null){
                int mIco = WeatherUtils.getWeatherTypePreview(tWeather.getIcon1(),tWeather.getIcon2());
                String mTemptureValue = tWeather.getTempLow()+" ~ "+tWeather.getTempHign()+"℃";
                String mWeatherTypeValue = tWeather.getWeatherDescription();
                mWeatherIco.setImageResource(mIco);
                mTempture.setText(mTemptureValue);
                mWeatherType.setText(mWeatherTypeValue);
            }
        }
    }

    /**
     * updateTime runs right away because minute ticks that arrived while the view was detached
     * were never received.
     */
    protected void onAttachedToWindow() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallalix.homeweather.WEATHER_DATA_CHANGE");
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY");
        mContext.registerReceiver(mReceiver, filter);
        updateTime();

        // A new observer is created on each attach and unregistered in onDetachedFromWindow, so
        // the two calls must stay paired; the true flag also reports changes to URIs below the
        // setting's URI.
        observer = new TAGContentObserver(mContext, myHandler);
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.DATE_FORMAT), true, observer);

        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        mContext.unregisterReceiver(mReceiver);
        mContext.getContentResolver().unregisterContentObserver(observer);
        super.onDetachedFromWindow();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every one of these ids must exist in the layout. Only the date view that matches
        // isUseSystemDate is looked up and made visible.
        mTimeLayout = (LinearLayout) findViewById(R.id.time);
        mTemptureLayout = (RelativeLayout) findViewById(R.id.icon_tempture);
        mLocationLayout = (LinearLayout) findViewById(R.id.location);
        mWeatherIco = (ImageView) findViewById(R.id.weather_icon);
        mTempture = (TextView) findViewById(R.id.temperature);
        mWeatherType = (TextView) findViewById(R.id.weather_type);
        mCity = (TextView) findViewById(R.id.city);
        mHour1 = (ImageView) findViewById(R.id.hour1);
        mHour2 = (ImageView) findViewById(R.id.hour2);
        mMinute1 = (ImageView) findViewById(R.id.minute1);
        mMinute2 = (ImageView) findViewById(R.id.minute2);
        if (isUseSystemDate) {
            mDateView = (TextClock)findViewById(R.id.system_date);
            mDateView.setVisibility(View.VISIBLE);
        } else {
            mData = (TextView) findViewById(R.id.date);
            mData.setVisibility(View.VISIBLE);
        }
        // A tap on the time opens DeskClock from the package that checkAppInstalled checks if it
        // is installed, and the platform DeskClock otherwise, launched through
        // startActivitySafely.
        mTimeLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                if(Utilities.checkAppInstalled(mContext, "com.tallalix.deskclock")){
                    intent.setComponent(new ComponentName(
                            "com.tallalix.deskclock",
                            "com.tallalix.deskclock.DeskClock"));
                }
                else {
                    intent.setComponent(new ComponentName(
                            "com.android.deskclock",
                            "com.android.deskclock.DeskClock"));
                }
               Utilities.startActivitySafely(mContext, intent, "weatherwidget");
            }
        });
        // A tap on the temperature area broadcasts the weather-view action with fivedays true; the
        // location area sends the same action with fivedays false.
        mTemptureLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.openweatherview");
                intent.putExtra("fivedays", true);
                mContext.sendBroadcast(intent);
            }
        });
        mLocationLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.openweatherview");
                intent.putExtra("fivedays", false);
                mContext.sendBroadcast(intent);
            }
        });
        Log.i("renjing", "onFinishInflate");
        updateTime();
        updateWidgetWeather();
    }

    /**
     * Dispatches on the action: a weather data change redraws city and weather, any of the three
     * time actions redraws clock and date, and a city change redraws only the city name. Other
     * actions are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("flora", "action:"+action);
            if (action.equals("com.tallalix.homeweather.WEATHER_DATA_CHANGE")) {
                updateWidgetWeather();
            } else if(action.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                     action.equals(Intent.ACTION_TIME_CHANGED) || 
                     action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }else if(action.equals("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY")){
                updateWidgetCity();
            }
        }
    };

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the view; each TIME_FORMAT_CHANGE message runs updateTime on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_FORMAT_CHANGE: {
                    Log.i("lunch", "TIME_FORMAT_CHANGE");
                    updateTime();
                    break;
                }

                default:
                    break;
            }
        }
    };

    private ContentObserver observer;

    /**
     * Turns every change to the watched setting into a TIME_FORMAT_CHANGE message on the given
     * handler, which also carries onChange itself.
     */
    public class TAGContentObserver extends ContentObserver {
        private Context mContext;
        private Handler mHandler;

        public TAGContentObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
            mHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i("lunch", "onChange");
            // Removing any still-queued message before posting keeps at most one refresh pending
            // when several changes arrive before the handler runs.
            mHandler.removeMessages(TIME_FORMAT_CHANGE);
            mHandler.sendEmptyMessageDelayed(TIME_FORMAT_CHANGE, 0);
        }
    }

}
