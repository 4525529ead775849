package com.evrovan.sledog.app.notifications.search;

import com.evrovan.sledog.app.search.city.ChooseCityActivity;

/** The city chooser as the notification opens it: one instance (launchMode singleTask). */
public class ChooseCityActivitySingleTask extends ChooseCityActivity {
}
