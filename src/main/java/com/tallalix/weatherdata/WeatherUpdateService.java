/*
 * A background service that refreshes weather for the city now on display, and reports the result
 * in a WEATHER_DATA_CHANGE broadcast limited to this package, with update_result set to 1 or 0. If
 * the provider already holds today's weather for that city, it reports success without going to
 * the network. Otherwise it fetches through DataUtils, and WeatherInfo parses the reply and saves
 * it. onHandleIntent runs on a worker thread, so toasts are posted to a main-looper Handler
 * created in onCreate.
 */
package com.tallalix.weatherdata;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherUpdateService extends IntentService {
    private static final boolean DEBUG = true;
    private static final String TAG = "weatherupdate";
    /**
     * Bound to the main looper in onCreate; PostToast depends on it being set.
     */
    private Handler mHandler;

    public WeatherUpdateService() {
        super("WeatherUpdateService");
    }

    /**
     * A Toast needs a looper thread, so this posts the call to the main thread instead of showing
     * it from the worker.
     */
    private void PostToast(final int resId) {
        this.mHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(WeatherUpdateService.this.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    protected void onHandleIntent(Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "service action " + intent.getAction());
        }
        // Only the city-update action is handled; any other action ends the call with no
        // broadcast.
        if (intent.getAction().equals(WeatherUtils.WIDGET_UPDATE_WEARHER_CITY)) {
            boolean isAutoUpdate = intent.getBooleanExtra("isAutoUpdate", false);
            if (!DataUtils.haveNetwork(getBaseContext())) {
                // With no network, an automatic update ends silently. A user-started one shows a
                // toast and broadcasts update_result 0.
                if (!isAutoUpdate) {
                    PostToast(R.string.no_available_network);
                    Intent dataChangeIntent = new Intent("com.tallalix.homeweather.WEATHER_DATA_CHANGE");
                    dataChangeIntent.setPackage(getPackageName());
                    dataChangeIntent.putExtra("update_result", 0);
                    getBaseContext().sendBroadcast(dataChangeIntent);
                    return;
                }
            } else {
                CityDataHelper helper = new CityDataHelper(getBaseContext());
                ContentResolver contentResolver = getBaseContext().getContentResolver();
                int whichDisplayNow = helper.whichDisplayNow();
                // When today's weather for the displayed city is already stored, success is
                // reported without a fetch.
                if (TodayWeather.hasTodayWeatherFromDatabase(contentResolver, whichDisplayNow)) {
                    if(DEBUG) Log.i(TAG, "No need to update");
                    Intent mIntent = new Intent("com.tallalix.homeweather.WEATHER_DATA_CHANGE");
                    mIntent.setPackage(getPackageName());
                    mIntent.putExtra("update_result", 1);
                    getBaseContext().sendBroadcast(mIntent);
                    return;
                }
                List<CityIndex> listDis = new ArrayList();
                listDis.add(new CityIndex(whichDisplayNow));
                if (listDis == null || listDis.size() == 0) {
                    PostToast(R.string.no_city_to_update);
                    return;
                }
                boolean success = true;
                // Each pass overwrites success, so the broadcast carries the last city's result;
                // the list here holds only the displayed city.
                for (int i = 0; i < listDis.size(); i++) {
                    String result = DataUtils.connectToServer(listDis.get(i).getCode(), null);
                    // A null or empty server reply counts as failure and is never parsed.
                    boolean hasResult = result != null && !"".equals(result);
                    if (hasResult && updateWeatherOfOneCity(result, listDis.get(i).getCode())) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
                Intent mIntent = new Intent("com.tallalix.homeweather.WEATHER_DATA_CHANGE");
                mIntent.setPackage(getPackageName());
                if (success) {
                    mIntent.putExtra("update_result", 1);
                } else {
                    mIntent.putExtra("update_result", 0);
                }
                getBaseContext().sendBroadcast(mIntent);
                if (DEBUG) {
                    Log.i(TAG, "sendBroadcast WEATHER_DATA_CHANGE");
                }
            }
        }
    }

    /**
     * Parses the raw reply for cityCode and saves it through the content resolver. Returns false
     * only when parsing yields no WeatherInfo.
     */
    public boolean updateWeatherOfOneCity(String result, int cityCode) {
        if (DEBUG) {
            Log.i(TAG, "result=" + result);
        }
        WeatherInfo info = DataUtils.handleData(result, cityCode);
        if (DEBUG) {
            Log.i(TAG, "info=" + info);
        }
        if (info == null) {
            return false;
        }
        WeatherInfo.saveToDatabase(getBaseContext().getContentResolver(), info);
        return true;
    }
}
