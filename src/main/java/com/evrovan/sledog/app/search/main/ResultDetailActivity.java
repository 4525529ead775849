/*
 * Shows a merchant web page in a WebView behind a loading dialog and steers its navigation. tel:
 * links become a call-out broadcast that carries the search context, and leaving for most
 * top-level pages of the mobile dianping site closes the screen. When a dianping page finishes
 * loading, the dialog is dismissed and the page revealed. If the timeout task fires first, the
 * dialog is dismissed and the page hidden. The back key walks the web history except on shop
 * pages. Callers set the title and URL with initIntent, plus rating, source and search extras.
 */
package com.evrovan.sledog.app.search.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.app.ui.widget.SlgBtnTitleLayout;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;

public class ResultDetailActivity extends BaseActivity {
	private static final String DAIL_PRE = "tel:";
	private static final String DIANPING_PRE = "http://m.dianping.com";
	private static final String DIANPING_SHOP_PRE = "http://m.dianping.com/shop";

	public static final String INTENT_EXTRA_searchType = "searchType";
	public static final String INTENT_EXTRA_searchWord = "searchWord";
	public static final String INTENT_EXTRA_name = "name";
	public static final String INTENT_EXTRA_number = "number";
	public static final String INTENT_EXTRA_rating = "rating";
	public static final String INTENT_EXTRA_source = "source";

	/**
	 * Action of the broadcast that sendCallOutBroadcast sends for tel: links.
	 */
	public static final String INTENT_ACTION_SEARCH_CALL_OUT = "com.sg.sledog.ACTION_SEARCH_CALL_OUT";

	private ProgressDialog mLoading = null;
	WebView mWebView;
	String mCurrentSearchType;
	String mCurrentSearchKeyword;
	float rating;
	String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.result_detail);
	
		mCurrentSearchType = getIntent().getStringExtra(ResultIntents.SEARCH_ACTION_TYPE);
		mCurrentSearchKeyword = getIntent().getStringExtra(ResultIntents.SEARCH_ACTION_KEYWORD);
		rating = getIntent().getFloatExtra(INTENT_EXTRA_rating, -1);
		source = getIntent().getStringExtra(INTENT_EXTRA_source);
		
		SlgBtnTitleLayout btilayout = (SlgBtnTitleLayout) findViewById(Id.title_layout);
		final String name = getIntent().getStringExtra(KEY_TITLE);
		btilayout.setTitleText(name);
		btilayout.setBtnVisibility(View.GONE);
		btilayout.setCloseVisible();
		btilayout.setCloseOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		showLoading();
		mWebView = (WebView) findViewById(Id.web_view);
		// Schedules the timeout task with 30000 through the threading service; onPageFinished
		// cancels it once a dianping page loads.
		SledogSystem.getCurrent().getService(IThreadingService.class).runForegroundTask(dismissLoading, 30000);
		mWebView.getSettings().setJavaScriptEnabled(true);
		final String url = getIntent().getStringExtra(KEY_URL);
		mWebView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = true;
				if (!TextUtils.isEmpty(url)) {
                    int index = url.lastIndexOf("/");
                    if (-1 != index) {
                        String prefix = url.substring(0, index);
                        if (DIANPING_PRE.equals(prefix)) {
                            // leaving for a top-level page other than history or login closes the activity
                            String suffix = url.substring(index);
                            if (TextUtils.isEmpty(suffix) || !(suffix.contains("history") || suffix.contains("login"))) {
                                suicide();
                            }
                        } else {
                            ret = true;
                        }
                    } else if (url.startsWith(DAIL_PRE)){
						// The search keyword fills tel's second parameter, which becomes the
						// broadcast's searchWord. The full tel: URL is passed as the number to be
						// stripped.
						tel(mCurrentSearchType, mCurrentSearchKeyword, url, name, rating, source);
						ret = false;
					}
                }
				if (ret) {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				if(!TextUtils.isEmpty(url) && url.startsWith(DIANPING_PRE)) {
					dissmissLoading();
					SledogSystem.getCurrent().
							getService(IThreadingService.class).cancelForegroundTask(dismissLoading);
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});
		mWebView.loadUrl(url);
	}

	/**
	 * Timeout path: closes the dialog and hides the WebView, which stays hidden until a later
	 * dianping page finishes.
	 */
	Runnable dismissLoading = new Runnable(){
		public void run(){
			dissmissLoading();
			mWebView.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Nulling the field makes a second call, from the timeout or from onPageFinished, do nothing.
	 */
	final void dissmissLoading(){
		if(mLoading != null){
			mLoading.dismiss();
			mLoading = null;
		}
	}
	
	final void suicide(){
		finish();
	}

	@Override
	protected void onDestroy() {
		mWebView.clearCache(false);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			WebBackForwardList list = mWebView.copyBackForwardList();
			String url = list.getCurrentItem().getUrl();
			if(!TextUtils.isEmpty(url)) {
				int index = url.lastIndexOf("/");
				if (-1 == index) {
					mWebView.goBack();
					return true;
				}
				String prefix = url.substring(0, index);
				if (!DIANPING_SHOP_PRE.equals(prefix)) {
					mWebView.goBack();
					return true;
				}
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps only the trimmed text after the first colon, so "tel: 123" yields "123". A URL that
	 * ends in its colon, or that leaves nothing after trimming, sends no broadcast.
	 */
	final void tel(String searchType, String name, String number, String name2, float rating, String source) {
		if(!TextUtils.isEmpty(number)){
			int idx = number.indexOf(":");
			if(idx >= 0){
				if(idx == number.length()-1) return;
				number = number.substring(idx+1).trim();
			}
			if(!TextUtils.isEmpty(number)){
				sendCallOutBroadcast(searchType, name, number, name2, rating, source);
			}
		}
	}

	private void sendCallOutBroadcast(String searchType, String searchWord, String number, String name, float rating, String source) {
		Intent i = new Intent(INTENT_ACTION_SEARCH_CALL_OUT);
		i.putExtra(INTENT_EXTRA_searchType, searchType);
		i.putExtra(INTENT_EXTRA_searchWord, searchWord);
		i.putExtra(INTENT_EXTRA_number, number);
		i.putExtra(INTENT_EXTRA_name, name);
		i.putExtra(INTENT_EXTRA_rating, rating);
		i.putExtra(INTENT_EXTRA_source, source);
		sendBroadcast(i);
	}

	private void showLoading(){
		if(mLoading == null){
			mLoading = new ProgressDialog(this);
		}
		// Shows an indeterminate, cancelable dialog with an empty title; the field then refers to
		// this shown dialog.
		mLoading = ProgressDialog.show(this, "", "正在加载", true, true);
	}

	private static final String KEY_URL = "intent_url";
	private static final String KEY_TITLE = "intent_title";
	/**
	 * Puts the title and URL under the keys onCreate reads. The title also fills the broadcast's
	 * name.
	 */
	public static void initIntent(Intent i, String title, String url) {
		i.putExtra(KEY_TITLE, title);
		i.putExtra(KEY_URL, url);
	}
}
