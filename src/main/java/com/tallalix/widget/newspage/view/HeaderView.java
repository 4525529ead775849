/*
 * Header card of the news page that shows a logo banner and a settings button. At inflation it
 * shows the logo list cached under "widget_logo", or a single default logo, and wires the button
 * to open NewsSettingActivity. OnRefresh starts GetOnlineSearchEngineAndLogoData, which fetches
 * search-engine data and then logo data in the background, caches each raw reply and returns
 * whichever parsed, keyed by KEY_SEARCHENGINE and KEY_LOGO. onPostExecute saves the engine URL and
 * rebuilds the banner. OnAddCard and OnRemoveCard are empty here, so the base class's first
 * refresh and task cancellation do not happen for this card.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tallalix.widget.newspage.NewsSettingActivity;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.LogoBody;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.PreferencesUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.tallalix.widget.newspage.view.banner.AutoScrollLoopBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The header view of the news page, showing the logo banner and the setting
 * button.
 */
public class HeaderView extends CardView {
	private static final String TAG = HeaderView.class.getSimpleName();

	/**
	 * Keys of the result map, shared by doInBackground and onPostExecute.
	 */
	private static final String KEY_LOGO = "key_logo";
	private static final String KEY_SEARCHENGINE = "key_searchengine";

	/**
	 * The header's own task, with a different result type from the base mAsyncTask; it is replaced
	 * on each OnRefresh.
	 */
	private AsyncTask<Boolean, Object, HashMap<String, Object>> mHeadAsyncTask;

	private ImageView mSettingButton;
	/**
	 * Hides CardView.mContext; both fields are set from the same constructor argument.
	 */
	private Context mContext = null;
	private AutoScrollLoopBanner mLogoBinner = null;

