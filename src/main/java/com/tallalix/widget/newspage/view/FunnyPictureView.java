/*
 * Card that shows funny pictures in a grid. GetOnlineFunnyPicturesData loads the raw data, from
 * the saved cache when its argument is true or from the server when it is false, and parses it in
 * the background; onPostExecute passes the result to updateFunnyPics, which fills the adapter and
 * enables the card. onFirstRefresh reads the cache, while a header click, OnRefresh(null) and
 * onResume on Wi-Fi when a refresh is due all fetch from the network. Each trigger cancels the
 * previous task first, and setCardEnable hides the body and footer until data exists.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.FunnyPicsAdapter;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.FunnyPictureBody;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

/**
 * The card of the funny pictures.
 */
public class FunnyPictureView extends CardView {
	private CardHeaderView mFunnyPicsHeader = null;
	private CardFooterView mFunnyPicsFooter = null;
	private View mFunnyPicsBody = null;
	private GridView mFunnyPicsGrid = null;

	private FunnyPicsAdapter mFunnyPicsAdapter = null;

	/**
	 * Starts true so that the setCardEnable(false) call in onFinishInflate counts as a change and
	 * hides the card body.
	 */
	private boolean mEnabled = true;

	/**
	 * The sub class to get the funny pictures data from the cache or the network.
	 */
	public class GetOnlineFunnyPicturesData extends
			AsyncTask<Boolean, Void, DownloadInfo> {

		@Override
		protected DownloadInfo doInBackground(Boolean... params) {
			DownloadInfo retValue = null;

			try {
				String result = null;
				// true means read only the cached string with no network call; false means fetch
				// from the server and, if the reply is not empty, overwrite the "funny_pictures"
				// cache with it.
				if (params[0]) {
					result = DownloadUtils.getCardViewData("funny_pictures");
				} else {
					result = NetworkUtils
							.getStringFromServer(141206);
					if (!TextUtils.isEmpty(result)) {
						DownloadUtils.saveCardViewData(result, "funny_pictures");
					}
				}
				// An empty string, a failed parse or any exception leaves the result null, and
				// updateFunnyPics then ignores it.
				if (!TextUtils.isEmpty(result)) {
					retValue = ResultUtils
							.splitFunnyPicturesServerData(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retValue;
		}

		@Override
		protected void onPostExecute(DownloadInfo result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, where the grid and its adapter can be
			// changed.
			updateFunnyPics(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	/**
	 * Update the funny pictures views.
	 * 
	 * @param downloadInfo
	 */
	private void updateFunnyPics(DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			// The cast expects the parser to have produced a FunnyPictureBody.
			FunnyPictureBody body = (FunnyPictureBody) downloadInfo
					.getBodyInfo();
			ArrayList<String> funnies = body.getEdList();
			// An empty or null list changes nothing, so the last content and mDownloadInfo stay as
			// they were.
			if (funnies != null && funnies.size() > 0) {
				// The adapter is created and attached to the grid on the first non-empty list;
				// later lists only replace its data.
				if (mFunnyPicsAdapter == null) {
					mFunnyPicsAdapter = new FunnyPicsAdapter(getContext(),
							funnies);
					mFunnyPicsGrid.setAdapter(mFunnyPicsAdapter);
				} else {
					mFunnyPicsAdapter.setFunnyPicList(funnies);
				}
				// Stored only after a successful update, so OnFooterClick and getVersion work on
				// the data now shown.
				mDownloadInfo = downloadInfo;
				setCardEnable(true);
			}
		}
	}

	public FunnyPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnClearCache() {
		super.OnClearCache();

		// Skipped before any data has arrived, when the card is already disabled.
		if (mFunnyPicsAdapter != null) {
			mFunnyPicsAdapter.setFunnyPicList(null);
			setCardEnable(false);
		}
	}

	@Override
	public void OnFooterClick() {
		super.OnFooterClick();

		// Opens the "more" link of the shown data in a browser; with no data or an empty link
		// nothing happens.
		if (mDownloadInfo != null) {
			FunnyPictureBody body = (FunnyPictureBody) mDownloadInfo
					.getBodyInfo();
			String url = body.getMoreUrl();
			if (!TextUtils.isEmpty(url)) {
				Utils.startBrowser(mContext, url, false);
			}
		}
	}

	@Override
	public void OnHeadClick() {
		super.OnHeadClick();
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
		mAsyncTask = new GetOnlineFunnyPicturesData();
		// false makes the task fetch from the network and refresh the cache.
		mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
	}

	@Override
	public void OnRefresh(String resultData) {
		super.OnRefresh(resultData);
		// Only a null argument starts a fetch; a non-null string is only logged by the base class.
		if (resultData == null) {
			if (mAsyncTask != null) {
				mAsyncTask.cancel(true);
			}
			mAsyncTask = new GetOnlineFunnyPicturesData();
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mFunnyPicsHeader = (CardHeaderView) findViewById(R.id.card_header);
		// The header and footer are expected in this card's layout; their title views are set
		// directly.
		mFunnyPicsHeader.mTitleText.setText(R.string.newspage_funny_pics_title);

		mFunnyPicsFooter = (CardFooterView) findViewById(R.id.card_footer);
		mFunnyPicsFooter.mTitleText
				.setText(R.string.newspage_funny_pics_footer_title);

		mFunnyPicsBody = findViewById(R.id.card_body);

		mFunnyPicsGrid = (GridView) findViewById(R.id.funny_pics_grid);
		// Grid taps reach onItemClick below, which forwards them to the adapter.
		mFunnyPicsGrid.setOnItemClickListener(this);

		setCardEnable(false);
	}

	@Override
	public void onFirstRefresh() {
		super.onFirstRefresh();
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
		mAsyncTask = new GetOnlineFunnyPicturesData();
		// true loads the cached data, so the first display does not wait for the network.
		mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		if (mFunnyPicsAdapter != null) {
			// Passes the tapped position and the version of the shown data, or "0" when there is
			// none.
			mFunnyPicsAdapter.itemClick(position, getVersion());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches again only when Wi-Fi is enabled and Settings reports that a refresh is due.
		if (NetworkUtils.isWifiEnabled(mContext) && Settings.getTimeToRefresh()) {
			if (mAsyncTask != null) {
				mAsyncTask.cancel(true);
			}
			mAsyncTask = new GetOnlineFunnyPicturesData();
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
		}
	}

	/**
	 * Does nothing when the state is unchanged; in both states the header's refresh icon is made
	 * visible.
	 */
	public void setCardEnable(boolean enable) {
		if (mEnabled != enable) {
			mEnabled = enable;
			if (mEnabled) {
				mFunnyPicsBody.setVisibility(View.VISIBLE);
				mFunnyPicsFooter.setVisibility(View.VISIBLE);
			} else {
				mFunnyPicsBody.setVisibility(View.GONE);
				mFunnyPicsFooter.setVisibility(View.GONE);
			}
			mFunnyPicsHeader.setCardHeaderEnable(mEnabled);
			mFunnyPicsHeader
					.setRefreshImageVisiblity(View.VISIBLE);
		}
	}
}
