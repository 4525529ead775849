package com.evrovan.sledog.app.search.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.phone.PhoneUtil;
import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.app.ui.widget.SlgTitleLayout;

public class TopicDetailActivity extends BaseActivity {
    public static void initIntent(Intent intent, String title, String url) {
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_url", url);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.topicDetail);
        ((SlgTitleLayout) findViewById(Id.topicTitle)).setTitleText(getIntent().getStringExtra("intent_title"));
        WebView webView = (WebView) findViewById(Id.topicWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("wtai://")) {
                    // The phone number follows the last ';'
                    int index = url.lastIndexOf(";");
                    if (index >= 0 && index < url.length() - 1) {
                        tel(url.substring(index + 1));
                    }
                    return true;
                }
                // Loading the URL here and returning true keeps every other link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("intent_url"));
    }

    public void tel(String number) {
        PhoneUtil.telPhone(number, this);
    }
}
