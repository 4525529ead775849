/*
 * Fills a preview list with the private page widgets the launcher can add, loading them in a
 * background AsyncTask that the launcher-only constructors start. The worker builds a
 * TallalixPendingAddWidgetInfo and a preview item for each provider that has an icon and queues
 * them in mPendingItems. The main-thread callbacks move the queued items into mPreviewList and
 * refresh the adapter. A coming-soon tile is appended last once loading finishes. recycle cancels
 * a running loader before the base adapter releases its state.
 */
package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.List;

public class PrivatePagePreviewAdapter extends PreviewAdapter {

	public static final String NEWS_PAGE_WIDGET_CLASSENAME = "com.tallalix.widget.newspage.PrivateNewsWidgetProvider";
	public boolean mIsFirst = false;
	private PrivatePagePreviewLoader mPrivatePagePreviewLoader = null;

	/**
	 * Passes isFirst as false, so this constructor also starts the loader.
	 */
	public PrivatePagePreviewAdapter(Launcher launcher) {
		this(launcher, false);
	}

	public PrivatePagePreviewAdapter(Launcher launcher, boolean isFirst) {
		super(launcher);
		this.mIsFirst = isFirst;
		ONCE_FRESH_COUNT = 10;
		// The field initializer has just set this to null, so every instance built this way starts
		// a loader. If starting fails, the error is printed and no loader is left.
		if (mPrivatePagePreviewLoader == null) {
			try {
				mPrivatePagePreviewLoader = new PrivatePagePreviewLoader();
				mPrivatePagePreviewLoader.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps an existing preview list and starts no loader.
	 */
	public PrivatePagePreviewAdapter(ArrayList<PreviewItem> previewList,
			Launcher launcher) {
		super(previewList, launcher);
	}

	/**
	 * Appends a tile with the coming-soon label and image, with its label hidden. It does nothing
	 * without a launcher.
	 */
	private void addComingSoonPreview() {
		if (mLauncher != null) {
			Resources res = mLauncher.getResources();
			String prevLabel = res.getString(R.string.olab_coming_soon);
			Drawable icon = res
					.getDrawable(R.drawable.preview_olab_coming_soon);
			PrivatePagePreviewItem item = new PrivatePagePreviewItem(prevLabel,
					icon);
			item.mIsNeedShowLabel = false;
			item.setLauncher(mLauncher);
			mPreviewList.add(item);
		}
	}

	class PrivatePagePreviewLoader extends AsyncTask<Void, Void, Void> {
		/**
		 * The worker thread and the main thread both touch this list, so every access holds its
		 * lock.
		 */
		private final ArrayList<PreviewItem> mPendingItems = new ArrayList<PreviewItem>();

		/**
		 * Moves the queued items into mPreviewList and clears the queue. If mPreviewList is null,
		 * the queued items are dropped.
		 */
		private void flushPendingItems() {
			synchronized (mPendingItems) {
				if (mPreviewList != null) {
					mPreviewList.addAll(mPendingItems);
				}
				mPendingItems.clear();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				List<PrivatePageAppWidgetProviderInfo> infos = Utilities
						.getPrivatePageAppWidgetProviderInfo(mLauncher
								.getApplicationContext());
				for (int i = 0; i < infos.size(); i++) {
					AppWidgetProviderInfo provider = infos.get(i).mAppWidgetProviderInfo;
					final TallalixPendingAddWidgetInfo createWidgetInfo = new TallalixPendingAddWidgetInfo(
							provider);
					createWidgetInfo.title = provider.label;
					if (provider.icon != 0) {
						createWidgetInfo.icon = provider.icon;
						createWidgetInfo.minWidth = provider.minWidth;
						createWidgetInfo.minHeight = provider.minHeight;
						if (DEBUG) {
							Log.d(TAG, "loadAllAppWidget provider.minWidth= "
									+ provider.minWidth);
							Log.d(TAG, "loadAllAppWidget provider.minHeight= "
									+ provider.minHeight + "\n");
						}
						createWidgetInfo.componentName = provider.provider;
						// app widget item placed on the desktop
						createWidgetInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
						createWidgetInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

						// Asks the launcher how many grid cells the widget spans. Index 0 is the
						// horizontal span and index 1 the vertical.
						int[] spans = mLauncher.getSpanForWidget(
								createWidgetInfo, null);
						createWidgetInfo.spanX = spans[0];
						createWidgetInfo.spanY = spans[1];
						// New entries are queued here and moved into mPreviewList on the main
						// thread by onProgressUpdate and onPostExecute.
						if (!isCancelled() && mPreviewList != null) {
							synchronized (mPendingItems) {
								mPendingItems.add(PreviewUtils
										.createPreviewFromPrivatePageInfo(
												createWidgetInfo, mLauncher));
							}
						}
						// At i == 2, once the third provider is handled, progress is published so
						// the first queued items reach the list before the loop ends.
						if (((i + 1) == 0 && !isCurrentTogState(Launcher.Tog_title.PRIVATE))
								|| (i == 2)) {
							publishProgress();
						}
					} else {
						if (DEBUG) {
							Log.d(TAG, "Can't load icon drawable 0x"
									+ Integer.toHexString(provider.icon)
									+ "for provider:" + provider.provider);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onCancelled(Void result) {
			// Runs on the main thread after cancel. recycle is called only while a list exists.
			if (mPreviewList != null)
				recycle();
			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Flushing before the coming-soon tile is added keeps that tile last. The adapter is
			// told to refresh only while the private tab is current.
			flushPendingItems();
			addComingSoonPreview();
		    if (isCurrentTogState(Launcher.Tog_title.PRIVATE)) {
                notifyDataSetChanged();
            }
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			flushPendingItems();
			notifyDataSetChanged();
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void recycle() {
		// cancel(true) may interrupt the worker. The reference is cleared only when the loader was
		// not already cancelled.
		if (mPrivatePagePreviewLoader != null) {
			if (!mPrivatePagePreviewLoader.isCancelled()) {
				mPrivatePagePreviewLoader.cancel(true);
				mPrivatePagePreviewLoader = null;
			}
		}
		super.recycle();
	}

}
