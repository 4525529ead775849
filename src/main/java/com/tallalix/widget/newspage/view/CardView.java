/*
 * Base layout for a news page card that holds the state its subclasses share: the last parsed
 * download data, one tracked background task and a paused flag. After inflation it finds the
 * optional header, header-change and footer views and sends their clicks to OnHeadClick and
 * OnFooterClick, then calls onFirstRefresh. Most CardCallback methods here only log or do nothing,
 * so subclasses override them to fetch and show data. The initBinner overloads build banner items,
 * each a BannerItemContainer holding one full-size image taken from a resource or loaded from a
 * URL.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.Body;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.view.banner.BannerItemContainer;

/**
 * The container of a news page card, to fit in the its parent view.
 */
public class CardView extends RelativeLayout implements
	AdapterView.OnItemClickListener, CardCallback {
	/**
	 * Log tag; HeaderView declares its own private TAG, which hides this one inside that class.
	 */
	public static final String TAG = CardView.class.getSimpleName();

	Context mContext = null;
	/**
	 * Taken once in the constructor and used by the initBinner overloads that load an image from a
	 * URL.
	 */
	AsyncImageCache mAsyncImageCache = null;
	/**
	 * The one task this card tracks; OnRemoveCard cancels it, and subclasses cancel it before
	 * starting a replacement.
	 */
	AsyncTask<Boolean, Void, DownloadInfo> mAsyncTask = null;
	/**
	 * Last data a subclass has shown; it stays null until one is stored, OnClearCache resets it,
	 * and getErrorCode and getVersion read it.
	 */
	public DownloadInfo mDownloadInfo;

	private CardHeaderView mHeaderView;
	
	private CardHeaderChangeView mHeaderChangeView;

	private CardFooterView mFooterView;

	public CardView(Context context) {
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		mAsyncImageCache = AsyncImageCache.from(context);
	}

	@Override
	public void OnAddCard() {
		LogUtils.d(TAG, "OnAddCard");
		onFirstRefresh();
	}

	@Override
	public void OnFooterClick() {
		LogUtils.d(TAG, "OnFooterClick");
	}

	@Override
	public void OnHeadClick() {
		LogUtils.d(TAG, "OnHeadClick");
	}

	@Override
	public void OnClearCache() {
		LogUtils.d(TAG, "OnClearCache");
		// With the data gone, getErrorCode and getVersion fall back to "0".
		mDownloadInfo = null;
	}

	@Override
	public void OnRefresh(String resultData) {
		LogUtils.d(TAG, "OnRefresh resultData " + resultData);
	}

	@Override
	public void OnRemoveCard() {
		LogUtils.d(TAG, "OnRemoveCard");
		// cancel unfinished async task
		if (mAsyncTask != null) {
			// cancel(true) may interrupt the background thread, and AsyncTask does not call
			// onPostExecute for a cancelled task, so a removed card is not updated afterwards.
			mAsyncTask.cancel(true);
		}
	}

	/**
	 * Returns "0" when there is no data or no body; otherwise it returns the body's own value
	 * unchanged.
	 */
	public String getErrorCode() {
		String retValue = "0";
		if (mDownloadInfo != null) {
			Body body = mDownloadInfo.getBodyInfo();
			if (body != null) {
				retValue = body.getErrorCode();
			}
		}
		return retValue;
	}

	public String getVersion() {
		String retValue = "0";
		if (mDownloadInfo != null) {
			Body body = mDownloadInfo.getBodyInfo();
			if (body != null) {
				retValue = body.getVersion();
			}
		}
		return retValue;
	}

	@Override
	public void onActionUp(int position, int distance) {
	}

	@Override
	public void onAppsChanged() {
		LogUtils.d(TAG, "onAppsChanged");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The ids may be missing from a card's layout, so each view is null-checked below before a
		// listener is attached.
		mHeaderView = (CardHeaderView) findViewById(R.id.card_header);
		mFooterView = (CardFooterView) findViewById(R.id.card_footer);
		
		mHeaderChangeView = (CardHeaderChangeView) findViewById(R.id.card_header_change);
		
		if (mHeaderView != null) {
			mHeaderView
					.setOnRefreshListener(new CardHeaderView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// Both header variants send their refresh to OnHeadClick, so a
							// subclass overrides that one method to handle either.
							CardView.this.OnHeadClick();
						}
					});
		}
		
		if (mHeaderChangeView != null) {
			mHeaderChangeView
					.setOnRefreshListener(new CardHeaderChangeView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							CardView.this.OnHeadClick();
						}
					});
			
		}
		
		if (mFooterView != null) {
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CardView.this.OnFooterClick();
				}
			});
		}

		// Runs after the child views are found; in a subclass that overrides onFinishInflate, this
		// call runs inside super.onFinishInflate, before the rest of the subclass method.
		onFirstRefresh();
	}

	@Override
	public void onFirstRefresh() {
		LogUtils.d(TAG, "onFirstRefresh");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		// Subclasses read this flag; HeaderView starts banner scrolling only when it is false.
		paused = true;
	}

	@Override
	public void onResume() {
		paused = false;
	}

	@Override
	public void onResumeData(int index, int count) {

	}

	@Override
	public void onTextViewChange(AutoTextView tv) {

	}

	@Override
	public void onTextViewChangeTop(AutoTextView tv) {

	}

	@Override
	public void onWifiStateChanged(boolean isWifiEnabled) {

	}

	/**
	 * Starts true, so the card counts as paused until onResume is first called.
	 */
	public boolean paused = true;

	/**
	 * Builds a banner item with no network load; CENTER shows the drawable at its own size in the
	 * middle of the item.
	 */
	View initBinner(int defaultLogo) {
		ImageView defaultImage = new ImageView(mContext);
		defaultImage.setImageResource(defaultLogo);
		defaultImage.setScaleType(ImageView.ScaleType.CENTER);

		BannerItemContainer container = new BannerItemContainer(mContext);

		container.addView(defaultImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.setLogoView(defaultImage);

		return container;
	}

	/**
	 * The position is stored as the container's tag so the item can be matched to its index later.
	 */
	BannerItemContainer initBinner(int position, String minUrl, int defaultLogo) {
		BannerItemContainer container = initBinner(minUrl, defaultLogo);
		container.setTag(position);
		return container;
	}

	/**
	 * displayImage shows defaultLogo until the image from minUrl arrives; the same URL is passed
	 * as both arguments of the generator.
	 */
	BannerItemContainer initBinner(String minUrl, int defaultLogo) {
		ImageView nImage = new ImageView(mContext);
		BannerItemContainer container = new BannerItemContainer(mContext);
		mAsyncImageCache.displayImage(nImage, defaultLogo,
				new AsyncImageCache.NetworkImageGenerator(minUrl, minUrl), 0);
		container.addView(nImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.setLogoView(nImage);
		return container;
	}

	/**
	 * Same as the two-argument overload, but the banner width and height are passed on to
	 * displayImage.
	 */
	BannerItemContainer initBinner(String minUrl, int defaultLogo,
			int bannerWidth, int bannerHeight) {
		ImageView nImage = new ImageView(mContext);
		BannerItemContainer container = new BannerItemContainer(mContext);
		mAsyncImageCache.displayImage(nImage, defaultLogo, bannerWidth,
				bannerHeight, new AsyncImageCache.NetworkImageGenerator(minUrl, minUrl), 0);
		container.addView(nImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.setLogoView(nImage);
		return container;
	}

}
