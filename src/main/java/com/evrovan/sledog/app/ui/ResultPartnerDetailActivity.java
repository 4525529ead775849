package com.evrovan.sledog.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovan.sledog.app.phone.PhoneUtil;
import com.evrovan.sledog.app.ui.widget.SlgBtnTitleLayout;

/**
 * A partner's web page (a search result's or a navigation entry's URL) under a title bar with a
 * close button; tel: links dial the number.
 */
public class ResultPartnerDetailActivity extends BaseActivity {

	private static final String KEY_TITLE = "intent_title";
	private static final String KEY_URL = "intent_url";
	private static final String KEY_SHOW_TITLE = "intent_show_title";

	public static void initIntent(Intent intent, String title, String url) {
		initIntent(intent, title, url, !TextUtils.isEmpty(title));
	}

	public static void initIntent(Intent intent, String title, String url, boolean showTitle) {
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_SHOW_TITLE, showTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		SlgBtnTitleLayout title = new SlgBtnTitleLayout(this, null);
		title.setBackgroundColor(0xFF3A9E3A);
		title.setTitleText(getIntent().getStringExtra(KEY_TITLE));
		title.setBtnVisibility(View.GONE);
		title.setCloseVisible();
		title.setCloseOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title.setVisibility(getIntent().getBooleanExtra(KEY_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
					PhoneUtil.telPhone(url.substring(4).trim(), ResultPartnerDetailActivity.this);
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});
		root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		web.loadUrl(getIntent().getStringExtra(KEY_URL));
	}
}
