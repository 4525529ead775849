/*
 * Shows a short forecast for the first stored city: the constructor inflates the five-day layout
 * and then fills it from the database. initView takes the first CityIndex that CityDataHelper
 * returns and reads that city's FiveDaysWeather through the ContentResolver. It then writes the
 * date, description, temperature range and icon of the first three days into the three day slots.
 * The view fills itself only once, at construction, so later weather changes appear only when a
 * new instance is built.
 */
package com.tallalix.weatherwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.weatherdata.CityDataHelper;
import com.tallalix.weatherdata.CityIndex;
import com.tallalix.weatherdata.CommonDaysWeather;
import com.tallalix.weatherdata.FiveDaysWeather;
import com.tallalix.weatherdata.WeatherUtils;

import java.util.List;

public class CityFiveDaysView extends RelativeLayout {
  /**
   * Reads the stored city list that picks which city's forecast is shown.
   */
  private CityDataHelper cityDataHelper;
  private ContentResolver resolver;
  private View myView;
  private TextView date1;
  private TextView date2;
  private TextView date3;
  private TextView weatherType1;
  private TextView weatherType2;
  private TextView weatherType3;
  private TextView temp1;
  private TextView temp2;
  private TextView temp3;
  private ImageView icon1;
  private ImageView icon2;
  private ImageView icon3;

  public CityFiveDaysView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflated without a parent and then added as the only child, so every findViewById below
    // searches this layout.
    myView = LayoutInflater.from(context).inflate(R.layout.five_days_layout, null);
    addView(myView);
    resolver = context.getContentResolver();
    cityDataHelper = new CityDataHelper(context);
    initView(context);
  }

  private void initView(Context context) {
    List<CityIndex> cityList = cityDataHelper.getAllCityIndexs(resolver);

    // With no stored cities, the layout stays as inflated and none of the view fields are looked
    // up.
    if (cityList == null) {
      return;
    }

    // Only the first city in the list is used.
    int cityCode = cityList.get(0).getCode();
    FiveDaysWeather fiveDaysWeather = FiveDaysWeather.readFiveDaysWeatherFromDatabase(resolver, cityCode);
    if (fiveDaysWeather == null) {
      Log.e("Launcher", "fiveDaysWeather is null");
      return;
    }
    List<CommonDaysWeather> daysWeathers = fiveDaysWeather.getWeathers();

    // The forecast list must hold at least five entries even though only three are shown; with
    // four, for example, the method returns before any text is set.
    if (daysWeathers.size() < 5) {
      Log.e("Launcher", "weathers size is " + daysWeathers.size());
      return;         // index out of bound if day of weathers less than 5
    }

    date1 = (TextView) myView.findViewById(R.id.day1_date);
    date2 = (TextView) myView.findViewById(R.id.day2_date);
    date3 = (TextView) myView.findViewById(R.id.day3_date);
    weatherType1 = (TextView) myView.findViewById(R.id.day1_weather_type);
    weatherType2 = (TextView) myView.findViewById(R.id.day2_weather_type);
    weatherType3 = (TextView) myView.findViewById(R.id.day3_weather_type);
    temp1 = (TextView) myView.findViewById(R.id.day1_temp);
    temp2 = (TextView) myView.findViewById(R.id.day2_temp);
    temp3 = (TextView) myView.findViewById(R.id.day3_temp);
    icon1 = (ImageView) myView.findViewById(R.id.day1_weather_icon);
    icon2 = (ImageView) myView.findViewById(R.id.day2_weather_icon);
    icon3 = (ImageView) myView.findViewById(R.id.day3_weather_icon);

    CommonDaysWeather weather1 = daysWeathers.get(0);
    CommonDaysWeather weather2 = daysWeathers.get(1);
    CommonDaysWeather weather3 = daysWeathers.get(2);
    CommonDaysWeather weather4 = daysWeathers.get(3);
    CommonDaysWeather weather5 = daysWeathers.get(4);

    // substring(5) drops the first five characters of the stored date, so a nine-character date
    // string keeps its last four.
    String dateString = weather1.getWeatherDate();
    date1.setText(dateString.substring(5));
    weatherType1.setText(weather1.getWeatherDescription());
    temp1.setText(weather1.getTempRange());
    // The icon comes from both of the day's icon values, combined by WeatherUtils into one
    // drawable resource.
    icon1.setImageResource(WeatherUtils.getWeatherTypePreview(weather1.getIcon1(), weather1.getIcon2()));

    dateString = weather2.getWeatherDate();
    date2.setText(dateString.substring(5));
    weatherType2.setText(weather2.getWeatherDescription());
    temp2.setText(weather2.getTempRange());
    icon2.setImageResource(WeatherUtils.getWeatherTypePreview(weather2.getIcon1(), weather2.getIcon2()));

    dateString = weather3.getWeatherDate();
    date3.setText(dateString.substring(5));
    weatherType3.setText(weather3.getWeatherDescription());
    temp3.setText(weather3.getTempRange());
    icon3.setImageResource(WeatherUtils.getWeatherTypePreview(weather3.getIcon1(), weather3.getIcon2()));
  }
}
