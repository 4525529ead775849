/*
 * Navigation action that opens the title and URL given at construction in
 * ResultPartnerDetailActivity; doAction just forwards the stored pair to the static helper.
 */
package com.evrovan.sledog.app.search.navigation.action;

import android.content.Context;
import android.content.Intent;

import com.evrovan.sledog.app.ui.ResultPartnerDetailActivity;
import com.evrovan.sledog.app.ui.dialog.SledogToast;

public class JumpUrlAction extends BaseAction {
    private String mTitle;
    private String mUrl;

    public JumpUrlAction(String title, String url) {
        this.mUrl = url;
        this.mTitle = title;
    }

    private static void gotoPartnerWebPage(Context context, String title, String url) {
        // Without a network the helper only shows a toast and starts nothing.
        if (!isNetWorkConnected()) {
            SledogToast.getInstance().show("没有网络，请打开网络连接");
            return;
        }
        Intent intent = new Intent(context, ResultPartnerDetailActivity.class);
        // The extras must be written before startActivity, which takes the intent as it is at that
        // moment.
        ResultPartnerDetailActivity.initIntent(intent, title, url, true);
        context.startActivity(intent);
    }

    public void doAction(Context context, Object obj) {
        gotoPartnerWebPage(context, this.mTitle, this.mUrl);
    }
}
