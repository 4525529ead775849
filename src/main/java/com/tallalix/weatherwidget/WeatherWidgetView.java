/*
 * Builds the weather card that the Launcher shows: today's weather for the first stored city, plus
 * a five-day panel and a city search panel that it toggles. The constructor treats the context as
 * the Launcher, inflates the card layout and calls initView. initView finds the two child panels,
 * hands itself to CityQueryView so that panel can reach the Launcher, wires the click listeners,
 * and fills today's city, icon, description and temperature from the database. A click on the card
 * itself asks the Launcher to remove it.
 */
package com.tallalix.weatherwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.weatherdata.CityDataHelper;
import com.tallalix.weatherdata.CityIndex;
import com.tallalix.weatherdata.TodayWeather;
import com.tallalix.weatherdata.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherWidgetView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "weatherWidgetView";

	private CityQueryView cityQueryView;
	private CityFiveDaysView fiveDaysView;
  private View myView;
  /**
   * Reached by CityQueryView through getLauncher; setLauncher can replace it.
   */
  private Launcher mLauncher;

	public WeatherWidgetView(Context context) {
		super(context);
    // The context must be a Launcher, otherwise the cast throws.
    mLauncher = (Launcher) context;
    // Clicks that no child handles reach this listener and close the card.
    setOnClickListener(this);

		myView = LayoutInflater.from(context).inflate(R.layout.city_widget_weather_layout, null);
		addView(myView);
    initView(context);
	}

  public static WeatherWidgetView fromXml(Context context) {
    // Builds the view through the constructor, which inflates the layout as its child.
    return new WeatherWidgetView(context);
  }

  public Launcher getLauncher() {
    return mLauncher;
  }

  /**
   * Closes the card through the Launcher.
   */
  public void onClick(View view) {
    mLauncher.removeWeatherWidgetView();
  }  
	
	public void setLauncher(Launcher launcher) {
	    mLauncher = launcher;
	}
	
  private void initView(Context context) {
    // Both panels are created by layout inflation, each with its constructor that takes a Context
    // and an AttributeSet.
    fiveDaysView = (CityFiveDaysView)findViewById(R.id.city_fivedays);
    cityQueryView = (CityQueryView)findViewById(R.id.city_query);
    // Must run before the user can click in the query panel, whose handlers dereference this
    // reference.
    cityQueryView.setWidgetView(this);
    ImageView todayView = (ImageView)findViewById(R.id.today_weather_icon);
    LinearLayout cityArea = (LinearLayout)findViewById(R.id.city_area);
    // The today icon opens the five-day panel, and the city area opens the search panel.
    todayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i(TAG, "showFiveDays");
          showFiveDays(true);
      }
    });
    cityArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i(TAG, "showFiveDays");
          showFiveDays(false);
      }
    });
    ContentResolver resolver = context.getContentResolver();
    CityDataHelper cityDataHelper = new CityDataHelper(context);
    List<CityIndex> cityList = new ArrayList<CityIndex>();
    // The empty list created above is replaced right away by the helper's result.
    cityList = cityDataHelper.getAllCityIndexs(resolver);
    if (cityList != null) {
        // Like CityFiveDaysView, only the first stored city is shown.
        int cityCode = cityList.get(0).getCode();
        String city = cityList.get(0).getCity();
        TextView todayCityView = (TextView) findViewById(R.id.today_weather_city);
        todayCityView.setText(city);
        TodayWeather todayWeather = TodayWeather.readTodayWeatherFromDatabase(resolver, cityCode);
        // Without a stored record for today, the icon and texts keep their layout defaults.
        if (todayWeather != null) {
            int icon = WeatherUtils.getWeatherTypePreview(todayWeather.getIcon1(), todayWeather.getIcon2());
            // A low of 3 and a high of 12 give "3~12℃".
            String tempString = todayWeather.getTempLow() + "~" + todayWeather.getTempHign() + "℃";
            String weatherTypeString = todayWeather.getWeatherDescription();
            todayView.setImageResource(icon);
            TextView todayTypeView = (TextView) findViewById(R.id.today_weather_type);
            todayTypeView.setText(weatherTypeString);
            TextView todayTempView = (TextView) findViewById(R.id.today_weather_temperature);
            todayTempView.setText(tempString);
        }
    }
  }

    /**
     * Exactly one of the two panels is visible after each call: true shows the five days, false
     * shows the search.
     */
    public void showFiveDays(boolean isOpen) {
        if (isOpen) {
            fiveDaysView.setVisibility(View.VISIBLE);
            cityQueryView.setVisibility(View.GONE);
        } else {
            fiveDaysView.setVisibility(View.GONE);
            cityQueryView.setVisibility(View.VISIBLE);
        }
    }
}
