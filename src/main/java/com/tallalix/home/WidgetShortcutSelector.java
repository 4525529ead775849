/*
 * Provides a BaseAdapter of installed widgets as icon-and-title rows. The constructor reads the
 * text style, creates the adapter and loads providers, using the same preferred-order scan as
 * WidgetPreviewSelector. Each widget info goes into the adapter and into mHashMapInfo under its
 * provider class name. getView tags each row with its info; a click adds that widget to the
 * current workspace screen, and a long click goes to the launcher. reset() empties the adapter's
 * list and reloads it; mHashMapInfo keeps its keys, and each reload replaces the values for class
 * names seen again.
 */
package com.tallalix.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WidgetShortcutSelector {
	private final static String TAG = "WidgetShortcutSelector";
	private final static boolean DEBUG = false;
	private final static String VENDING = "com.android.vending";
	/**
	 * Entries are keyed by provider class name only. Two providers with the same class name in
	 * different packages share one key, and the one loaded later wins.
	 */
	public HashMap mHashMapInfo = new HashMap();
	private Launcher mLauncher;
	private SelectorAdapter mCommonAdapter;
	private float mTextSize;
	private int mTextColor;

	/**
	 * The listener acts only on views tagged with widget info, which getView sets on every row it
	 * returns.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof TallalixPendingAddWidgetInfo) {
				TallalixPendingAddWidgetInfo info = (TallalixPendingAddWidgetInfo)tag;
				mLauncher.addAppWidgetFromDrop(info, LauncherSettings.Favorites.CONTAINER_DESKTOP, mLauncher.getCurrentWorkspaceScreen(), null, null);
			}
		}
	};

	public WidgetShortcutSelector(Launcher launcher) {
		mLauncher = launcher;
		// Text color and size are read once here and then applied to every row.
		mTextColor = mLauncher.getResources().getColor(R.color.widget_icon_text_color);
		mTextSize = mLauncher.getResources().getDimensionPixelOffset(
				R.dimen.widget_icon_text_size);

		mCommonAdapter = new SelectorAdapter();

		loadAllAppWidget();
	}
	
	/**
	 * Returns null when there is no launcher. A null bitmap leaves the row without a top drawable.
	 * The title goes through getStandardString with a paint that has the row's color and size, and
	 * the returned text is what the row shows.
	 */
	private View createWidgetShortcut(ViewGroup parent, Bitmap bitmap,CharSequence title) {
		BubbleTextView shortcut = null;
		if(mLauncher == null){
			return null ;
		}

		shortcut = (BubbleTextView) LayoutInflater.from(
				mLauncher).inflate(R.layout.widget_shortcut, parent, false);
		ImageView icon = new ImageView(mLauncher);
		if (bitmap != null) {
			shortcut.setCompoundDrawablesWithIntrinsicBounds(null,
					new FastBitmapDrawable(bitmap), null, null);
		}
		icon.setImageBitmap(bitmap);
		if (title != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(mTextColor);
			paint.setTextSize(mTextSize);
			title = mLauncher.getStandardString(91, title.toString(), paint);
			shortcut.setText(title);
			shortcut.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			shortcut.setTextColor(mTextColor);
			// The shadow uses the same color as the text.
			shortcut.setShadowLayer(0.1f, 0, 0, mTextColor);
		}
		shortcut.setDarkEffectListener(mLauncher.getDarkEffectListener());
		return shortcut;
	}

	private void addWidgetInfo(TallalixPendingAddWidgetInfo widgetInfo) {
		mCommonAdapter.add(widgetInfo);
		// Listeners are notified once for each widget added, not once per load.
		mCommonAdapter.notifyDataSetChanged();
	}

	/**
	 * This uses the same ordering as WidgetPreviewSelector: for each package in
	 * R.array.widget_display, the first matching provider moves to the front; the rest keep their
	 * order, and providers whose package equals VENDING are dropped when passed.
	 */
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
		for (int i = 0; i < prefferredOrder.length; i++) {
			for (int j = 0; j < count; j++) {
				if (apps.size() > j) {
					info = apps.get(j);
					packageName = info.provider.getPackageName();
					if (packageName.equals(prefferredOrder[i])) {
						widgets.add(info);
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

		widgets.addAll(apps);
		TallalixPendingAddWidgetInfo tempAddWidgetInfo = null;
		String[] ourDefaultWidgetName = mLauncher.getResources().getStringArray(R.array.tallalix_widget);
		int size = widgets.size();
		for (int j = 0; j < size; j++) {
			info = widgets.get(j);
			tempAddWidgetInfo = new TallalixPendingAddWidgetInfo(info);
			ComponentName cn = info.provider;
			String className = cn.getClassName();

			if (DEBUG)
				Log.d(TAG, "||||||||||||||||||||||||||||||" + className);

			tempAddWidgetInfo.title = info.label;
			if (info.icon != 0) {
				tempAddWidgetInfo.icon = info.icon;
			} else {
				continue;
			}
			for (int i = 0; i < ourDefaultWidgetName.length; i++) {

				if (ourDefaultWidgetName[i]
						.equals(info.provider.getPackageName())) {
					break;
				}
			}

			// isPhoneStyle is false for every loaded widget, and getView passes it on when it
			// builds the icon bitmap.
			tempAddWidgetInfo.isPhoneStyle = false;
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

			addWidgetInfo(tempAddWidgetInfo);
			// The map entry is written after the adapter add, so both hold the same info object.
			mHashMapInfo.put(className, tempAddWidgetInfo);
		}
	}

	public BaseAdapter getAdapter() {
		return mCommonAdapter;
	}

	@SuppressWarnings("unchecked")
	class SelectorAdapter extends BaseAdapter {
		private ArrayList<TallalixPendingAddWidgetInfo> mWidgetInfoList = new ArrayList();

		public SelectorAdapter() {
		}

		public void add(TallalixPendingAddWidgetInfo fpai) {
			mWidgetInfoList.add(fpai);
		}

		public void clear() {
			mWidgetInfoList.clear();
		}

		@Override
		public int getCount() {
			return mWidgetInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mWidgetInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID, so IDs change whenever the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TallalixPendingAddWidgetInfo info = mWidgetInfoList.get(position);
			View row = null;
			// A recycled row is reused only when it already shows this widget; otherwise a new
			// row is built so the icon and title match the tag and listeners set below.
			if (convertView == null || convertView.getTag() != info) {
				// The icon is loaded from the provider package's resources; when that yields null,
				// the model's fallback icon is used instead.
				Drawable packageDrawable = mLauncher.getPackageManager()
						.getDrawable(info.componentName.getPackageName(),
								info.icon, null);
				Bitmap preview = null;
				if (packageDrawable != null) {
					preview = Utilities.createIconBitmap(packageDrawable,
							mLauncher, info.isPhoneStyle, -1);
				} else {
					preview = mLauncher.getModel().getFallbackIcon();
				}

				row = createWidgetShortcut(parent, preview, info.title);
			} else {
				row = convertView;
			}
			// The calendar widget's day is split into two digits: day 27 gives 2 and 7, and day 5
			// gives 0 and 5. This runs for reused rows too, so the digits are refreshed on every
			// bind.
			if (("com.tallalix.widget.newcalendar").equals(
					info.componentName.getPackageName())) {
				int day = mLauncher.getDateDay();
				info.recordDayFirst = day / 10;
				info.recordDaySecond = day % 10;
			}
			row.setOnClickListener(mOnClickListener);
			// Long clicks are handled by the launcher itself.
			row.setOnLongClickListener(mLauncher);
			row.setHapticFeedbackEnabled(false);
			row.setTag(info);
			return row;
		}
	}

	/**
	 * Only the adapter list is cleared before reloading; the reload notifies the adapter as each
	 * item is added.
	 */
	public void reset() {
		mCommonAdapter.clear();
		loadAllAppWidget();
	}
}
