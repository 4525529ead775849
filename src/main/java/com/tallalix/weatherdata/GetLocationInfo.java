/*
 * Asks the Baidu location client for the device's position and turns the resolved city into a
 * stored, displayed city row. The constructor configures and starts the LocationClient, and each
 * callback to MyLocationListenner trims the city and province names. It then looks up a city code
 * first through CityDataHelper and then through ProvinceDataHelper's city.db, and writes the row
 * back through CityDataHelper. Success or failure is reported through the LocationActionListener
 * passed to setListener, which the callback calls with no null check. stopGetLocation undoes the
 * registration and start done in the constructor.
 */
package com.tallalix.weatherdata;

import android.content.ContentValues;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tallalix.freemelite.R;

public class GetLocationInfo {
    private LocationClient mLocationClient = null;
    private MyLocationListenner myListener = new MyLocationListenner();
    private Context mContext;
    private CityDataHelper dataHelper = null;
    private ProvinceDataHelper proDataHelper = null;
    private final static String TAG = "homeweather";
    private final static boolean DEBUG = false;
    private LocationActionListener mListener = null;
    /**
     * Counts the re-requests made after a location arrives without a city; it is reset to 0 once a
     * failure is reported.
     */
    private int mReTryCount = 0;

    /**
     * Location requests begin as soon as the object is built, so setListener has to be called
     * before the first callback can arrive.
     */
    public GetLocationInfo(Context context) {
        mContext = context;
        mLocationClient = new LocationClient(context);
        setLocationOption();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Any exception while reading the location service, including a null LocationManager, makes
     * this return false, and GPS is then left off in the options.
     */
    private boolean isGpsEnable() {
        boolean isGpsEnabled = false;
        try {
            LocationManager locManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return isGpsEnabled;
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        boolean isGpsEnable = isGpsEnable();
        option.setOpenGps(isGpsEnable);// 是否打开gps进行定位
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        int span = 0;
        try {
            span = Integer.parseInt("0");
        } catch (Exception e) {
        }
        option.setScanSpan(span);
        option.disableCache(true);
        mLocationClient.setLocOption(option);
    }

    public void setListener(LocationActionListener listener) {
        mListener = listener;
    }

    public class MyLocationListenner implements BDLocationListener {
        /**
         * Holds the code from the most recent lookup; -1 means that lookup found no match.
         */
        int cityCode = -1;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                mListener.getLocationResult(false);
                return;
            } else {
                String city = location.getCity();
                String province = location.getProvince();
                // A location with no city triggers another request. For example, three city-less
                // callbacks raise mReTryCount from 0 to 3, and the fourth one reports failure and
                // resets the count to 0.
                if (null == city) {
                    if (mReTryCount >= 3) {
                        mListener.getLocationResult(false);
                        mReTryCount = 0;
                    } else {
                        mLocationClient.requestLocation();
                        mReTryCount++;
                    }

                    return;
                } else {
                    proDataHelper = new ProvinceDataHelper(mContext); // 省市信息数据库
                    dataHelper = new CityDataHelper(mContext); // 天气信息数据库
                    int hasData = -1;

                    if (!TextUtils.isEmpty(city)) {
                        // Both names drop their final character before lookup, so a name of n
                        // characters is matched by its first n-1 characters.
                        String cityName = city.substring(0, city.length() - 1);
                        String provinceName = province.substring(0, province.length() - 1);
                        // The first lookup goes through CityDataHelper's content resolver; a hit
                        // means the city is already stored and only needs its flags set, which the
                        // else branch below does.
                        cityCode = CityDataHelper.getCodeWithCityName(mContext.getContentResolver(),
                                cityName);
                        Log.i("homeweather", "cityCode = " + cityCode);

                        if (-1 == cityCode) {
                            // The fallback lookup searches the read-only city.db by exact city
                            // name.
                            cityCode = proDataHelper.getCityCodeWithOneCityName(cityName);
                            if (-1 == cityCode) {
                                // 地址中包含指定的城市名时，改用该城市的代码
                                String changeLocationCityName = mContext
                                        .getString(R.string.change_location_cityname);
                                // As a last resort, if the full address string contains the
                                // change_location_cityname resource, that city's code is used in
                                // place of the located one; otherwise failure is reported and a
                                // toast is shown.
                                if (location != null
                                        && location.getAddrStr().indexOf(changeLocationCityName) > -1) {
                                    cityCode = proDataHelper
                                            .getCityCodeWithOneCityName(changeLocationCityName);
                                } else {
                                    mListener.getLocationResult(false);
                                    Toast.makeText(mContext,
                                            mContext.getString(R.string.auto_position_fail),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // A getCityCount result of -1 selects insertOneCity; any other value
                            // makes the row update through updateCity with the same values.
                            hasData = dataHelper.getCityCount(mContext.getContentResolver());
                            dataHelper.ModifyDisplayCity(mContext.getContentResolver()); // 代表位置的城市变展示城市
                            Log.i(TAG, "cityCode1 = " + cityCode);
                            ContentValues cityCv = new ContentValues();
                            cityCv.put("city", cityName); // 城市名字
                            cityCv.put("province", provinceName); // 省份名字
                            cityCv.put("code", cityCode); // 城市代码
                            // num is set one past the current maximum, for example 4 when the
                            // highest stored num is 3, so the located city sorts after the
                            // existing ones.
                            cityCv.put("num",
                                    dataHelper.getMaxNumOfCityInfo() + 1);
                            cityCv.put("display", 1);// 代表位置的城市可以被展示
                            cityCv.put("time", 0);
                            cityCv.put("location", 1);
                            if(-1 == hasData)
                            {
                                dataHelper.insertOneCity(cityCv);
                            }else {
                                dataHelper.updateCity(cityCv);
                            }
                            
                        } else {
                            // The city is already known, so only the location and display flags
                            // are written to the row with this code.
                            dataHelper.ModifyDisplayCity(mContext.getContentResolver()); // 代表位置的城市变展示城市
                            ContentValues cityCv = new ContentValues();
                            cityCv.put("location", 1);
                            cityCv.put("display", 1);// 代表位置的城市可以被展示
                            dataHelper.updateDisplayCity(cityCv, cityCode);
                        }
                        // Reached after either the insert or update path or the flag update, so
                        // success is reported once per resolved city.
                        mListener.getLocationResult(true);
                    } else {
                        mListener.getLocationResult(false);
                    }
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Does nothing when there is no client; otherwise it unregisters the listener before stopping
     * the client.
     */
    public void stopGetLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }

    public interface LocationActionListener {
        void getLocationResult(boolean result);
    }

}
