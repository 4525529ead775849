/*
 * Loads every installed widget provider on the calling thread, reorders the list, and adds a
 * preview for each provider that has an icon through addPreivew. Only the call for the final list
 * entry passes isLast as true. Ordering puts, for each package named in R.array.widget_display,
 * the first matching provider in front; the remaining providers follow in their original order.
 */
package com.tallalix.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.util.Log;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetPreviewSelector extends PreviewSelector {
	private final static String TAG = "WidgetPreviewSelector";
	private final static boolean DEBUG = false;
	private final static String VENDING = "com.android.vending";

	public WidgetPreviewSelector(Launcher launcher) {
		super(launcher);
	}

	/**
	 * This wraps the widget info in a preview item and forwards the isLast flag unchanged.
	 */
	private void addWidgetInfo(TallalixPendingAddWidgetInfo widgetInfo,
			boolean isLast) {
		addPreivew(PreviewUtils.createPreviewFromAppWidgetInfo(widgetInfo,
				mLauncher), isLast);
	}

	private void loadAllAppWidget() {
		
		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(mLauncher.getApplicationContext());
		List<AppWidgetProviderInfo> apps = Utilities.getAllAppWidgetsProviders(
				mLauncher.getApplicationContext(), widgetManager);
		int count = apps.size();
		List<AppWidgetProviderInfo> widgets = new ArrayList<AppWidgetProviderInfo>();

		String[] prefferredOrder = mLauncher.getResources().getStringArray(
				R.array.widget_display);
		String packageName;
		AppWidgetProviderInfo info = null;
		// Example: the preferred order is [A, B] and providers are [X(C), Y(B), Z(A)]. The scan
		// for A reaches Z, so widgets becomes [Z] and apps becomes [X, Y]. The scan for B takes Y,
		// and X is appended last, giving [Z, Y, X]. Only the first match per package name moves,
		// and providers whose package equals VENDING are dropped whenever the scan passes them.
		for (int i = 0; i < prefferredOrder.length; i++) {
			for (int j = 0; j < count; j++) {
				if (apps.size() > j) {
					info = apps.get(j);
					packageName = info.provider.getPackageName();
					if (packageName.equals(prefferredOrder[i])) {
						widgets.add(info);
						// Removing the match and decrementing count keeps the bound in step with
						// the shrinking list.
						apps.remove(j);
						count--;
						break;
					} else if (VENDING.equals(packageName)) {
						apps.remove(j);
						count--;
					}
				} else {
					break;
				}
			}
		}

		// Providers not claimed by the preferred order keep their original relative order.
		widgets.addAll(apps);
		TallalixPendingAddWidgetInfo tempAddWidgetInfo = null;
		String[] ourDefaultWidgetName = mLauncher.getResources()
				.getStringArray(R.array.tallalix_widget);
		int size = widgets.size();
		for (int j = 0; j < size; j++) {
			info = widgets.get(j);
			tempAddWidgetInfo = new TallalixPendingAddWidgetInfo(info);
			ComponentName cn = info.provider;
			String className = cn.getClassName();

			if (DEBUG)
				Log.d(TAG, "||||||||||||||||||||||||||||||" + className);

			tempAddWidgetInfo.title = info.label;
			// A provider without an icon is skipped, so if the last entry has none, no call gets
			// isLast true.
			if (info.icon != 0) {
				tempAddWidgetInfo.icon = info.icon;
			} else {
				continue;
			}
			for (int i = 0; i < ourDefaultWidgetName.length; i++) {

				if (ourDefaultWidgetName[i].equals(info.provider
						.getPackageName())) {
					break;
				}
			}

			tempAddWidgetInfo.minWidth = info.minWidth;
			tempAddWidgetInfo.minHeight = info.minHeight;
			if (DEBUG) {
				Log.d(TAG, "loadAllAppWidget info.minWidth= " + info.minWidth);
				Log.d(TAG, "loadAllAppWidget info.minHeight= " + info.minHeight
						+ "\n");

			}

			tempAddWidgetInfo.componentName = info.provider;
			tempAddWidgetInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
			tempAddWidgetInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

			int[] spans = mLauncher.getSpanForWidget(tempAddWidgetInfo, null);
			tempAddWidgetInfo.spanX = spans[0];
			tempAddWidgetInfo.spanY = spans[1];
			if (DEBUG) {
				Log.d(TAG, "loadAllAppWidget spanX = " + tempAddWidgetInfo.spanX);
				Log.d(TAG, "loadAllAppWidget spanY = " + tempAddWidgetInfo.spanY
						+ "\n");
			}

			// isLast is true only for the final index of widgets.
			addWidgetInfo(tempAddWidgetInfo, j == size - 1);
		}
	}

	@Override
	protected void loadPreivew() {
		loadAllAppWidget();
	}
}
