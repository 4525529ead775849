/*
 * Shows the detail page for one shop or place. On the first onResume, it either fetches detail
 * JSON in the background and parses it into a DetailInfoEntry, or builds a minimal page from
 * intent extras. initContent fills the header (picture, name, rating) and appends clickable rows
 * for phones, address and action items to mContentViewGroup through inflateItem. Row clicks send
 * pingback counts and go through doActions, which opens web links in ResultPartnerDetailActivity
 * or starts act-scheme intents. The loading cover stays up until mFetchRemoteDataCount reads zero,
 * which showContent checks after the page is built and after the header image task finishes.
 */
package com.evrovan.sledog.app.search.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.Colors;
import com.app.res.Drawable2;
import com.app.res.Id;
import com.app.res.Layout;
import com.app.res.Strings;
import com.evrovan.sledog.app.misc.appinfo.AppInfoManager;
import com.evrovan.sledog.app.recommendation.RecommendConsts;
import com.evrovan.sledog.app.search.detail.poi.BaiduPoiGenerator;
import com.evrovan.sledog.app.search.detail.poi.GaoDePoiGenerator;
import com.evrovan.sledog.app.search.detail.poi.IPoiGenerator;
import com.evrovan.sledog.app.search.detail.poi.SogouPoiGenerator;
import com.evrovan.sledog.app.startup.NetworkTaskInfoManager;
import com.evrovan.sledog.app.ui.ResultPartnerDetailActivity;
import com.evrovan.sledog.app.ui.widget.LoadingEmptyTipView;
import com.evrovan.sledog.app.ui.widget.SlgBtnTitleLayout;
import com.evrovan.sledog.app.util.CoordSysTransform;
import com.evrovan.sledog.app.util.DownloadUtils;
import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.app.util.ResUtils;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.network.URIBuilder;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class DetailInfoActivity extends Activity {

	/**
	 * Intent extra keys read in onCreate. When the shop id is empty, the name and phone-array
	 * extras are used instead of a network fetch.
	 */
	public static final String KEY_SHOP_ID = "key_shop_id";
	public static final String KEY_EXTRA_LOGO_URL = "key_extra_merchant_LogoUrl";
	public static final String KEY_IS_FROM_TUIJIAN = "key_is_from_tuijian";
	public static final String KEY_SHOULD_TURN_TO_MAIN_PAGE = "key_should_turn_to_main_page";

	public static final String OPTION_SHARE_APPEND_INFO = "ShareAppendInfo";
	public static final String TRANS_TEMPLATE = "http://api.mapservice.example/engine/api/translate/json?points=%f,%f&type=2";


	private LoadingEmptyTipView mLoading;
	private ViewGroup mContentViewGroup;
	private View mEntireView;

	private ImageView mPic;
	private TextView mName;
	private ViewGroup mRatingGroup;
	private TextView mRatingTitle;
	private RatingBar mRatingBar;

	private IThreadingService mThreadingService;
	HttpService mHttpService;
	private INetworkStatusService mNetworkStatusService;

	/**
	 * Counts onResume calls so loading runs only on the first resume. Later resumes, such as
	 * returning from a call or the browser, leave the page as it is.
	 */
	private int mCount = 0;
	boolean mIsFromTuijian;
	/**
	 * Number of pending pieces of work that must finish before content is shown. The loading cover
	 * is hidden only when a showContent call sees zero.
	 */
	AtomicInteger mFetchRemoteDataCount = new AtomicInteger(0);
	/**
	 * Fallback icon for outSendTel when mPic carries no String tag.
	 */
	private String mMerchantLogoUrl;

	String mShopID;
	public static final String KEY_EXTRA_DATA_LON = "lon";
	public static final String KEY_EXTRA_DATA_LAT = "lat";
	public static final String KEY_EXTRA_DATA_NAME = "key_extra_data_name";

	public static final String KEY_EXTRA_DATA_TEL_ARRAY = "key_extra_data_tel_array";
	public static final String KEY_EXTRA_DATA_TEL_OUT = "tel_out";

	/**
	 * Raw strings from the intent. They are added to the detail request only when all three are
	 * non-empty.
	 */
	String mLon;
	String mLat;
	String mTelOut;

	/**
	 * Does nothing for an empty number. The pingback records the number before cleanup. Dashes and
	 * commas are stripped and "#" is escaped as %23 so it survives URI parsing; for example
	 * "010-1234,5#" dials "tel:01012345%23". Any exception, such as a missing permission or no
	 * dialer, is swallowed and the user sees nothing.
	 */
	final void call(String number) {
		if (!TextUtils.isEmpty(number)) {
			try {
				PingbackService.getInst().increamentPingBackCount(
						"YP_D_BO");
				PingbackService.getInst().addPingBackContent(
						"YP_BO", number, false);
				number = number.replace("-", "");
				number = number.replace(",", "");
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ number.replace("#", "%23")));
				startActivity(i);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Routes on the scheme, ignoring case. http and https go to startBrowser with the given page
	 * class. "act" goes to startAct with the host as package, the fragment as action and the query
	 * as extras. Any other scheme, an empty string or a parse failure is silently ignored.
	 */
	final void doActions(String uriStr, Class<?> targetPageClz) {
		if (!TextUtils.isEmpty(uriStr)) {
			Uri uri = null;
			try {
				uri = Uri.parse(uriStr);
				if (uri == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}

			String scheme = uri.getScheme();
			if ("http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme)) {
				startBrowser(uri.toString(), targetPageClz);
			} else if ("act".equalsIgnoreCase(scheme)) {
				startAct(uri.getHost(), uri.getFragment(), uri.getQuery());
			}
		}
	}

	/**
	 * 条目自带 pingback 时以条目为准，否则以默认值为准
	 */
	final String getPingback(DetailInfoCommonActionItemEntry item,
			boolean isFromTuijian, String defaultPingBack) {
		// isFromTuijian selects which of the item's two pingback fields is read. When that field
		// and the default are both empty, icon types 3 and 6 get fixed keys. Any other icon type
		// returns the empty default, which sendPingback then skips.
		String pingback;
		if (isFromTuijian) {
			pingback = item.getPingbackFromTuijian();
		} else {
			pingback = item.getPingback();
		}

		if (TextUtils.isEmpty(pingback)) {
			if (TextUtils.isEmpty(defaultPingBack)) {
				switch (item.getIconType()) {
				case 3:
					defaultPingBack = "YP_BD_JDYD";
					break;
				case 6:
					defaultPingBack = "YP_BD_JDMP";
					break;
				}
			}

			return defaultPingBack;
		} else {
			return pingback;
		}
	}

	/**
	 * Returns null and adds nothing when text is empty, so callers must check the result. Icon
	 * priority is: a non-negative defRcsID first, then a cached file for iconUrl, then an async
	 * download that shows the default icon until it lands. Rows are appended in call order.
	 * isLastItem hides the divider and shows the bottom line. showContentPic toggles the arrow;
	 * INVISIBLE keeps its space so text widths stay aligned.
	 */
	private View inflateItem(String iconUrl, int defRcsID, CharSequence text,
			boolean showContentPic, boolean isLastItem,
			View.OnClickListener clickListener) {
		if (!TextUtils.isEmpty(text)) {
			View group = getLayoutInflater().inflate(Layout.detail_info_item, null);
			final ImageView iconView = (ImageView) group
					.findViewById(Id.item_icon);

			if (defRcsID >= 0) {
				iconView.setImageResource(defRcsID);
			} else {
				if (!TextUtils.isEmpty(iconUrl)) {
					String savedPath = RecommendConsts
							.getFilePathForUrl(iconUrl);
					if (FileUtil.isFileExist(savedPath)) {
						try {
							iconView.setImageBitmap(BitmapFactory
									.decodeFile(savedPath));
						} catch (Exception e) {
							e.printStackTrace();
							iconView.setImageResource(Drawable2.default_item_icon);
						}
					} else {
						// On success the callback replaces the icon of this row's view. On failure
						// the default icon set just below stays.
						DownloadUtils.downloadAsync(SledogSystem
								.getCurrent().getService(
										IThreadingService.class), iconUrl,
								savedPath,
								new DownloadUtils.DownLoadListener() {
									public void onSuc(String filePath) {
										try {
											iconView.setImageBitmap(BitmapFactory
													.decodeFile(filePath));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									public void onFailed(int errorCode) {

									}
								});
						// Set immediately so the row has an icon while the download runs.
						iconView.setImageResource(Drawable2.default_item_icon);
					}
				} else {
					iconView.setImageResource(Drawable2.default_item_icon);
				}
			}

			setText(group.findViewById(Id.item_text), text);
			group.findViewById(Id.item_divider).setVisibility(
					isLastItem ? View.GONE : View.VISIBLE);
			group.findViewById(Id.item_arrow).setVisibility(
					showContentPic ? View.VISIBLE : View.INVISIBLE);
			group.findViewById(Id.item_bottom_line).setVisibility(
					isLastItem ? View.VISIBLE : View.GONE);
			if (clickListener != null) {
				group.setOnClickListener(clickListener);
			}
			mContentViewGroup.addView(group);
			return group;
		} else {
			return null;
		}
	}

	/**
	 * A null entry shows the empty view. Otherwise rows are added in this order: phones (via
	 * initPhones), address, group-buy items, coupons, extra info, website, weibo, source. Items
	 * with an empty desc or URI are skipped in the three list groups.
	 */
	final void initContent(final DetailInfoEntry entry) {
		if (entry == null) {
			mLoading.showEmptyView();
		} else {
			// Holds the counter up while rows are built; it is released just before the final
			// showContent call.
			mFetchRemoteDataCount.incrementAndGet();

			final String picUrl = entry.getPicUrl();
			if (!TextUtils.isEmpty(picUrl)) {
				// The tag records the picture URL so outSendTel can send it as the icon.
				mPic.setTag(picUrl);
				setRemoteImageAsync(mPic, picUrl);
			} else {
				mPic.setImageResource(Drawable2.default_shop_pic);
				findViewById(Id.detail_pic_border).setVisibility(
						View.INVISIBLE);
			}

			initRatingView(entry);

			setText(mName, entry.getName());

			final String[] phones = entry.getPhones();
			final String strPhone = initPhones(phones);
			// For name "Cafe" and phones {"1","2"} this gives "Cafe_1,2"; a null name gives
			// "_1,2". The string is Base64-encoded before it is recorded.
			final String pingbackContent = String.format("%s_%s", TextUtils.isEmpty(entry.getName())?"":entry.getName(), strPhone);
			PingbackService.getInst().addPingBackContent(
					"YP_DE@64",
					new Base64Coding().encodeUTF8ToUTF8(pingbackContent),
					false);
			// The address row is marked last, so it gets the bottom line and no divider. Its click
			// opens a map only if showPOI's coordinate and name checks pass.
			inflateItem(null, Drawable2.icon_address, entry.getAddr(), true, true,
					new View.OnClickListener() {
						public void onClick(View v) {
							showPOI(entry.getLat(), entry.getLon(),
									entry.getName());
						}
					});

			List<DetailInfoCommonActionItemEntry> tuangouInfos = entry
					.getTuanGouInfos();
			if (tuangouInfos != null) {
				for (int i = 0; i < tuangouInfos.size(); i++) {
					final DetailInfoCommonActionItemEntry item = tuangouInfos
							.get(i);
					if (item != null) {
						final String desc = item.getDesc();
						final String uriStr = item.getUriStr();
						if (!TextUtils.isEmpty(desc)
								&& !TextUtils.isEmpty(uriStr)) {
							final String extra = item.getExtra();
							// With extra "-30%" and desc "Lunch", the text is "-30% Lunch" with
							// the first four characters orange. A null extra gives " Lunch" with a
							// leading space and no colour.
							SpannableString content = new SpannableString(
									(extra == null ? "" : extra) + " " + desc);

							if (extra != null) {
								ForegroundColorSpan colorSpan = new ForegroundColorSpan(
										Color.parseColor("#ff9500"));
								content.setSpan(colorSpan, 0, extra.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

							// The last-item check uses the index in the full list, so if the final
							// entry is skipped, no row in this group gets the last-item style.
							inflateItem(item.getIconUrl(),
									ResUtils.getDefaultIconResID(item
											.getIconType()), content, true,
									i == tuangouInfos.size() - 1,
									new View.OnClickListener() {
										public void onClick(View v) {
											// Group-buy rows fall back to a default key that
											// depends on the source. Coupon and extra rows pass ""
											// and rely on the icon-type fallback in getPingback.
											sendPingback(getPingback(
													item,
													mIsFromTuijian,
													mIsFromTuijian ? "YP_BD_TG"
															: "YP_SD_TG"));
											doActions(
													uriStr,
													ResultPartnerDetailActivity.class);
										}
									});
						}
					}
				}
			}

			List<DetailInfoCommonActionItemEntry> couponsInfos = entry
					.getCouponsInfos();
			if (couponsInfos != null) {
				for (int i = 0; i < couponsInfos.size(); i++) {
					final DetailInfoCommonActionItemEntry item = couponsInfos
							.get(i);
					if (item != null) {
						final String desc = item.getDesc();
						final String uriStr = item.getUriStr();
						if (!TextUtils.isEmpty(desc)
								&& !TextUtils.isEmpty(uriStr)) {
							inflateItem(item.getIconUrl(),
									ResUtils.getDefaultIconResID(item
											.getIconType()), desc, true,
									i == couponsInfos.size() - 1,
									new View.OnClickListener() {
										public void onClick(View v) {
											sendPingback(getPingback(item,
													mIsFromTuijian, ""));
											doActions(uriStr,
													ResultPartnerDetailActivity.class);
										}
									});
						}
					}
				}
			}

			List<DetailInfoCommonActionItemEntry> extraInfos = entry
					.getExtraInfo();
			if (extraInfos != null) {
				for (int i = 0; i < extraInfos.size(); i++) {
					final DetailInfoCommonActionItemEntry item = extraInfos
							.get(i);

					if (item != null) {
						final String desc = item.getDesc();
						final String uriStr = item.getUriStr();
						if (!TextUtils.isEmpty(desc)
								&& !TextUtils.isEmpty(uriStr)) {
							inflateItem(item.getIconUrl(),
									ResUtils.getDefaultIconResID(item
											.getIconType()), desc, true,
									i == extraInfos.size() - 1,
									new View.OnClickListener() {
										public void onClick(View v) {
											sendPingback(getPingback(item,
													mIsFromTuijian, ""));
											doActions(uriStr,
													ResultPartnerDetailActivity.class);
										}
									});
						}
					}
				}
			}

			// Website, weibo and source rows are never marked last and appear only when desc is
			// non-empty. Their URI is not checked here, and doActions ignores an empty one.
			final DetailInfoCommonActionItemEntry webSiteInfo = entry
					.getWebSite();
			if (webSiteInfo != null) {
				inflateItem(webSiteInfo.getIconUrl(),
						ResUtils.getDefaultIconResID(webSiteInfo.getIconType()),
						webSiteInfo.getDesc(), true, false,
						new View.OnClickListener() {
							public void onClick(View v) {
								sendPingback(getPingback(webSiteInfo,
										mIsFromTuijian, ""));
								doActions(webSiteInfo.getUriStr(),
										ResultPartnerDetailActivity.class);
							}
						});
			}

			final DetailInfoCommonActionItemEntry weiboInfo = entry.getWeibo();
			if (weiboInfo != null) {
				inflateItem(weiboInfo.getIconUrl(),
						ResUtils.getDefaultIconResID(weiboInfo.getIconType()),
						weiboInfo.getDesc(), true, false,
						new View.OnClickListener() {
							public void onClick(View v) {
								sendPingback(getPingback(weiboInfo,
										mIsFromTuijian, ""));
								doActions(weiboInfo.getUriStr(),
										ResultPartnerDetailActivity.class);
							}
						});
			}

			final DetailInfoCommonActionItemEntry sourceInfo = entry
					.getSource();
			if (sourceInfo != null) {
				inflateItem(sourceInfo.getIconUrl(),
						ResUtils.getDefaultIconResID(sourceInfo.getIconType()),
						sourceInfo.getDesc(), true, false,
						new View.OnClickListener() {
							public void onClick(View v) {
								sendPingback(getPingback(sourceInfo,
										mIsFromTuijian, ""));
								doActions(sourceInfo.getUriStr(),
										ResultPartnerDetailActivity.class);
							}
						});
			}

			// Releases the hold taken above. Content appears now unless the header image task
			// still counts as pending.
			mFetchRemoteDataCount.decrementAndGet();
			showContent();
		}
	}

	/**
	 * Joins the numbers with commas, so {"123","456"} becomes "123,456", and adds one row whose
	 * click dials only the first number. For a null or empty array it returns "" and adds no row.
	 */
	private String initPhones(final String[] phones) {
		StringBuilder nums = new StringBuilder();
		if (phones != null && phones.length > 0) {
			for (int i = 0; i < phones.length; i++) {
				nums.append(phones[i] + (i == phones.length - 1 ? "" : ","));
			}

			final String strTels = nums.toString();
			View group = inflateItem(null, Drawable2.icon_phone, strTels, false,
					false, new View.OnClickListener() {
						public void onClick(View v) {
							call(phones[0]);
						}
					});

			if (group != null) {
				((TextView) group.findViewById(Id.item_text)).setTextColor(getResources().getColor(Colors.phone_text));
			}
		}

		return nums.toString();
	}

	/**
	 * A title takes precedence over the score; the bar is considered only when no title is set.
	 * Scores at or below 0.1 count as missing. The group is hidden only when both the title and
	 * the score are absent.
	 */
	private void initRatingView(final DetailInfoEntry entry) {
		boolean showGroup = true;

		if (!TextUtils.isEmpty(entry.getRatingTitle())) {
			mRatingTitle.setText(entry.getRatingTitle());
			mRatingTitle.setVisibility(View.VISIBLE);
		} else {
			mRatingTitle.setVisibility(View.GONE);

			final float score = entry.getRatingNum();
			if (score > 0.1f) {
				mRatingBar.setRating(score);
				mRatingBar.setVisibility(View.VISIBLE);
			} else {
				mRatingBar.setVisibility(View.GONE);
				showGroup = false;
			}
		}

		mRatingGroup.setVisibility(showGroup ? View.VISIBLE : View.GONE);
	}

	/**
	 * Broadcasts the number and, when available, the shown name. The icon is the picture URL
	 * tagged on mPic, otherwise the logo URL from the intent.
	 */
	private void outSendTel(String phone) {
		android.content.Intent intentOutAction = new android.content.Intent("cn.com.geartech.dial.from.sogou");

		intentOutAction.putExtra("number", phone);
		String name = (String) mName.getText();
		if(!TextUtils.isEmpty(name)){
			intentOutAction.putExtra("name", name);
		}

		Object logo = mPic.getTag();
		if(logo != null && logo instanceof String){
			String logoUrl = (String)logo;
			intentOutAction.putExtra("icon", logoUrl);
		}else{
			if(!TextUtils.isEmpty(mMerchantLogoUrl)){
				intentOutAction.putExtra("icon", mMerchantLogoUrl);
			}
		}

		sendBroadcast(intentOutAction);
	}

	final void sendPingback(String key) {
		if (!TextUtils.isEmpty(key)) {
			PingbackService.getInst().increamentPingBackCount(key);
		}
	}

	/**
	 * doWork increments the counter and onCompletion decrements it and calls showContent, so the
	 * cover waits for the image. Any download or decode failure yields a null bitmap, which leaves
	 * the current image in place while the counter is still released. The connect timeout is 20
	 * seconds.
	 */
	private void setRemoteImageAsync(final ImageView iconView,
			final String strUrl) {
		mThreadingService.runBackgroundTask(new BackgroundTask<Bitmap>() {
			@Override
			protected Bitmap doWork() {
				mFetchRemoteDataCount.incrementAndGet();

				Bitmap bmp = null;
				InputStream in = null;
				try {
					URL url = new URL(strUrl);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(20 * 1000);
					conn.connect();
					in = conn.getInputStream();
					bmp = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}

				return bmp;
			}

			@Override
			protected void onCompletion(Bitmap result, Throwable exception,
					boolean isCanceled) {
				super.onCompletion(result, exception, isCanceled);

				if (result != null) {
					iconView.setImageBitmap(result);
				}

				mFetchRemoteDataCount.decrementAndGet();

				showContent();
			}
		});
	}

	/**
	 * Empty text leaves the view's existing text untouched. Views that are not TextViews are
	 * ignored.
	 */
	private void setText(View view, CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			if (view instanceof TextView) {
				((TextView) view).setText(text);
			}
		}
	}

	/**
	 * Called after initContent and after each image task. Only a call that sees zero reveals the
	 * content and hides the loading cover; repeated calls at zero redo the same steps.
	 */
	final void showContent() {
		if (mFetchRemoteDataCount.get() == 0) {
			mEntireView.postInvalidate();
			mLoading.showContent();
			findViewById(Id.detail_loading_cover).setVisibility(View.GONE);
		}
	}

	/**
	 * Requires a non-empty name and coordinates that are not at or below zero. The first installed
	 * map package among the three checked, in fixed order, gets a VIEW intent pinned to that
	 * package. If none is installed, the coordinates go through two CoordSysTransform steps and a
	 * web map URL opens in the default browser, since targetCls is null.
	 */
	final void showPOI(double lat, double lon, String name) {
		if (!(lat <= 0.0) && !(lon <= 0.0) && !TextUtils.isEmpty(name)) {
			PingbackService.getInst().increamentPingBackCount(
					"YP_D_DZ");
			IPoiGenerator generator = null;

			if (AppInfoManager.isTargetAppExists("com.autonavi.minimap")) {
				generator = new GaoDePoiGenerator(lat, lon, name);
			} else if (AppInfoManager.isTargetAppExists("com.baidu.BaiduMap")) {
				generator = new BaiduPoiGenerator(lat, lon, name);
			} else if (AppInfoManager.isTargetAppExists("com.evrovan.map.android.maps")) {
				generator = new SogouPoiGenerator(lat, lon, name);
			}

			if (generator != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(generator.genUriStr()));
				intent.setPackage(generator.getTargetApkName());
				startActivity(intent);
			} else {
				// The first call takes lon then lat. Its result indices [0] and [1] are passed in
				// the same order to the second transform and then into the URL.
				double[] bd09Loc = CoordSysTransform.gcj02ToWGS84(lon, lat);
				double[] sogouLoc = CoordSysTransform.wgs84ToSogou(bd09Loc[0],
						bd09Loc[1]);

				String uri = String
						.format(Locale.US, "http://map.search.example/map_api?what=@%f,%f(%s)&zoom=18&rc=0",
								sogouLoc[0], sogouLoc[1], name);

				Log.i("url", uri);
				startBrowser(uri, null);
			}
		}
	}

	/**
	 * Returns true and shows a long toast when offline. Callers treat true as a signal not to
	 * proceed.
	 */
	private boolean showToastIfNetDisconnected() {
		if (!mNetworkStatusService.currentNetworkStatus()
				.isNetworkConnected()) {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	/**
	 * Builds an intent with the fragment as action, restricted to the host package. A query such
	 * as "a=1&b=2" becomes extras a="1" and b="2". Pairs without a value are skipped, and a value
	 * containing "=" is cut at it. The intent is started as an activity, and only
	 * ActivityNotFoundException is caught.
	 */
	private void startAct(String targetAppPression, String action, String query) {
		Intent intentBroadcast = new Intent(action);
		intentBroadcast.setPackage(targetAppPression);
		if (query != null) {
			String[] kvs = query.split("&");
			for (String string : kvs) {
				String[] token = string.split("=");
				if (token.length > 1) {
					intentBroadcast.putExtra(token[0].trim(), token[1].trim());
				}
			}
		}
		try {
			startActivity(intentBroadcast);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Does nothing when offline (after the toast) or when url is empty. A null targetCls opens a
	 * generic VIEW intent; otherwise the in-app page gets the url through initIntent. All
	 * exceptions are swallowed.
	 */
	private void startBrowser(String url, Class<?> targetCls) {
		if (!showToastIfNetDisconnected()) {
			if (!TextUtils.isEmpty(url)) {
				try {
					Intent intent = null;
					if(targetCls == null){
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					}else{
						intent = new Intent(this, targetCls);
						ResultPartnerDetailActivity.initIntent(intent, "", url);
					}
					
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Only wires views, reads extras and looks up services. Loading waits for the first onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layout.detail_info_activity);
		
		mIsFromTuijian = getIntent().getBooleanExtra(KEY_IS_FROM_TUIJIAN,
				false);

		mEntireView = findViewById(Id.detail_entire_view);
		mLoading = (LoadingEmptyTipView) findViewById(Id.detail_loading);
		mLoading.setDetail(getResources().getString(
				Strings.detail_empty_tip));
		mLoading.setImg(Drawable2.empty_tip);

		mContentViewGroup = (ViewGroup) findViewById(Id.detail_content_group);

		mPic = (ImageView) findViewById(Id.detail_pic);
		// Cleared so outSendTel uses mMerchantLogoUrl until initContent tags a picture URL.
		mPic.setTag(null);

		mName = (TextView) findViewById(Id.detail_name);

		mRatingGroup = (ViewGroup) findViewById(Id.detail_rating_group);
		mRatingTitle = (TextView) findViewById(Id.detail_rating_title);
		mRatingBar = (RatingBar) findViewById(Id.detail_rating_bar);

		Intent i = getIntent();
		mShopID = i.getStringExtra(KEY_SHOP_ID);

		mLat = i.getStringExtra(KEY_EXTRA_DATA_LAT);
		mLon = i.getStringExtra(KEY_EXTRA_DATA_LON);
		mTelOut = i.getStringExtra(KEY_EXTRA_DATA_TEL_OUT);

		if(i.hasExtra(KEY_EXTRA_LOGO_URL)){
			mMerchantLogoUrl = i.getStringExtra(KEY_EXTRA_LOGO_URL);
		}

		mThreadingService = SledogSystem.getCurrent()
				.getService(IThreadingService.class);
		mHttpService = SledogSystem.getCurrent().getService(
				HttpService.class);
		mNetworkStatusService = SledogSystem.getCurrent().getService(
				INetworkStatusService.class);

		SlgBtnTitleLayout slt = (SlgBtnTitleLayout) findViewById(Id.detail_title_layout);
		slt.setBtnVisibility(View.GONE);
		slt.setCloseVisible();
		slt.setCloseOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailInfoActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on the first resume only. With a shop id the detail is fetched, or a toast and the
		// empty view appear when offline. Without an id the page is built from extras and no
		// network is needed.
		if (++mCount == 1) {
			if (!TextUtils.isEmpty(mShopID)) {
				if (!showToastIfNetDisconnected()) {
					mLoading.showLoading();
					mThreadingService
							.runBackgroundTask(new BackgroundTask<DetailInfoEntry>() {

								@Override
								protected DetailInfoEntry doWork() throws Exception {
									NetworkTaskInfoManager manager = NetworkTaskInfoManager
											.getInst();
									URIBuilder builder = new URIBuilder(
											manager.getInfo(mIsFromTuijian ? manager.RecommendDetail
													: manager.GetSearchDetail).getHostApi());

									builder.addParam("detail_id", mShopID);
									// Location and tel_out are sent only together.
									if (!TextUtils.isEmpty(mLat)
											&& !TextUtils.isEmpty(mLon) && !TextUtils.isEmpty(mTelOut)) {
										builder.addParam("lat", mLat);
										builder.addParam("lon", mLon);
										builder.addParam("tel_out", mTelOut);
									}

									JSONObject result = mHttpService
											.fetchJsonByGet(builder.toURI());
									return DetailInfoParser.parse(result);
								}

								@Override
								protected void onCompletion(
										DetailInfoEntry result,
										Throwable exception, boolean isCanceled) {
									super.onCompletion(result, exception,
											isCanceled);
									// Passes the result even on failure; initContent shows the
									// empty view for null.
									initContent(result);
								}
							});
				} else {
					mLoading.showEmptyView();
				}
			} else {
				// Fallback page: only the name and a phone row, with the default picture.
				String name = getIntent().getStringExtra(KEY_EXTRA_DATA_NAME);
				String[] phones = getIntent().getStringArrayExtra(
						KEY_EXTRA_DATA_TEL_ARRAY);

				if (!TextUtils.isEmpty(name)) {
					mName.setText(name);
				}

				if (phones != null && phones.length > 0) {
					initPhones(phones);
				}

				mPic.setImageResource(Drawable2.default_shop_pic);

				// detail_basic_info is made visible only on this path.
				findViewById(Id.detail_basic_info).setVisibility(
						View.VISIBLE);
				findViewById(Id.detail_pic_border).setVisibility(
						View.INVISIBLE);

				mLoading.showContent();
				findViewById(Id.detail_loading_cover).setVisibility(View.GONE);
			}
		}
	}
}
