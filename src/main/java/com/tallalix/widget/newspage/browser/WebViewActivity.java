/*
 * Shows one web page inside the app with a custom action-bar title, a progress bar and a bottom
 * bar of back, forward, reload, share and open-in-browser buttons. The start address and a flag
 * that blanks page titles come from the launching intent through updateUrl, in onCreate and again
 * in onNewIntent. The WebViewClient and WebChromeClient update the shared title fields and button
 * icons as pages load. They also turn JavaScript alerts, confirms, prompts and location requests
 * into dialogs. One click listener serves the action-bar back and every bottom button, and the
 * WebView is detached and destroyed when the activity finishes or is destroyed.
 */
package com.tallalix.widget.newspage.browser;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.utils.Utils;

public class WebViewActivity extends Activity {
    /**
     * Intent extra naming the address to load; when it is absent or empty, updateUrl falls back to
     * a fixed default address.
     */
    public static final String EXTRA_WEBSITE_URL = "extra_website_url";
    private WebView mWeb;
    private ProgressBar mBar;
    private ClipboardManager mClipBoard;
    private ImageView mBottomBack;
    private ImageView mBottomForward;
    private ImageView mBottomUpdate;
    private ImageView mBottomShare;
    private ImageView mBottomBrowser;
    private LinearLayout mWebviewParent;
    private LinearLayout mBack;
    private TextView mTxtTitle;
    /**
     * Last title shown, or the page address when the page had no title; openShareListView uses it
     * as the share subject.
     */
    private String mCurrentTitle;
    /**
     * Read from the "extra_website_flag" intent boolean; when true, non-empty page titles are
     * replaced by an empty title bar.
     */
    private boolean isFlag;

