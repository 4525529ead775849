/*
 * Shows a fading overlay with a merchant's name and phone number and either one button or a
 * dial-and-detail pair. From there it dials through SearchDialHelper or opens the merchant page in
 * ResultDetailActivity. Callers fill the launching intent with initData, and onCreate reads those
 * extras along with the search type and keyword. Each button closes the screen after acting, while
 * tapping the background fades the overlay out before finishing.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.BaseActivity;

public class ResultDailActivity extends BaseActivity implements View.OnClickListener  {
	private static final String HTTP_PREFIX = "http://";
	/**
	 * Prefixes that mark a URL as openable in openMerchantDetail; a www address gets HTTP_PREFIX
	 * prepended.
	 */
	private static final String WWW_PREFIX = "www";

	private static final String KEY_URL = "url";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_SOURCE = "source";
	private static final String KEY_RATING = "rating";
	private static final String KEY_TYPE = "type";

	private TextView mName;
	private TextView mNumber;
	private RelativeLayout mBack;
	private FrameLayout btn;
	private LinearLayout doubleBtn;
	
	private String url;
	private String name;
	private String number;
	private int type;

	private float rating;
	private String source;
	private String mCurrentSearchType;
	private String mCurrentSearchKeyword;
	
	/**
	 * Stores the extras read back in onCreate. A non-empty rating is parsed with Float.parseFloat,
	 * which throws NumberFormatException on text that is not a number. An empty or null rating is
	 * stored as -1.
	 */
	public static void initData(Intent intent, String name, String number, int type, String url, String source, String rating) {
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_NAME, name);
		intent.putExtra(KEY_NUMBER, number);
		intent.putExtra(KEY_SOURCE, source);

		if(!TextUtils.isEmpty(rating)) {
			intent.putExtra(KEY_RATING, Float.parseFloat(rating));
		} else {
			intent.putExtra(KEY_RATING, -1.0f);
		}
		
		intent.putExtra(KEY_TYPE, type);
	}
	
	/**
	 * Clicks are disabled first so further background taps cannot restart the fade. finish runs
	 * only when the 300 ms fade ends.
	 */
	private void animOut() {
		mBack.setClickable(false);
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(300);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
		
		mBack.startAnimation(aa);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The single button acts as dial or detail depending on whether a number exists. finish
		// follows even when openMerchantDetail opens nothing.
		if (id == Id.single_btn) {
			// 拨号
			if (!TextUtils.isEmpty(number)) {
				SearchDialHelper.dailOut(number, this);
			} else {
				openMerchantDetail(name, url);
			}

			finish();
		} else if (id == Id.back_layout) {
			animOut();
		} else if (id == Id.dial_btn) {
			SearchDialHelper.dailOut(number, this);
			finish();
		} else if (id == Id.detail_btn) {
			openMerchantDetail(name, url);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.result_dail);

		rating = getIntent().getFloatExtra(KEY_RATING, -1);
		source = getIntent().getStringExtra(KEY_SOURCE);
		mCurrentSearchType = getIntent().getStringExtra(ResultIntents.SEARCH_ACTION_TYPE);
		mCurrentSearchKeyword = getIntent().getStringExtra(ResultIntents.SEARCH_ACTION_KEYWORD);

		mName = (TextView)findViewById(Id.name_text);
		mNumber = (TextView)findViewById(Id.number_text);
		
		// A missing type defaults to 1, the dial layout; any other value takes the detail layout
		// in showDetail.
		type = getIntent().getIntExtra(KEY_TYPE, 1);

		name = getIntent().getStringExtra(KEY_NAME);
		mName.setText(name);
		number = getIntent().getStringExtra(KEY_NUMBER);

		url = getIntent().getStringExtra(KEY_URL);

		btn = (FrameLayout)findViewById(Id.single_btn);
		btn.setOnClickListener(this);

		doubleBtn = (LinearLayout)findViewById(Id.double_btn);
		
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		mBack = (RelativeLayout)findViewById(Id.back_layout);
		mBack.startAnimation(aa);
		mBack.setOnClickListener(this);
		mBack.setClickable(true);
		
		if(type == 1) showDail(); else showDetail();
	}

	private void showDail() {
		btn.setVisibility(View.VISIBLE);
		doubleBtn.setVisibility(View.GONE);
		mNumber.setText(number);
		((TextView)findViewById(Id.btn_label)).setText("拨号");
	}
	
	/**
	 * Without a number, only the single detail button shows. With a number, the two-button row
	 * shows and its listeners are attached here, so dial_btn and detail_btn respond only in this
	 * case.
	 */
	private void showDetail() {
		if(TextUtils.isEmpty(number)) {
			mNumber.setText("无联系电话");
			btn.setVisibility(View.VISIBLE);
			doubleBtn.setVisibility(View.GONE);
			((TextView)findViewById(Id.btn_label)).setText("详情");
		} else {
			mNumber.setText(number);
			btn.setVisibility(View.GONE);
			doubleBtn.setVisibility(View.VISIBLE);
			
			((TextView)findViewById(Id.dial_btn)).setOnClickListener(this);
			((TextView) findViewById(Id.detail_btn)).setOnClickListener(this);
		}
	}

	private void openMerchantDetail(String name, String url) {
		if (!TextUtils.isEmpty(url) &&
				(url.startsWith(HTTP_PREFIX) || url.startsWith("https://") ||
						url.startsWith(WWW_PREFIX))) {
			Log.v("topic", "*****" + url);
			if (url.startsWith(WWW_PREFIX)) {
				url = HTTP_PREFIX + url;
			}

			// Forwards rating, source, search type and keyword so the detail page can attach them
			// to its call-out broadcast.
			Intent i = new Intent(this, ResultDetailActivity.class);
			i.putExtra(ResultDetailActivity.INTENT_EXTRA_rating, rating);
			i.putExtra(ResultDetailActivity.INTENT_EXTRA_source, source);
			i.putExtra(ResultIntents.SEARCH_ACTION_TYPE, mCurrentSearchType);
			i.putExtra(ResultIntents.SEARCH_ACTION_KEYWORD, mCurrentSearchKeyword);
			ResultDetailActivity.initIntent(i, name, url);
			startActivity(i);
		}
	}
}
