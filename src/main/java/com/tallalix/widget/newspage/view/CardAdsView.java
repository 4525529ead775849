/*
 * Shows one native ad inside a news-page card and records how it is seen and clicked. A handler
 * message drives a refresh loop: getServerCardAdsData checks the ad settings and posts
 * CARD_REFRESH_CODE, and the handler starts an SDK load when none is in flight. The handler also
 * reposts that message every 30 seconds while connected and not paused, and onAdReady renders each
 * result through updateCardImageView. Rendering picks an image banner or a text-and-icon layout;
 * checkCardIsVisible classifies the on-screen position, and the save methods write exposure rows
 * to the statistics database, with mAdcardState keeping repeated touches from writing the same
 * state twice. Lifecycle, Wi-Fi and cancel callbacks start or stop the loop.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adroi.sdk.NativeAds;
import com.adroi.sdk.NativeAdsListener;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CardAdsView extends CardView {

	/**
	 * Latest ad loaded by the SDK, as a one-element list of the fields ResultUtils extracts. It
	 * stays null until the first onAdReady, and getServerCardAdsData uses that to decide whether
	 * there is a card to hide.
	 */
	private ArrayList<Map<String, Object>> mCardNativeAdsList;
	private LinearLayout mCardAdGraphiLayout;
	private ImageView mIconImageView;
	private TextView mTitleText;
	private TextView mDescriptionText;
	private RelativeLayout mType;
	/**
	 * Screen bottom and status-bar height saved by onResumeData, so updateCardImageView can
	 * measure visibility without a touch event.
	 */
	private int mBottom;
	private int mStateBarHeight;
	private int mCardBannerAdWidth, mCardBannerAdHeight;
	/**
	 * True while the card is enabled: set by onFirstRefresh and OnRefresh(null), cleared by the
	 * cancel button. While false, loaded ads are neither rendered nor reported as impressions.
	 */
	private boolean isAddCardAd;
	/**
	 * Set true by onResume only when Wi-Fi is enabled, and otherwise tracked by
	 * onWifiStateChanged; the handler schedules the next refresh only while it is true.
	 */
	private boolean isConnected;
	private RelativeLayout mCardAdRelativeLayout;
	private ImageView mCardImageView = null;
	private ImageButton mCardCancel;
	private NativeAds mCardNativeAds;
	/**
	 * Banner height in pixels from resources, used as the card's height when checkCardIsVisible
	 * tests its overlap with the screen.
	 */
	private int cardBannerHeight;
	private ExecutorService mReportThreadPool = Executors.newFixedThreadPool(1);
	private boolean mIsSendingNotify = false;
	/**
	 * The list currently rendered; the click listener reads the ad object and the report fields
	 * from its first entry.
	 */
	private ArrayList<Map<String, Object>> mList;
	private View mAdIconView;
	
	  private static final int CARD_REFRESH_CODE = 1;

	  private StatisticDBHelper mStatisticDBHelper;
	public CardAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStatisticDBHelper = StatisticDBHelper.getInstance(context);
		mAsyncImageCache = AsyncImageCache.from(context);
		cardBannerHeight = context.getResources().getDimensionPixelSize(
				R.dimen.newspage_card_ad_body_height);
	}

	/**
	 * Position state from the latest checkCardIsVisible call.
	 */
	private AdViewVisibleState mAdCardBannerVisibleState;
	/**
	 * Last state written to the statistics table, compared in onActionUp so the same state is not
	 * recorded twice in a row. It is reset to INVISIBLE once the card leaves the screen, so a
	 * later return is recorded again.
	 */
	private AdViewVisibleState mAdcardState = null;
	private int[] mLocation = new int[2];
	/**
	 * The card top is its window Y minus the status bar. Example with bottom 1800 and a 300 px
	 * banner: Y 500 ends at 800, above the bottom, so FULLVISIBLE; Y -100 overlaps the top edge,
	 * so HALFVISIBLE; Y 1900 is past the bottom, so INVISIBLE. Needs mCardImageView bound by
	 * onFinishInflate.
	 */
	private void checkCardIsVisible(int bottom, int stateHeight) {
		mCardImageView.getLocationInWindow(mLocation);
		int cardY = mLocation[1] - stateHeight;

		if (cardY > 0 - cardBannerHeight && cardY < bottom) {
			if (cardY > 0
					&& (cardY + cardBannerHeight < bottom)) {
				mAdCardBannerVisibleState = AdViewVisibleState.FULLVISIBLE;
			} else {
				mAdCardBannerVisibleState = AdViewVisibleState.HALFVISIBLE;
			}
		} else {
			mAdCardBannerVisibleState = AdViewVisibleState.INVISIBLE;
			mAdcardState = AdViewVisibleState.INVISIBLE;
		}
	}

	/**
	 * True when no SDK load is pending. The handler clears it before a request and both listener
	 * callbacks set it back, so ticks that arrive in between start no second request.
	 */
	private boolean isCardViewNativeAdsComplete = true;
	/**
	 * When the show-ad switch, the data setting and the all-cards setting all allow ads, any
	 * queued refresh is dropped and one is posted at once, so only one refresh chain runs.
	 * Otherwise the chain is stopped, and the card is hidden if an ad was ever loaded.
	 */
	private void getServerCardAdsData() {
		Log.i("adroisdk", "getShowAdswitch="+Settings.getShowAdswitch()+",isShowAllCard="+Settings.isShowAllCard());
		if (Settings.getShowAdswitch() == 1 && Settings
				.needShowAdsData() && Settings.isShowAllCard()) {
			Log.i("adroisdk", "getServerCardAdsData show");

			mHandler.removeMessages(CARD_REFRESH_CODE);
			Message msg = mHandler.obtainMessage();
			msg.what = CARD_REFRESH_CODE;
			mHandler.sendMessage(msg);
			
		} else {
			Log.i("adroisdk", "getServerCardAdsData disshow");
			mHandler.removeMessages(CARD_REFRESH_CODE);
			if (mCardNativeAdsList != null) {
				setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Forwards the tap to the ad object through setAdClick, then writes a click row to the same
	 * table as the exposure reports, with a different action id. The name field is the account,
	 * else the title, else empty. Every field is read with toString, so the map must hold id,
	 * account and title.
	 */
	class OnBannerClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (mList != null && mList.size() > 0) {

				((NativeAds) mList.get(0).get("nativeAdObj")).setAdClick(v);

				Statistic mStatistic = new Statistic();
				mStatistic.setAc_id("5");
				mStatistic.setPos_id("102");
				mStatistic.setAd(mList.get(0).get("id").toString());

				if (!TextUtils
						.isEmpty(mList.get(0).get("account").toString())) {
					mStatistic.setAd_n(mList.get(0).get("account").toString());
				} else if (!TextUtils.isEmpty(mList.get(0).get("title").toString())) {
					mStatistic.setAd_n(mList.get(0).get("title").toString());
				} else {
					mStatistic.setAd_n("");
				}
				mStatistic.setF(String.valueOf(1));
				mStatistic.setS_dt(System.currentTimeMillis());
				String caData = LocalUtil.getStatisticDateString(mStatistic);

				mStatisticDBHelper.insertToDb(mContext,
						"newspage_statistic_info", caData, null,
						"001004", false);

			}
		}
	}

	/**
	 * Writes a full-exposure row (flag 1) for the first ad in the list and marks mAdcardState
	 * FULLVISIBLE. The half version differs only in flag 0 and the state it sets.
	 */
	private void saveCardAdBannerFullVisableInfo(ArrayList<Map<String, Object>> list) {

		Statistic mStatistic = new Statistic();
		mStatistic.setAc_id("4");
		mStatistic.setPos_id("102");
		mStatistic.setAd(list.get(0).get("id").toString());

		if (!TextUtils.isEmpty(list.get(0).get("account").toString())) {
			mStatistic.setAd_n(list.get(0).get("account").toString());
		} else if (!TextUtils.isEmpty(list.get(0).get("title").toString())) {
			mStatistic.setAd_n(list.get(0).get("title").toString());
		} else {
			mStatistic.setAd_n("");
		}
		mStatistic.setF(String.valueOf(1));
		mStatistic.setS_dt(System.currentTimeMillis());
		String caData = LocalUtil.getStatisticDateString(mStatistic);

		mStatisticDBHelper.insertToDb(mContext,
				"newspage_statistic_info", caData, null,
				"001004", false);

		mAdcardState = AdViewVisibleState.FULLVISIBLE;

	}

	private void saveCardAdBannerHalfVisableInfo(ArrayList<Map<String, Object>> list) {

		Statistic mStatistic = new Statistic();
		mStatistic.setAc_id("4");
		mStatistic.setPos_id("102");
		mStatistic.setAd(list.get(0).get("id").toString());
		if (!TextUtils.isEmpty(list.get(0).get("account").toString())) {
			mStatistic.setAd_n(list.get(0).get("account").toString());
		} else if (!TextUtils.isEmpty(list.get(0).get("title").toString())) {
			mStatistic.setAd_n(list.get(0).get("title").toString());
		} else {
			mStatistic.setAd_n("");
		}
		mStatistic.setF(String.valueOf(0));
		mStatistic.setS_dt(System.currentTimeMillis());
		String caData = LocalUtil.getStatisticDateString(mStatistic);

		mStatisticDBHelper.insertToDb(mContext,
				"newspage_statistic_info", caData, null,
				"001004", false);
		mAdcardState = AdViewVisibleState.HALFVISIBLE;

	}

	/**
	 * Created without a Looper, so it runs on the Looper of the thread that constructs the view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CARD_REFRESH_CODE:

				if (isCardViewNativeAdsComplete) {
					// Each load builds a new NativeAds and replaces mCardNativeAds, which
					// onAdReady then reads its fields from.
					mCardNativeAds = new NativeAds(mContext, "sb0122e1");
					NativeAds.setAdSize("s39b9cb55", 800, 120);
					
					isCardViewNativeAdsComplete = false;
					mCardNativeAds.setListener(new NativeAdsListener() {

						@Override
						public void onAdReady(JSONObject bannerObject) {
							// A fresh one-element list is built per ad, so the list held in mList
							// stays as it was until updateCardImageView replaces it.
							mCardNativeAdsList = new ArrayList<Map<String, Object>>();
							Map<String, Object> map = ResultUtils
									.splitNativeAdsServerData(mCardNativeAds);
							mCardNativeAdsList.add(map);

							Log.i("adroisdk",
									"cardid:"
											+ mCardNativeAds.getId()
											+ " ,cardtitle:"
											+ mCardNativeAds.getTitle()
											+ " ,cardappname:"
											+ mCardNativeAds.getAppName()
											+ " ,carddesc:"
											+ mCardNativeAds.getDesc1()
											+ " ,cardurl:"
											+ mCardNativeAds.getImgUrl()
											+ "  ,logo:"
											+ mCardNativeAds.getLogoUrl());

							updateCardImageView(mCardNativeAdsList);
						    // The SDK impression call is made only while the card is enabled,
						    // matching updateCardImageView, which renders nothing otherwise.
						    if (isAddCardAd) {
						        mCardNativeAds.setAdImpression(CardAdsView.this);
						    }
							isCardViewNativeAdsComplete = true;
						}

						@Override
						public void onAdFailed(JSONObject arg0) {
							isCardViewNativeAdsComplete = true;
						}
					});
				}

				// Reposts even while a load is still pending, keeping a 30000 ms cadence. The
				// chain ends when Wi-Fi is lost, the view is paused, or another method removes the
				// message.
				if (isConnected && !paused) {
					mHandler.removeMessages(CARD_REFRESH_CODE);
					Message nextmsg = mHandler.obtainMessage();
					nextmsg.what = CARD_REFRESH_CODE;
					mHandler.sendMessageDelayed(nextmsg, 30000);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Removes the previous SDK ad icon before adding the new one, so icons don't pile up in mType.
	 */
	private void replaceAdIcon(NativeAds nativeAds) {
		if (mAdIconView != null) {
			mType.removeView(mAdIconView);
		}
		mAdIconView = nativeAds.getAdIcon(mContext);
		mType.addView(mAdIconView);
	}

	/**
	 * Image mode. The text layout is made INVISIBLE rather than GONE, so it keeps its space. The
	 * banner loads from the ad's img URL, with the default card drawable as placeholder.
	 */
	private void showImageAdView(ArrayList<Map<String, Object>> adsList) {
		mCardImageView.setVisibility(View.VISIBLE);
		mCardAdGraphiLayout.setVisibility(View.INVISIBLE);
		String imgUrl = adsList.get(0).get("img").toString();
		final NativeAds mNativeAds = (NativeAds) adsList.get(0).get("nativeAdObj");

		// The ad icon in mType is replaced on every render.
		replaceAdIcon(mNativeAds);

	    mAsyncImageCache.displayImage(mCardImageView,
				R.drawable.newspage_default_card_ad,
				new AsyncImageCache.NetworkImageGenerator(imgUrl, imgUrl),
				4);
		mCardImageView.setOnClickListener(new OnBannerClickListener());

	}

	/**
	 * Text mode. Each element falls back in order: the logo is hidden when empty, the title comes
	 * from title then appname, the description from desc then desc1, and a line is GONE when both
	 * of its sources are empty.
	 */
	private void showTextIconAdView(ArrayList<Map<String, Object>> specialAdsArray) {

		mCardImageView.setVisibility(View.INVISIBLE);
		mCardAdGraphiLayout.setVisibility(View.VISIBLE);

		String logoUrl = specialAdsArray.get(0).get("logo").toString();

		final NativeAds mNativeAds = (NativeAds) specialAdsArray.get(0)
				.get("nativeAdObj");

		replaceAdIcon(mNativeAds);

		if (!TextUtils.isEmpty(logoUrl)) {
			mIconImageView.setVisibility(View.VISIBLE);
			mAsyncImageCache.displayImage(mIconImageView,
					R.drawable.newspage_default_card_icon,
					new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl),
					4);
		} else {
			mIconImageView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(specialAdsArray.get(0).get("title").toString())) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(specialAdsArray.get(0).get("title").toString());

		} else if (!TextUtils.isEmpty(specialAdsArray.get(0).get("appname")
				.toString())) {
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setText(specialAdsArray.get(0).get("appname").toString());

		} else {
			mTitleText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(specialAdsArray.get(0).get("desc").toString())) {
			mDescriptionText.setVisibility(View.VISIBLE);
			mDescriptionText.setText(specialAdsArray.get(0).get("desc")
					.toString());
		} else if (!TextUtils.isEmpty(specialAdsArray.get(0).get("desc1")
				.toString())) {
			mDescriptionText.setVisibility(View.VISIBLE);
			mDescriptionText.setText(specialAdsArray.get(0).get("desc1")
					.toString());
		} else {
			mDescriptionText.setVisibility(View.GONE);
		}
		mCardAdGraphiLayout.setOnClickListener(new OnBannerClickListener());
	}

	/**
	 * Does nothing while the card is disabled or the list is empty. An empty title selects the
	 * image banner with no background; any title selects the text layout on the card background.
	 * After rendering, it stores the list for clicks, shows the card and measures visibility with
	 * the saved geometry. It then writes an exposure row without checking mAdcardState, so each
	 * new ad gets its own record.
	 */
	private void updateCardImageView(ArrayList<Map<String, Object>> adsList) {
		if (!isAddCardAd) {
			return;
		}

		if (adsList == null || adsList.size() <= 0) {
			return;
		}

		if (TextUtils.isEmpty(adsList.get(0).get("title").toString())) {
			mCardAdRelativeLayout.setBackgroundDrawable(null);
			showImageAdView(adsList);
		} else {
			mCardAdRelativeLayout
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.newspage_card_ad_bg));
			showTextIconAdView(adsList);
		}

		mList = adsList;
		setVisibility(VISIBLE);

		checkCardIsVisible(mBottom, mStateBarHeight);

		if (getVisibility() == View.VISIBLE) {
			if (mAdCardBannerVisibleState == AdViewVisibleState.FULLVISIBLE) {
				saveCardAdBannerFullVisableInfo(adsList);
			} else if (mAdCardBannerVisibleState == AdViewVisibleState.HALFVISIBLE) {
				saveCardAdBannerHalfVisableInfo(adsList);
			}
		}
	}

	@Override
	public void OnRefresh(String func) {
		super.OnRefresh(func);
		if (func == null) {
			isAddCardAd = true;
			getServerCardAdsData();
		}
	}

	@Override
	public void OnRemoveCard() {
		// Stops the refresh chain when the card is removed.
		super.OnRemoveCard();
		mHandler.removeMessages(CARD_REFRESH_CODE);
	}

	@Override
	public void onActionUp(int bottom, int stateHeight) {
		super.onActionUp(bottom, stateHeight);

		checkCardIsVisible(bottom, stateHeight);

		if (getVisibility() == View.VISIBLE && mCardNativeAdsList != null
				&& mCardNativeAdsList.size() > 0) {
			if ((mAdCardBannerVisibleState == AdViewVisibleState.FULLVISIBLE)
					&& (mAdcardState != AdViewVisibleState.FULLVISIBLE)) {
				saveCardAdBannerFullVisableInfo(mCardNativeAdsList);
			} else if ((mAdCardBannerVisibleState == AdViewVisibleState.HALFVISIBLE)
					&& (mAdcardState != AdViewVisibleState.HALFVISIBLE)) {
				saveCardAdBannerHalfVisableInfo(mCardNativeAdsList);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCardAdRelativeLayout = (RelativeLayout) findViewById(R.id.newspage_id_card_banner);
		mCardImageView = (ImageView) findViewById(R.id.newspage_card_ad_banner);
		mCardCancel = (ImageButton) findViewById(R.id.newspage_card_ad_cancel);
		mIconImageView = (ImageView) findViewById(R.id.newspage_card_ad_graphi_image);
		mTitleText = (TextView) findViewById(R.id.newspage_card_ad_graphi_title);
		mDescriptionText = (TextView) findViewById(R.id.newspage_card_ad_graphi_desription);
		mCardAdGraphiLayout = (LinearLayout) findViewById(R.id.newspage_card_ad_graphi);
		mType = (RelativeLayout) findViewById(R.id.isAds);
		
		// Cancel hides the card and drops the queued refresh. A later onResume or Wi-Fi change can
		// restart loading, but ads stay unrendered until onFirstRefresh or OnRefresh(null) enables
		// the card again.
		mCardCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				isAddCardAd = false;

				mHandler.removeMessages(CARD_REFRESH_CODE);
			}
		});

	}

	@Override
	public void onFirstRefresh() {

		super.onFirstRefresh();
		isAddCardAd = true;
		getServerCardAdsData();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the refresh chain; onResume starts it again.
		mHandler.removeMessages(CARD_REFRESH_CODE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtils.isWifiEnabled(mContext)) {
			isConnected = true;
			
		}
		getServerCardAdsData();
	}

	@Override
	public void onResumeData(int bottom, int stateHeight) {
		super.onResumeData(bottom, stateHeight);
		mBottom = bottom;
		mStateBarHeight = stateHeight;
	}

	@Override
	public void onWifiStateChanged(boolean connected) {
		super.onWifiStateChanged(connected);
		isConnected = connected;

		if (isConnected) {

			getServerCardAdsData();

		} else {

			mHandler.removeMessages(CARD_REFRESH_CODE);
			if (NetworkUtils.isNetworkConnected(mContext)) {
				getServerCardAdsData();
			}
		}
	}
}