    private WebViewClient mClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("NewsWebView","shouldOverrideUrlLoading url = " +url);
            // Returning false lets the WebView load every link itself rather than passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("NewsWebView", "onPageStarted url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("NewsWebView", "onPageFinished url = " + url);
            String title = mWeb.getTitle();
            // A page without a title shows its address whatever isFlag says. mCurrentTitle then
            // starts with the scheme, which is how openShareListView tells it apart from a real
            // title.
            if(title == null || TextUtils.isEmpty(title)){
                mTxtTitle.setText(mWeb.getUrl());
                mCurrentTitle = mWeb.getUrl();
            }else{
                if(!isFlag){
                    mTxtTitle.setText(title);
                    mCurrentTitle = title;
                }else{
                    mTxtTitle.setText("");
                    mCurrentTitle = "";
                }
            }
            // The icons are re-evaluated after every finished load; the click handler can only
            // grey them, never restore them.
            if (mWeb.canGoBack()) {
                mBottomBack.setImageResource(R.drawable.newspage_back_webview_selector);
            } else {
                mBottomBack.setImageResource(R.drawable.newspage_back_web_unenable);
            }
            if (mWeb.canGoForward()) {
                mBottomForward.setImageResource(R.drawable.newspage_forward_webview_selector);
            } else {
                mBottomForward.setImageResource(R.drawable.newspage_forward_web_unenable);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            // Repeats a form submission whenever the page asks to resend it, without asking the
            // user.
            resend.sendToTarget();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so pages with certificate errors are not
            // shown.
            handler.cancel();
        }
    };

    private WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setTitle(message);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Not cancelable, so the script stays blocked until OK confirms the result.
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setTitle(message);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            // With back-dismiss disabled, the result is always resolved by one of the two buttons.
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, final JsPromptResult result) {
            final LayoutInflater factory = LayoutInflater.from(WebViewActivity.this);
            // Both the label and the edit field start with the page's default value; OK returns
            // whatever the field holds at that moment.
            final View promptView = factory.inflate(R.layout.newspage_prompt_dialog, null);
            ((TextView) promptView.findViewById(R.id.TextView_PROM)).setText(defaultValue);
            ((EditText) promptView.findViewById(R.id.EditText_PROM)).setText(defaultValue);
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setTitle(message);
            b.setView(promptView);
            b.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String value = ((EditText) promptView.findViewById(R.id.EditText_PROM))
                                    .getText().toString();
                            result.confirm(value);
                        }
                    });
            b.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            // Dismissing with back still cancels the result, so the page's prompt call gets an
            // answer on every path out of the dialog.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.show();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setTitle(origin);
            b.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument false means the grant is not retained for later
                            // requests from this origin.
                            callback.invoke(origin, true, false);
                        }
                    });
            b.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            b.show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Hidden at completion, and shown again as soon as a later load reports progress below
            // 100.
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            } else {
                if (mBar.getVisibility() == View.GONE)
                    mBar.setVisibility(View.VISIBLE);
                mBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("NewsWebView","onReceivedTitle title = " + title);
            // Null or empty titles are ignored here, which leaves the onPageFinished fallback to
            // the address in place.
            if(title != null && !TextUtils.isEmpty(title)){
                if(!isFlag){
                    mTxtTitle.setText(title);
                    mCurrentTitle = title;
                }else{
                    mTxtTitle.setText("");
                    mCurrentTitle = "";
                }
            }
        }
    };

    /**
     * Also sets isFlag as a side effect, so every call replaces the flag with the current intent's
     * value.
     */
    private String updateUrl(Intent intent){
        String url = null;
        if(intent != null){
            url = intent.getStringExtra(EXTRA_WEBSITE_URL);
            isFlag = intent.getBooleanExtra("extra_website_flag", false);
        }
        if(TextUtils.isEmpty(url)){
            url = "http://wap.baidu.com";
        }
        return url;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the standard action-bar title with a custom view that holds the back control
        // and the title text.
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        View actionbarView = LayoutInflater.from(this).inflate(R.layout.newspage_custom_actionbar_view, null);
        mBack = (LinearLayout) actionbarView.findViewById(R.id.custom_menu_back);
        mTxtTitle = (TextView) actionbarView.findViewById(R.id.custom_menu_title);
        getActionBar().setCustomView(actionbarView, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.newspage_search_box_layout_bg));

        setContentView(R.layout.newspage_activity_web_view);
        mClipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mBack.setOnClickListener(mImageClickListener);
        mWebviewParent = (LinearLayout) findViewById(R.id.webview_parent);
        mWeb = (WebView) findViewById(R.id.webView1);

        mWeb.getSettings().setJavaScriptEnabled(true);
        // Every address except one fixed search address loads cached resources when available,
        // even expired ones, before going to the network.
        if (!updateUrl(getIntent()).equals("http://m.baidu.com/s?from=1000953e")) {
            mWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // the below three lines can make the mobile web page auto display.
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setSupportZoom(true);

        // set support zoom and hide zoom controler
        mWeb.getSettings().setBuiltInZoomControls(true);
        mWeb.getSettings().setDisplayZoomControls(false);

        // set geolocation database enable
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setDatabaseEnabled(true);
        // Private app directory that serves as the geolocation permission database path.
        String dbPath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        mWeb.getSettings().setGeolocationEnabled(true);
        mWeb.getSettings().setGeolocationDatabasePath(dbPath);

        // set the encode options
        mWeb.getSettings().setDefaultTextEncodingName("utf-8");
        mWeb.requestFocus();
        mWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setWebViewClient(mClient);
        mWeb.setWebChromeClient(mChromeClient);
        // Downloads are handed to whichever app handles ACTION_VIEW for the address; if none
        // exists, the download is only logged.
        mWeb.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("NewsWebView", "no activity for download url = " + url);
                }
            }
        });

        // Second call to updateUrl on the same intent, so it yields the same address and flag as
        // the check above.
        mWeb.loadUrl(updateUrl(getIntent()));

        mBar = (ProgressBar) findViewById(R.id.progressbar1);

        mBottomBack = (ImageView) findViewById(R.id.webview_back);
        mBottomForward = (ImageView) findViewById(R.id.webview_forward);
        mBottomBrowser = (ImageView) findViewById(R.id.webview_browser);
        mBottomShare = (ImageView) findViewById(R.id.webview_share);
        mBottomUpdate = (ImageView) findViewById(R.id.webview_update);
        mBottomBack.setOnClickListener(mImageClickListener);
        mBottomForward.setOnClickListener(mImageClickListener);
        mBottomBrowser.setOnClickListener(mImageClickListener);
        mBottomShare.setOnClickListener(mImageClickListener);
        mBottomUpdate.setOnClickListener(mImageClickListener);
    }
    
    /**
     * Dispatches by view id. The action-bar back leaves the activity when there is no history,
     * while the bottom back only greys its icon.
     */
    private View.OnClickListener mImageClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            int index = view.getId();
            if(index == R.id.custom_menu_back){
                if (mWeb.canGoBack()) {
                    mWeb.stopLoading();
                    mWeb.goBack();
                }else{
                    finish();
                }
            }else if(index == R.id.webview_back){
                if (mWeb.canGoBack()) {
                    mWeb.stopLoading();
                    mWeb.goBack();
                }else{
                    mBottomBack.setImageResource(R.drawable.newspage_back_web_unenable);
                }
            }else if(index == R.id.webview_forward){
                if(mWeb.canGoForward()){
                    mWeb.stopLoading();
                    mWeb.goForward();
                }else{
                    mBottomForward.setImageResource(R.drawable.newspage_forward_web_unenable);
                }
            }else if(index == R.id.webview_browser){
                Utils.startTrueBrowser(WebViewActivity.this,mWeb.getUrl());
            }else if(index == R.id.webview_share){
                openShareListView();
            }else if(index == R.id.webview_update){
                // Any exception from reload is caught and ignored.
                mWeb.stopLoading();
                try{
                    mWeb.reload();
                }catch(Exception ex){}
            }
            
        }
    
    };
    
    /**
     * Builds a plain-text share intent whose text is the title, the address and a fixed app line,
     * each on its own line, and opens the system chooser.
     */
    private void openShareListView() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String title = "";
        // Titles beginning with "http" are the address fallback from onPageFinished, so they
        // become an empty subject rather than repeating the address.
        if(mCurrentTitle == null || mCurrentTitle.isEmpty() || mCurrentTitle.startsWith("http")){
            // no real title, only the page url
            title = "";
        }else{
            title = mCurrentTitle;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title +" \n" + mWeb.getUrl() +" \n" + getResources().getString(R.string.newspage_webview_from_tallalix_news));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.newspage_extra_share_string)));
    }
    
    /**
     * Stops loading, detaches the WebView from its parent, then destroys it. finish and onDestroy
     * both call it, so it can run twice on one WebView, and any exception is caught and dropped.
     */
    public void destorWebview(){
        try{
            if(mWeb != null){
                mWeb.stopLoading();
                mWebviewParent.removeView(mWeb);
                mWeb.destroy();
            }
        }catch(Exception ex){
            
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("NewsWebNav","cangoback:" + mWeb.canGoBack());
        // Hardware back walks the page history first and leaves the activity only when there is
        // none.
        if (mWeb.canGoBack()) {
            mWeb.stopLoading();
            mWeb.goBack();
        }else{
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newspage_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.copy) {
            mClipBoard.setText(mWeb.getUrl());
            Toast.makeText(this, R.string.newspage_menu_copy_tips, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.refresh) {
            mWeb.stopLoading();
            mWeb.reload();
        } else if (id == R.id.bowser) {
            Utils.startTrueBrowser(this,mWeb.getUrl());
        } else if (id == R.id.share) {
            openShareListView();
        }
        // The items are handled above, and the superclass result is still returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The WebView is torn down before the activity finishes.
        destorWebview();
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that updateUrl reads the new intent's address and flag.
        setIntent(intent);
        mWeb.stopLoading();
        mWeb.loadUrl(updateUrl(getIntent()));
        // History is cleared half a second after the new load is requested, so back does not
        // return to pages opened for the earlier intent.
        mWeb.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWeb.clearHistory();
            }
        },500);
    }

    @Override
    protected void onDestroy() {
    	destorWebview();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
