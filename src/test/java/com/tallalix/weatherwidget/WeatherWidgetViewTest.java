package com.tallalix.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.search.SearchAppViewTest;
import com.tallalix.weatherdata.CityDataHelper;
import com.tallalix.weatherdata.CityIndex;
import com.tallalix.weatherdata.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The weather view the desktop widget opens: it shows the stored weather of the city, and its
 * city search finds a bundled city, stores it and asks for its weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetViewTest {
    private static final String WEATHER = "{\"city\":\"杭州\",\"today\":{\"weather_date\":\"2026/12/13\","
            + "\"weather_description\":\"晴\",\"temp_hign\":12,\"temp_low\":3,\"icon1\":0,\"icon2\":1},\"fivedays\":["
            + "{\"weather_date\":\"2026/12/14\",\"temp_hign\":10,\"temp_low\":2,\"icon1\":1},"
            + "{\"weather_date\":\"2026/12/15\",\"temp_hign\":8,\"temp_low\":1,\"icon1\":7}]}";

    /**
     * Opens the view through the broadcast the widget sends, then finds it among the drag layer's
     * children. Null means it was not added. fiveDays true shows the five-day part, false the city
     * search.
     */
    private static WeatherWidgetView open(Launcher launcher, boolean fiveDays) {
        launcher.sendBroadcast(new Intent("android.intent.action.openweatherview").putExtra("fivedays", fiveDays));
        ShadowLooper.idleMainLooper();
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof WeatherWidgetView) {
                return (WeatherWidgetView) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Home screen started as in the search tests, with one shown city stored under code 101210101.
     */
    private static Launcher startWithCity() {
        Launcher launcher = SearchAppViewTest.startHome();
        ContentValues city = new ContentValues();
        city.put("city", "杭州");
        city.put("code", 101210101);
        city.put("num", 1);
        city.put("display", 1);
        city.put("time", 0);
        new CityDataHelper(launcher).insertOneCity(city);
        return launcher;
    }

    @Test
    public void showsTheStoredWeatherOfTheCity() {
        Launcher launcher = startWithCity();
        // The stored weather is parsed from the same JSON shape the server sends.
        WeatherInfo.saveToDatabase(launcher.getContentResolver(), WeatherInfo.stringToWeatherInfo(WEATHER, 101210101));

        WeatherWidgetView view = open(launcher, true);
        assertEquals("杭州", ((TextView) view.findViewById(R.id.today_weather_city)).getText().toString());
        assertEquals("晴", ((TextView) view.findViewById(R.id.today_weather_type)).getText().toString());
        // Low then high, from the stored 3 and 12.
        assertEquals("3~12℃", ((TextView) view.findViewById(R.id.today_weather_temperature)).getText().toString());
        ImageView icon = (ImageView) view.findViewById(R.id.today_weather_icon);
        // Today's icon codes in WEATHER must map to the sunny drawable.
        assertEquals(R.drawable.weather_type_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view.findViewById(R.id.city_fivedays).getVisibility());

        view.performClick(); // a click on the background closes it
        assertEquals(-1, launcher.getDragLayer().indexOfChild(view));
    }

    @Test
    public void citySearchStoresTheChosenCityAndAsksForItsWeather() {
        Launcher launcher = startWithCity();
        WeatherWidgetView view = open(launcher, false);
        // Opened with fivedays false, the view shows the city search.
        assertEquals(View.VISIBLE, view.findViewById(R.id.city_query).getVisibility());

        ((EditText) view.findViewById(R.id.search_edit)).setText("shenz");
        ListView results = (ListView) view.findViewById(R.id.query_city_list);
        // The pinyin prefix "shenz" matches exactly one bundled city.
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

        // The chosen city is stored first, with its bundled code.
        List<CityIndex> cities = new CityDataHelper(launcher).getAllCityIndexs(launcher.getContentResolver());
        assertEquals("深圳", cities.get(0).getCity());
        assertEquals(101280601, cities.get(0).getCode());
        // Started services are read in order. Entries without an action are skipped until the
        // weather update request.
        Intent service = shadowOf(launcher.getApplication()).getNextStartedService();
        while (service.getAction() == null) { // the home service the Launcher started
            service = shadowOf(launcher.getApplication()).getNextStartedService();
        }
        assertEquals("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY", service.getAction());
        // Choosing a city closes the view.
        assertEquals(-1, launcher.getDragLayer().indexOfChild(view));

        // a city the search does not know
        view = open(launcher, false);
        ((EditText) view.findViewById(R.id.search_edit)).setText("zzz");
        // A query no bundled city matches shows the no_city message.
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_city).getVisibility());
    }
}
