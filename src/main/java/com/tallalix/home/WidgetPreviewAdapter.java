/*
 * Builds the widget picker list: the constructor puts two fixed entries first and then starts a
 * background task that turns installed widget providers into preview items. The task collects its
 * items in a private list during doInBackground and merges them into mPreviewList only in
 * onPostExecute, on the UI thread. The adapter is told about the change only when the widget tab
 * is the current one. recycle() cancels a loader that is still running, and the task's onCancelled
 * in turn recycles the adapter while its list still exists.
 */
package com.tallalix.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetPreviewAdapter extends PreviewAdapter {

	/**
	 * This holds the loader started by the one-argument constructor. recycle() sets it back to
	 * null once it has cancelled it, so a later recycle() skips the cancel.
	 */
	private WidgetPreviewLoader mWidgetPreviewLoader = null;

	public WidgetPreviewAdapter(Launcher launcher) {
		super(launcher);
		// Both fixed entries are added before the loader runs, so loaded widgets always come after
		// them.
		mPreviewList.add(createMorePreview());
		mPreviewList.add(createShortcutPreview());

		// load all widget for preview
		if (null == mWidgetPreviewLoader) {
			// Any exception thrown while creating or starting the task is swallowed. The adapter
			// then holds only the two fixed entries.
			try {
				mWidgetPreviewLoader = new WidgetPreviewLoader();
				mWidgetPreviewLoader.execute();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * This constructor reuses a list built elsewhere; it adds no fixed entries and starts no
	 * loader.
	 */
	public WidgetPreviewAdapter(ArrayList<PreviewItem> previewList,
			Launcher launcher) {
		super(previewList, launcher);
	}

	/**
	 * Loads widget previews off the UI thread; they are added to mPreviewList and the adapter is
	 * told about the new items in onPostExecute.
	 */
	class WidgetPreviewLoader extends AsyncTask<Void, Void, Void> {

		/**
		 * This list is filled on the worker thread and read only in onPostExecute. mPreviewList is
		 * therefore changed only on the UI thread.
		 */
		private final ArrayList<PreviewItem> mLoadedList = new ArrayList<PreviewItem>();

		@Override
		protected Void doInBackground(Void... arg0) {

			if (!isCancelled()) {
				Log.e(TAG, "doInBackground "+System.currentTimeMillis());
				AppWidgetManager widgetManager = AppWidgetManager
						.getInstance(mLauncher.getApplicationContext());
				List<AppWidgetProviderInfo> allWidget = Utilities
						.getAllAppWidgetsProviders(
								mLauncher.getApplicationContext(), widgetManager);
				int count = allWidget.size();
				TallalixPendingAddWidgetInfo tempAddWidgetInfo = null;

				for (int i = 0; i < count; i++) {
					AppWidgetProviderInfo provider = allWidget.get(i);
					tempAddWidgetInfo = new TallalixPendingAddWidgetInfo(provider);
					tempAddWidgetInfo.title = provider.label;

					// A provider with no icon resource gets no preview item at all.
					if (provider.icon != 0) {
						tempAddWidgetInfo.icon = provider.icon;
					} else {
						if (DEBUG)
							Log.d(TAG, "Can't load icon drawable 0x"
									+ Integer.toHexString(provider.icon)
									+ "for provider:"
									+ provider.provider);
						continue;
					}
					tempAddWidgetInfo.minWidth = provider.minWidth;
					tempAddWidgetInfo.minHeight = provider.minHeight;
					if (DEBUG) {
						Log.d(TAG,
								"loadAllAppWidget provider.minWidth= "
										+ provider.minWidth);
						Log.d(TAG,
								"loadAllAppWidget provider.minHeight= "
										+ provider.minHeight + "\n");

					}

					tempAddWidgetInfo.componentName = provider.provider;
					tempAddWidgetInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
					tempAddWidgetInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

					// The launcher works out the span array; index 0 is the X span and index 1 is
					// the Y span. getMinSpanForWidget below follows the same layout.
					int[] spans = mLauncher.getSpanForWidget(
							tempAddWidgetInfo, null);
					tempAddWidgetInfo.spanX = spans[0];
					tempAddWidgetInfo.spanY = spans[1];

					int[] minSpans = mLauncher.getMinSpanForWidget(
							tempAddWidgetInfo, null);
					tempAddWidgetInfo.minSpanX = minSpans[0];
					tempAddWidgetInfo.minSpanY = minSpans[1];

					if (DEBUG) {
						Log.d(TAG, "loadAllAppWidget spanX = "
								+ tempAddWidgetInfo.spanX);
						Log.d(TAG, "loadAllAppWidget spanY = "
								+ tempAddWidgetInfo.spanY + "\n");
					}

					// Cancellation is checked again for each item so that a task cancelled by
					// recycle() stops loading items for a list that is being recycled.
					boolean isCanceled = isCancelled();
					if (!isCanceled && mPreviewList != null) {
						// add this item to preview list
						mLoadedList.add(PreviewUtils.createPreviewFromAppWidgetInfo(
								tempAddWidgetInfo, mLauncher));
					}
				}
				return null;
			}

			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onCancelled(Void result) {
			// The adapter is recycled only while its list is still present.
			if (mPreviewList != null) {
				recycle();
			}
			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mPreviewList != null) {
				mPreviewList.addAll(mLoadedList);
				createRecommendItem(mPreviewList);
			}
			// Items are merged whatever the tab, but views refresh only when the widget tab is
			// showing.
			if (isCurrentTogState(Launcher.Tog_title.WIDGET)) {
				notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * The mMoreAction value is what WidgetPreviewItem.handleOnClick hands to isMorePreview and
	 * isShortcutPreview to choose its action. Long click is turned off for both fixed entries.
	 */
	private WidgetPreviewItem createMorePreview() {
		WidgetPreviewItem preview = new WidgetPreviewItem();
		preview.mThumbnail = mLauncher.getResources().getDrawable(
				R.drawable.ic_select_widget);
		preview.mTitle = mLauncher.getString(R.string.widgets_tab_label);
		preview.setLauncher(mLauncher);
		preview.mInUsing = false;
		preview.mMoreAction = "more";
		preview.mIsCanLongClick = false;
		return preview;
	}

	private WidgetPreviewItem createShortcutPreview() {
		WidgetPreviewItem preview = new WidgetPreviewItem();
		preview.mThumbnail = mLauncher.getResources().getDrawable(
				R.drawable.ic_select_shortcut);
		preview.mTitle = mLauncher.getString(R.string.shortcut_more);
		preview.setLauncher(mLauncher);
		preview.mInUsing = false;
		preview.mMoreAction = "shortcut";
		preview.mIsCanLongClick = false;
		return preview;
	}

	private void createRecommendItem(ArrayList<PreviewItem> previewList) {
	}

	@Override
	public void recycle() {
		// Only a loader that is not already cancelled is cancelled here, with interruption
		// allowed. super.recycle() runs in every case.
		if (mWidgetPreviewLoader != null && mWidgetPreviewLoader.isCancelled() == false) {
			mWidgetPreviewLoader.cancel(true);

			mWidgetPreviewLoader = null;
		}
		super.recycle();
	}
}