	public class GetOnlineSearchEngineAndLogoData
			extends
			AsyncTask<Boolean, Object, HashMap<String, Object>> {

		public GetOnlineSearchEngineAndLogoData() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(Boolean... params) {
			// A task cancelled before it starts skips both network calls and returns null.
			if (isCancelled())
				return null;
			HashMap<String, Object> retValue = new HashMap<String, Object>();

			String result = null;
			try {
				result = NetworkUtils
						.getStringFromServer(141202);
				// The raw reply is cached under "search_engine" and the map stored only when
				// parsing gives a non-null map.
				Map<String, String> map = ResultUtils
						.splitSearchEngineServerData(result);
				if (map != null) {
					DownloadUtils.saveCardViewData(result, "search_engine");
					retValue.put(KEY_SEARCHENGINE, map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The two fetches sit in separate try blocks, so a failed engine fetch still lets the
			// logo fetch run; a cancel between them returns only the engine part.
			if (isCancelled())
				return retValue;
			// news logo data.
			try {
				String logoResult = NetworkUtils
						.getStringDataFromServer(100600);
				// As with the engine data, the logo reply is cached under "widget_logo" only when
				// it parses.
				DownloadInfo downloadInfo = ResultUtils
						.splitNewsLogoServerData(logoResult);
				if (downloadInfo != null) {
					DownloadUtils.saveCardViewData(logoResult, "widget_logo");
					retValue.put(KEY_LOGO, downloadInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retValue;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			// A null result comes only from a task cancelled before its first fetch.
			if (isCancelled() || result == null)
				return;
			Map<String, String> engine = (Map<String, String>) result
					.get(KEY_SEARCHENGINE);
			if (engine != null) {
				// The "url" entry becomes the engine URL, saved both in preferences under
				// "extra_search_enging_url" and in Settings.
				String v = engine.get("url").toString();
				PreferencesUtils.putString(mContext,
						"extra_search_enging_url", v);
				Settings.setSearchEngineUrl(v);
			}
			// With no logo entry, the banner keeps what it shows now.
			DownloadInfo info = (DownloadInfo) result.get(KEY_LOGO);
			if (info != null) {
				LogoBody b = (LogoBody) info.mBodyInfo;
				if (b != null) {
					showNewsLogo(b.getLogoList());
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void OnAddCard() {
	}

	@Override
	public void OnClearCache() {
		super.OnClearCache();
		// An empty string makes addNewsLogo add only the default logo, with no network load.
		showNewsLogo("");
	}

	@Override
	public void OnRefresh(String resultData) {
		Log.i(TAG, "refresh HeaderView!");
		if (mSettingButton != null) {
			// Recomputed on each refresh so the button follows the current Settings.isUserManager
			// value.
			mSettingButton.setVisibility(Settings.isUserManager() ? View.VISIBLE
					: View.GONE);
		}
		if (mHeadAsyncTask != null) {
			mHeadAsyncTask.cancel(true);
		}
		mHeadAsyncTask = new GetOnlineSearchEngineAndLogoData();
		// Started with no arguments; doInBackground does not read its params.
		mHeadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void OnRemoveCard() {
	}

	/**
	 * Add a news logo to the banner.
	 * 
	 * @param uri
	 */
	public void addNewsLogo(String uri) {
		View bannerView = null;
		// A null or empty uri gives a default-logo item built from the resource; otherwise the
		// image is loaded from the uri with the default shown until then.
		if (TextUtils.isEmpty(uri)) {
			bannerView = initBinner(R.drawable.newspage_default_logo);
		} else {
			bannerView = initBinner(uri, R.drawable.newspage_default_logo);
		}
		bannerView.setBackgroundDrawable(null);
		mLogoBinner.addView(bannerView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mLogoBinner = (AutoScrollLoopBanner) findViewById(R.id.logo_banner);
		// Manual scrolling is turned off; only auto-scroll moves the banner.
		mLogoBinner.setBannerCanScroll(false);
		mSettingButton = (ImageView) findViewById(R.id.setting_btn);
		mSettingButton
				.setVisibility(Settings.isUserManager() ? View.VISIBLE
						: View.GONE);
		mSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsSettingActivity.class);
				// "SearchActivity" is passed as a plain string label along with the intent.
				Utils.startActivitySafely(mContext, intent, "SearchActivity");
			}
		});
		
		// The last cached reply is parsed the same way as a network reply, so the banner shows the
		// saved logos before any refresh.
		String logoCache = DownloadUtils.getCardViewData("widget_logo");
		ArrayList<String> logoList = null;
		if (!TextUtils.isEmpty(logoCache)) {
			DownloadInfo downloadInfo = ResultUtils
					.splitNewsLogoServerData(logoCache);
			if (downloadInfo != null) {
				LogoBody b = (LogoBody) downloadInfo.mBodyInfo;
				if (b != null) {
					logoList = b.getLogoList();
				}
			}
		}
		
		// A null list, when there is no cache or it does not parse, shows the default logo.
		showNewsLogo(logoList);
	}

	@Override
	public void onFirstRefresh() {
		super.onFirstRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mLogoBinner != null) {
			mLogoBinner.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mLogoBinner != null) {
			mLogoBinner.startAutoScroll();
		}
	}

	/**
	 * Show a single news logo in the banner.
	 * 
	 * @param uri
	 */
	public void showNewsLogo(String uri) {
		// Clears the banner down to one item and does not restart auto-scroll.
		mLogoBinner.stopAutoScroll();
		mLogoBinner.removeAllViews();
		addNewsLogo(uri);
	}

	/**
	 * Show the news logo banner.
	 * 
	 * @param logolist
	 */
	public void showNewsLogo(ArrayList<String> logolist) {
		// Example: a null or empty list gives one default-logo item and no scrolling; a list of
		// three URLs gives three items, and scrolling restarts only if the card is not paused.
		if (logolist == null || logolist.size() <= 0) {
			mLogoBinner.stopAutoScroll();
			mLogoBinner.removeAllViews();
			addNewsLogo(null);
		} else {
			mLogoBinner.stopAutoScroll();
			mLogoBinner.removeAllViews();
			for (String v : logolist) {
				addNewsLogo(v);
			}
			if (!paused) {
				mLogoBinner.startAutoScroll();
			}
		}
	}
}
