/*
 * Searches the user's launcher apps, contacts and a local read-only website database as the user
 * types, and sends explicit queries to a web search or to another app's search screen. onCreate
 * loads apps from a launcher content provider and contacts behind a READ_CONTACTS check, then
 * opens the website database. Each text change posts a delayed REFRESH_SEARCH message. mHandler
 * answers it by running filter, which rebuilds the tasks list in place; the SearchAdapter holds
 * that same list and shows it. Past queries are kept in SharedPreferences as one string joined by
 * ";,;", oldest first, and historyAdapter shows them newest first. preferences, editor, tasks,
 * pyUtils, inputMethodManager and historyAdapter are all set in onCreate, and every listener and
 * the handler depend on them.
 */
package com.tallalix.widget.newspage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.adapter.HistoryAdapter;
import com.tallalix.widget.newspage.adapter.SearchAdapter;
import com.tallalix.widget.newspage.search.db.DataHelper;
import com.tallalix.widget.newspage.search.model.SearchItem;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.ChineseSpelling;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.PermissionUtils;
import com.tallalix.widget.newspage.utils.PinyinUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.tallalix.widget.newspage.view.CleanableEditText;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/***********************************************************************************
 *
 * 1.显示所有当前用户手机里面的应用
 * 2.不分大小写搜索，点击可以跳转
 * 3.拼音匹配
 *************************************************************************************/
public class SearchActivity extends Activity {


    /**
     * Created when the activity is constructed, so the no-argument Handler binds to the main
     * looper and every refresh runs on the UI thread. It acts only on REFRESH_SEARCH, whose bundle
     * carries the text under "key" and, for explicit submissions, the "iskeyboardseach" flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_SEARCH:
                    CharSequence itemName = msg.getData().getCharSequence("key");
                    // The stored history string is read only to choose what the empty-input state
                    // shows: the history list or the placeholder image.
                    String historySearch = preferences.getString("history", "");
                    // Blankness is checked on trimmed text, but filter receives the untrimmed
                    // value, so "ab " is searched with its trailing space.
                    if (itemName != null && !itemName.toString().trim().equals("")) {
                        filter(itemName.toString());
                        // filter refilled tasks in place, and the adapter already holds that list,
                        // so refresh only needs to redraw it.
                        myAdapter.refresh(tasks);

                        mSearchList.setVisibility(View.VISIBLE);
                        mHistoryView.setVisibility(View.GONE);

                        mSearchWeb.setVisibility(View.VISIBLE);
                        mSearchApp.setVisibility(View.VISIBLE);
                        mSearchImage.setVisibility(View.GONE);
                    } else {

                        mSearchList.setVisibility(View.GONE);
                        mHistoryView.setVisibility(View.VISIBLE);
                        mSearchWeb.setVisibility(View.GONE);
                        mSearchApp.setVisibility(View.GONE);
                        // An empty stored string means there is nothing to list, so the whole
                        // history block is hidden and the placeholder image is shown instead.
                        if (historySearch.equals("")) {
                            mHistorySearch.setVisibility(View.GONE);
                            mHistoryView.setVisibility(View.GONE);
                            mClearHis.setVisibility(View.GONE);
                            mSearchImage.setVisibility(View.VISIBLE);
                        } else {
                            mHistorySearch.setVisibility(View.VISIBLE);
                            mHistoryView.setVisibility(View.VISIBLE);
                            mClearHis.setVisibility(View.VISIBLE);
                            mSearchImage.setVisibility(View.GONE);
                        }

                    }
                    // Typing-triggered messages never set this flag; only the search IME action
                    // and the cancel button do. The web fallback below therefore fires only on an
                    // explicit submit.
                    if (msg.getData().getBoolean("iskeyboardseach", false)) {
                        Log.i("search", "tasks size=" + tasks.size());
                        // A submit with no local hit goes to the web. For example, submitting
                        // "zzq" when no app, contact or website matches opens the browser on
                        // DownloadUtils' search URL for "zzq".
                        if (tasks.size() == 0 && itemName != null && !itemName.toString().trim().equals("")) {
                            String urlString = DownloadUtils.getSearchUrl(itemName.toString());
                            Utils.startBrowser(SearchActivity.this, urlString, false);
                            // Records the web search with the same identifier values used by the
                            // other web-search paths in this class, stored in the
                            // "newspage_statistic_info" table.
                            Statistic statistic = new Statistic();
                            statistic.setAc_id("3");
                            statistic.setOp_id("0102");
                            statistic.setCol_id("01");
                            statistic.setVer("0");
                            statistic.setCt(mEditText.getText().toString().trim());
                            // The send time is stored as epoch milliseconds from the system clock.
                            statistic.setS_dt(System.currentTimeMillis());
                            String statisticString = LocalUtil.getStatisticDateString(statistic);
                            mStatisticDBHelper.insertToDb(SearchActivity.this, "newspage_statistic_info", statisticString, null, "001004", false);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Handles the hardware Enter key. Typed text is searched first; if there is none, the hint is
     * searched. The hint can be the "searchvalue" extra or the default hint string.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only the key-down event searches. The matching up event is still consumed, so a
                // single press never triggers two searches.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String editText = mEditText.getText().toString().trim();
                // The hint is set in onCreate before this listener is attached, so getHint is
                // populated by the time Enter can arrive.
                String editHient = mEditText.getHint().toString().trim();
                if (!editText.equals("")) {
                    // 保存搜索历史记录
                    saveHistory(editText);
                    // 启动搜索
                    String urlString = DownloadUtils.getSearchUrl(editText);
                    Utils.startBrowser(SearchActivity.this, urlString, false);
                    Statistic statistic = new Statistic();
                    statistic.setAc_id("3");
                    statistic.setOp_id("0102");
                    statistic.setCol_id("01");
                    statistic.setCt(editText);
                    statistic.setVer("0");
                    statistic.setS_dt(System.currentTimeMillis());
                    String statisticString = LocalUtil.getStatisticDateString(statistic);
                    mStatisticDBHelper.insertToDb(SearchActivity.this, "newspage_statistic_info", statisticString, null, "001004", false);
                } else if (!editHient.equals("")) {
                    saveHistory(editHient);
                    String urlString = DownloadUtils.getSearchUrl(editHient);
                    Utils.startBrowser(SearchActivity.this, urlString, false);
                    Statistic statistic = new Statistic();
                    statistic.setAc_id("3");
                    statistic.setOp_id("0102");
                    statistic.setCol_id("01");
                    statistic.setCt(editHient);
                    statistic.setS_dt(System.currentTimeMillis());
                    String statisticString = LocalUtil.getStatisticDateString(statistic);
                    mStatisticDBHelper.insertToDb(SearchActivity.this, "newspage_statistic_info", statisticString, null, "001004", false);

                }
                // Every Enter press is reported as handled, even with empty text and empty hint.
                // Other keys return false and reach the edit text normally.
                ret = true;
            }
            return ret;
        }
    };

    /**
     * Relies on the adapter listing tasks in the same order, so position indexes tasks directly.
     * Types come from the loaders: 0 is an app, 1 is a contact, 2 is a website row.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            SearchItem tmp = tasks.get(position);
            switch (tmp.getmType()) {
                case 0:
                    final Intent intent = new Intent();
                    // Uses the explicit component stored by getAllApps, so the exact launcher
                    // activity found there is started.
                    intent.setComponent(tmp.getmCoName());
                    Utils.startActivitySafely(SearchActivity.this, intent, "SearchItem.APP");
                    break;
                case 1:
                    final Uri uri = Uri.parse("content://com.android.contacts/contacts/lookup/" + tmp.getmLookup() + "/"
                            + tmp.getmContactId());
                    final Intent contactIntent = new Intent();
                    contactIntent.setData(uri);
                    contactIntent.setAction("android.intent.action.VIEW");
                    Utils.startActivitySafely(SearchActivity.this, contactIntent, "SearchItem.CONTACT");
                    break;
                case 2:
                    // For website rows, filter put the database's url column into mName, so the
                    // name is opened as an address.
                    Utils.startBrowser(SearchActivity.this, tmp.getmName(), false);
                    break;
            }
        }
    };

    /**
     * One listener serves the cancel, web-search, app-search and clear-history views, branching on
     * the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // The "cancle" view acts as the submit button. With text present it mirrors the IME
            // search action: it hides the keyboard, saves history, and posts an immediate flagged
            // refresh so the handler can fall back to the web.
            if (viewId == R.id.cancle) {
                if (mEditText.getText().toString().trim().length() > 0) {
                    closeInputMethod();

                    saveHistory(mEditText.getText().toString().trim());
                    // Dropping any pending delayed refresh avoids a second, unflagged filter pass
                    // over the same text after this one.
                    if (mHandler.hasMessages(REFRESH_SEARCH)) {
                        mHandler.removeMessages(REFRESH_SEARCH);
                    }
                    Message msg = mHandler.obtainMessage(REFRESH_SEARCH);
                    Bundle b = new Bundle();
                    b.putCharSequence("key", mEditText.getText().toString().trim());
                    b.putBoolean("iskeyboardseach", true);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                } else {
                    if (mEditText.getHint().toString().trim().length() > 0) {
                        // With an empty field, the hint is submitted only when isCanSearch is set,
                        // that is, when the hint came from the launching intent. The default hint
                        // string is never searched from this button.
                        if (isCanSearch) {
                            closeInputMethod();

                            saveHistory(mEditText.getHint().toString().trim());
                            String urlString = DownloadUtils.getSearchUrl(mEditText.getHint().toString().trim());
                            Utils.startBrowser(SearchActivity.this, urlString, false);
                            // saveHistory has just written a non-empty entry, so the history block
                            // is revealed directly without waiting for a refresh.
                            mHistorySearch.setVisibility(View.VISIBLE);
                            mHistoryView.setVisibility(View.VISIBLE);
                            mClearHis.setVisibility(View.VISIBLE);
                            mSearchImage.setVisibility(View.GONE);
                            Statistic statistic = new Statistic();
                            statistic.setAc_id("3");
                            statistic.setOp_id("0102");
                            statistic.setCol_id("01");
                            statistic.setVer("0");
                            statistic.setCt(mEditText.getHint().toString().trim());
                            statistic.setS_dt(System.currentTimeMillis());
                            String statisticString = LocalUtil.getStatisticDateString(statistic);
                            mStatisticDBHelper.insertToDb(SearchActivity.this, "newspage_statistic_info", statisticString, null, "001004", false);
                        }
                    }
                }
            } else if (viewId == R.id.search_web) {
                // The web button searches typed text only; an empty field does nothing, even if a
                // hint is shown.
                String editVaulesString = mEditText.getText().toString().trim();
                if (!editVaulesString.equals("")) {
                    // 保存搜索历史记录
                    saveHistory(editVaulesString);
                    // 启动搜索
                    String urlString = DownloadUtils.getSearchUrl(editVaulesString);
                    Utils.startBrowser(SearchActivity.this, urlString, false);
                    Statistic statistic = new Statistic();
                    statistic.setAc_id("3");
                    statistic.setOp_id("0102");
                    statistic.setCol_id("01");
                    statistic.setCt(mEditText.getText().toString().trim());
                    statistic.setS_dt(System.currentTimeMillis());
                    String statisticString = LocalUtil.getStatisticDateString(statistic);
                    mStatisticDBHelper.insertToDb(SearchActivity.this, "newspage_statistic_info", statisticString, null, "001004", false);
                }
            } else if (viewId == R.id.search_app) {
                // Hands the keyword to an external app through its custom search action, with
                // extras that app reads. Nothing happens for an empty keyword.
                String keyword = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        Intent intent = new Intent("com.obtezo.market.action.search");
                        intent.putExtra("external_keyword", keyword);
                        intent.putExtra("finish_direct", true);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (ResultUtils.isInstallMarketApp(SearchActivity.this, "com.obtezo.market")) {
                            showDowmloadAppWarningDialog(getString(R.string.newspage_download_market_update_message));
                        } else {
                            showDowmloadAppWarningDialog(getString(R.string.newspage_download_market_warning_message));
                        }
                    }
                }
            } else if (viewId == R.id.clear_history) {
                // Only the stored string is cleared; the in-memory history array and its adapter
                // keep the old entries. The views are hidden, and the next saveHistory rebuilds
                // the list from the empty store.
                editor.putString("history", "");
                editor.commit();
                mHistorySearch.setVisibility(View.GONE);
                mHistoryView.setVisibility(View.GONE);
                mClearHis.setVisibility(View.GONE);
                mSearchImage.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Preferences file "historysearch". Its "history" key holds up to HISTORY_SIZE queries joined
     * by ";,;", oldest first; editor writes to that same file.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * The stored entries split and reversed so the newest comes first. It is shared with
     * historyAdapter and indexed by history item clicks.
     */
    private String[] history;

    /**
     * Filled by getAllApps and getAllCallRecords in onCreate. filter scans these lists and never
     * changes them.
     */
    private List<SearchItem> appItem = new ArrayList<SearchItem>();
    private List<SearchItem> contactItem = new ArrayList<SearchItem>();
    private List<Bitmap> mBitmapList = new ArrayList<Bitmap>();

    private CleanableEditText mEditText;
    private StickyListHeadersListView mSearchList;
    private ListView mHistorySearch;
    private ImageView mCancle;
    private Button mSearchWeb;
    private Button mSearchApp;
    private RelativeLayout mClearHis;
    private ImageView mSearchImage;
    private ImageView mDiverImage;
    private LinearLayout mHistoryView;
    private SearchAdapter myAdapter;
    private PackageManager pm;
    private PinyinUtils pyUtils;
    /**
     * Created once in onCreate and handed by reference to SearchAdapter. filter clears and refills
     * it, so replacing the reference would detach the adapter.
     */
    private List<SearchItem> tasks;

    private AlertDialog mDownloadAppWarningDialog;
    private StatisticDBHelper mStatisticDBHelper;

    /**
     * True only when the launching intent supplied a non-empty "searchvalue", which then serves as
     * the hint.
     */
    private boolean isCanSearch = false;

    private boolean flag;
    /**
     * Read-only connection opened by loadDB. It stays null when initialisation or opening fails,
     * and filter then skips website matches.
     */
    private SQLiteDatabase db;

    /**
     * Only message code this activity's handler acts on.
     */
    private static final int REFRESH_SEARCH = 0x0000;
    /**
     * Debounce delay in milliseconds. Each keystroke cancels the pending refresh and schedules a
     * new one this far ahead.
     */
    private static final long WAIT_TIME = 500;

    /**
     * Maximum number of stored queries; saveHistory drops the oldest entry once this many exist.
     */
    private static final int HISTORY_SIZE = 5;

    private boolean isNewsPageStart = false;

    public static final String AUTHORITY = "com.tallalix.freemelite.home.settings";

    public static final String TABLE_SINGLEDESKTOP_ITEMS = "singledesktopitems";

    public static final String PARAMETER_NOTIFY = "notify";

    public static final String start_search_flag = "start_search_flag";

    private String editVaules = "";

    /**
     * Query URI for the provider's single-desktop items table, with notify=false added as a query
     * parameter. getAllApps reads installed-app rows from it.
     */
    static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/"
            + TABLE_SINGLEDESKTOP_ITEMS + "?" + PARAMETER_NOTIFY + "=false");

    /**
     * Launcher activities from this package are left out of app results.
     */
    public static final String OTA2_PACKAGE_NAME = "com.obtezo.security.service";

    HistoryAdapter historyAdapter;

    InputMethodManager inputMethodManager;

    private void bindListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The divider follows trimmed text, so whitespace alone hides it.
                if (mEditText.getText().toString().trim().length() > 0) {

                    mDiverImage.setVisibility(View.VISIBLE);
                } else {
                    mDiverImage.setVisibility(View.GONE);
                }
                // 延迟刷新搜索结果，连续输入时只保留最后一次
                if (mHandler.hasMessages(REFRESH_SEARCH)) {
                    mHandler.removeMessages(REFRESH_SEARCH);
                }
                Message msg = mHandler.obtainMessage(REFRESH_SEARCH);
                Bundle b = new Bundle();
                // The raw, untrimmed text is sent, and no keyboard flag is set, so this refresh
                // never opens the browser.
                b.putCharSequence("key", s);
                msg.setData(b);
                mHandler.sendMessageDelayed(msg, WAIT_TIME);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the divider, the clear icon appears for any character, including a lone
                // space.
                boolean isVisible = s.toString().length() >= 1;
                mEditText.setClearDrawableVisible(isVisible);
            }

        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // The IME search button follows the same submit path as the cancel button.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeInputMethod();

                    saveHistory(mEditText.getText().toString().trim());
                    if (mHandler.hasMessages(REFRESH_SEARCH)) {
                        mHandler.removeMessages(REFRESH_SEARCH);
                    }
                    Message msg = mHandler.obtainMessage(REFRESH_SEARCH);
                    Bundle b = new Bundle();
                    b.putCharSequence("key", mEditText.getText().toString().trim());
                    b.putBoolean("iskeyboardseach", true);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });

        mSearchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolling or tapping the results hides the keyboard. Returning false lets the
                // list still handle the touch.
                closeInputMethod();
                return false;
            }
        });

        mHistorySearch
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Setting the text fires the TextWatcher, so choosing an entry triggers
                        // the usual delayed filter. The cursor is then placed at the end.
                        mEditText.setText(history[position]);
                        mEditText.setSelection(history[position].length());
                    }
                });
        mCancle.setOnClickListener(clickListener);
        mSearchList.setOnItemClickListener(onItemClickListener);
        mClearHis.setOnClickListener(clickListener);
        mSearchWeb.setOnClickListener(clickListener);
        mSearchApp.setOnClickListener(clickListener);
    }

    /**
     * Hides the soft keyboard using the edit text's window token, but only when the input method
     * manager reports an active input method.
     */
    private void closeInputMethod(){
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Rebuilds tasks for one query. When the query has no Chinese characters, names are matched
     * through the pinyin-aware contains and websites by their url column. Otherwise names need a
     * plain substring match and websites are matched by title. Results are ordered apps, then
     * contacts, then at most five websites.
     */
    private void filter(String content) {
        Cursor cursor = null;
        String sUrlName1 = "title";
        String sUrlName2 = "url";
        // Clearing first means empty or null input leaves no results instead of stale ones.
        tasks.clear();
        if (content == null || content.equals(""))
            return;
        if (isAllPinYin(content)) {
            Log.i("search", "all pinyin");
            for (int i = 0; i < appItem.size(); i++) {
                if (contains(appItem.get(i).getmName(), content)) {
                    tasks.add(appItem.get(i));
                }
            }
            for (int i = 0; i < contactItem.size(); i++) {
                if (contains(contactItem.get(i).getmName(), content)) {
                    tasks.add(contactItem.get(i));
                }
            }
            if (db != null && db.isOpen()) {
                try {
                    // The lookup is skipped when the text holds an apostrophe. Otherwise the text
                    // is bound as a parameter wrapped in wildcards, so "news" becomes "%news%".
                    if (!content.contains("'")) {
                        String query = "select * from websites where " + sUrlName2 + " like ?;";
                        cursor = db.rawQuery(query, new String[] { "%" + content + "%" });
                    }
                } catch (SQLiteException e) {
                }
            }
        } else {
            Log.i("search", "not pinyin");
            for (int i = 0; i < appItem.size(); i++) {
                // Case-sensitive substring match on the display name.
                if (appItem.get(i).getmName().contains(content)) {
                    tasks.add(appItem.get(i));
                }
            }
            for (int i = 0; i < contactItem.size(); i++) {
                if (contactItem.get(i).getmName().contains(content)) {
                    tasks.add(contactItem.get(i));
                }
            }
            if (db != null && db.isOpen()) {
                try {
                    if (!content.contains("'")) {
                        String query = "select * from websites where " + sUrlName1 + " like ?;";
                        cursor = db.rawQuery(query, new String[] { "%" + content + "%" });
                    }
                } catch (SQLiteException e) {
                }
            }

        }
        if (cursor != null) {
            // Caps website results at five: with five or more rows the first five are read; with
            // fewer, all are read.
            if (cursor.getCount() >= 5) {
                for (int i = 0; i < 5; i++) {
                    cursor.moveToNext();
                    SearchItem item = new SearchItem();
                    item.setmType(2);
                    // Both branches read the url column, even when matching on title, because the
                    // click handler opens mName as an address.
                    item.setmName(cursor.getString(cursor.getColumnIndex("url")));
                    tasks.add(item);
                }
            } else {
                while (cursor.moveToNext()) {
                    SearchItem item = new SearchItem();
                    item.setmType(2);
                    item.setmName(cursor.getString(cursor.getColumnIndex("url")));
                    tasks.add(item);
                }
            }
            cursor.close();
        }

    }

    /**
     * Queries the launcher provider for visible rows of item type 0, parses each row's stored
     * intent, and asks PackageManager for that package's launcher activities. Each activity
     * becomes a type-0 item with its label, explicit component and icon. Packages listed on
     * several rows are added again, since nothing removes duplicates.
     */
    private void getAllApps() {
        Cursor c = getContentResolver().query(CONTENT_URI_NO_NOTIFICATION, null,
                new String("isHidden = 0 and itemType = 0"), null,
                null);
        try {
            if (c == null || c.getCount() != 0) {
                final int intentIndex = c.getColumnIndexOrThrow("intent");

                while (c.moveToNext()) {
                    String intentDescription = c.getString(intentIndex);
                    Intent intent;
                    try {
                        // A row whose intent string does not parse is skipped; the loop continues
                        // with the next row.
                        intent = Intent.parseUri(intentDescription, 0);
                        if (intent != null) {
                            ComponentName name = intent.getComponent();
                            // A copy of the stored intent's action, with the launcher category and
                            // restricted to the row's package, finds all of that package's
                            // launcher activities. Those activities are sorted by display name.
                            Intent mMainIntent = new Intent(intent.getAction(), null);
                            mMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            mMainIntent.setPackage(name.getPackageName());
                            List<ResolveInfo> apps = pm.queryIntentActivities(mMainIntent, 0);
                            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
                            for (int i = 0; i < apps.size(); i++) {
                                ResolveInfo info = apps.get(i);
                                if (OTA2_PACKAGE_NAME.equals(info.activityInfo.packageName)) {
                                    continue;
                                }
                                SearchItem item = new SearchItem();
                                item.setmType(0);
                                item.setmName(info.loadLabel(pm).toString());
                                item.setmCoName(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                item.setIcon(info.activityInfo.loadIcon(pm));
                                appItem.add(item);
                            }
                        }
                    } catch (URISyntaxException e1) {
                    }
                }
            }
        } catch (Exception e) {
            if (c != null)
                c.close();
            return;
        } finally {
            if (c != null)
                c.close();
        }

    }

    /**
     * Asks PermissionUtils for READ_CONTACTS with request code 200. When the permission is
     * granted, all contacts are loaded in display-name order as type-1 items carrying their row id
     * and lookup key, for the click handler. A denial, or a never-ask answer, leaves contactItem
     * empty.
     */
    private void getAllCallRecords() {
        final HashMap<String, String> contactsMap = new HashMap<String, String>();
        PermissionUtils.checkSelfPermissions(this, 200,
                new PermissionUtils.PermissionsRequestCallback() {
                    @Override
                    public String[] onGetPermissions() {
                        return new String[] { "android.permission.READ_CONTACTS", };
                    }

                    @Override
                    public void onPermissionAllowed() {
                        Log.i("content", "onPermissionAllowed");
                        Cursor c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
                        // moveToFirst is false for an empty result, so the do-while never reads a
                        // missing row.
                        if (c.moveToFirst()) {
                            do {
                                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                                String fieldValue = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                String lookupKey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                                SearchItem tmp = new SearchItem();
                                tmp.setmType(1);
                                tmp.setmName(fieldValue);
                                tmp.setmLookup(lookupKey);
                                tmp.setmContactId(contactId);
                                // Contacts without a display name are skipped, since filter
                                // matches on the name.
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    contactItem.add(tmp);
                                }
                            } while (c.moveToNext());
                        }
                        c.close();

                    }

                    @Override
                    public void onPermissionDenied() {
                    }

                    @Override
                    public void onPermissionNeverAsk() {
                    }
                }, 0, "android.permission.READ_CONTACTS");

    }

    /**
     * Exact, case-sensitive comparison, so "News" and "news" are stored as separate queries.
     */
    private boolean hasContain(String[] array, CharSequence vaules) {
        boolean flag = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(vaules.toString())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Reverses in place by swapping from both ends toward the middle. An odd-length array keeps
     * its middle element, and empty or single arrays are unchanged.
     */
    private void invertStringArray(String[] urlArray) {
        String temp = "";
        int start = 0;
        int end = urlArray.length - 1;
        while (start < end) {
            temp = urlArray[start];
            urlArray[start] = urlArray[end];
            urlArray[end] = temp;
            start++;
            end--;
        }
    }

    /**
     * Returns true unless some character is Chinese according to PinyinUtils. Latin letters,
     * digits and punctuation all count as pinyin input, and an empty string returns true.
     */
    private boolean isAllPinYin(String c) {
        boolean result = true;
        char[] a = c.toCharArray();
        for (int i = 0; i < a.length; i++) {
            if (pyUtils.IsCharChinese(a[i])) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void loadDB() {
        // The result of DataHelper.init decides whether the database file is opened at all.
        flag = DataHelper.init(this);
        if (flag) {
            try {
                // Opens the file at the app's database path for DataHelper.DATABASE_NAME,
                // read-only. Any failure is logged and db stays null.
                if (db == null)
                    db = SQLiteDatabase.openDatabase(getDatabasePath(DataHelper.DATABASE_NAME).getPath(),
                            null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadData() {
        // Runs both loaders off the UI thread, appending to appItem and contactItem.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllApps();
                getAllCallRecords();
            }
        }).start();
    }

    /**
     * Adds a non-blank query to the stored history unless an identical entry already exists, then
     * hands the display array to historyAdapter. Example: stored "a;,;b;,;c;,;d;,;e" plus "f"
     * drops "a" and stores "b;,;c;,;d;,;e;,;f", shown as f, e, d, c, b.
     */
    private void saveHistory(CharSequence editText) {
        String historyString = preferences.getString("history", "");
        if (editText != null && !editText.toString().trim().equals("")) {
            StringBuilder builder = new StringBuilder();
            // Splitting an empty string yields one empty element, so a first save has length 1 and
            // takes the historyString.equals("") branch.
            String[] array = historyString.split(";,;");
            if (!hasContain(array, editText)) {
                // Once the store is full, it is rebuilt from the second entry onward and the new
                // query goes at the end, so the oldest entry is dropped.
                if (array.length == HISTORY_SIZE) {
                    for (int i = 1; i < HISTORY_SIZE; i++) {
                        builder.append(array[i] + ";,;");
                    }
                    builder.append(editText);
                } else {
                    if (historyString.equals("")) {
                        builder.append(editText);
                    } else {
                        builder.append(historyString + ";,;" + editText);
                    }
                }
                editor.putString("history", builder.toString());
                editor.commit();
                String[] urlArray = builder.toString().split(";,;");
                invertStringArray(urlArray);
                history = urlArray;
            } else {
                // For a query already stored, nothing is written and the stored split is passed
                // straight to the adapter.
                history = array;
            }
            historyAdapter.setmName(history);
        }
    }

    /**
     * Matches a name against Latin input in two passes. For queries shorter than six characters,
     * the query is compiled as a case-insensitive regex and searched in PinyinUtils.getAlpha of
     * the name. If that fails, or the query is longer, the ChineseSpelling list for the name is
     * checked instead. Regex characters in the query act as regex, and an invalid pattern just
     * skips that check.
     */
    public boolean contains(String origenString, String containString) {
        boolean isContain = false;
        if (!TextUtils.isEmpty(origenString)) {
            if (containString.length() < 6) {
                String origentAlpha = PinyinUtils.getInstance().getAlpha(origenString);
                Pattern p;
                try {
                    p = Pattern.compile(containString, Pattern.CASE_INSENSITIVE);
                    isContain = p.matcher(origentAlpha).find();
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }

            }
            if (!isContain) {
                ChineseSpelling pingyin = ChineseSpelling.getInstance();
                pingyin.setResource(origenString);
                // A match occurs when any list entry starts with the lowercased query. It also
                // occurs when the query starts with an entry and the query regex is found in the
                // joined list. For a list ["wei","xin"], the query "weix" starts with "wei" and is
                // found in "weixin", so it matches.
                List<String> result = pingyin.getSellingList(origenString);
                String lowerContainString = containString.toLowerCase();
                String lastString = getSpelling(result);
                for (int i = 0; i < result.size(); i++) {
                    String item = result.get(i);
                    if (item.startsWith(lowerContainString)) {
                        isContain = true;
                        break;
                    } else if (lowerContainString.startsWith(item)) {
                        Pattern p1;
                        try {
                            p1 = Pattern.compile(containString, Pattern.CASE_INSENSITIVE);
                            isContain = p1.matcher(lastString).find();
                        } catch (PatternSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (isContain) {
                            break;
                        }
                    }
                }
            }

        }
        return isContain;
    }

    /**
     * Joins the spelling entries with no separator, giving the string that the second pass of
     * contains searches.
     */
    public String getSpelling(List<String> pinyin) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pinyin.size(); i++) {
            builder.append(pinyin.get(i));
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("search", "onCreate");
        setContentView(R.layout.newspage_search_activity);
        Settings.init(this);
        Intent tmpIntent = getIntent();
        if (tmpIntent != null) {
            // An optional "searchvalue" extra becomes the hint and enables hint submission from
            // the cancel button.
            editVaules = tmpIntent.getStringExtra("searchvalue");
        }
        mStatisticDBHelper = StatisticDBHelper.getInstance(this);
        pm = getPackageManager();
        preferences = getSharedPreferences("historysearch", MODE_PRIVATE);
        editor = preferences.edit();
        pyUtils = PinyinUtils.getInstance();
        tasks = new ArrayList<SearchItem>();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loadDB();
        // Both loaders run here on the UI thread. Contacts are added only when PermissionUtils
        // reports the permission as allowed.
        getAllApps();
        getAllCallRecords();
        mSearchList = (StickyListHeadersListView)findViewById(R.id.lvTasks);
        mEditText = (CleanableEditText) findViewById(R.id.search_edit);
        mHistorySearch = (ListView) findViewById(R.id.history_search);
        mCancle = (ImageView) findViewById(R.id.cancle);
        mSearchWeb = (Button) findViewById(R.id.search_web);
        mSearchApp = (Button) findViewById(R.id.search_app);
        mHistoryView = (LinearLayout) findViewById(R.id.history_view);
        mClearHis = (RelativeLayout) findViewById(R.id.clear_history);
        mSearchImage = (ImageView) findViewById(R.id.search_view_image);
        mDiverImage = (ImageView) findViewById(R.id.search_imageview);
        if (!(TextUtils.isEmpty(editVaules)) && editVaules != null) {
            // A pre-filled value is shown as the hint, not as text, so the field opens empty and
            // typing replaces it.
            mEditText.setHint(editVaules);
            isCanSearch = true;
        } else {
            mEditText.setHint(getResources().getString(R.string.newspage_search_box_hint_tips));
            isCanSearch = false;
        }
        mEditText.setOnKeyListener(onKeyListener);
        bindListener();

        // The adapter receives the same tasks list that filter mutates, which is how results reach
        // the screen.
        myAdapter = new SearchAdapter(this, tasks);
        mSearchList.setAdapter(myAdapter);
        mSearchList.setDrawingListUnderStickyHeader(true);
        mSearchList.setAreHeadersSticky(true);
        String historyString = preferences.getString("history", "");
        // Splitting an empty store gives one empty entry. The block below hides the history list
        // in that case, so the entry is never shown.
        String[] urlArray = historyString.split(";,;");
        invertStringArray(urlArray);
        history = urlArray;
        historyAdapter = new HistoryAdapter(this, history);
        mHistorySearch.setAdapter(historyAdapter);
        if (historyString.equals("")) {
            mHistorySearch.setVisibility(View.GONE);
            mClearHis.setVisibility(View.GONE);
            mHistoryView.setVisibility(View.GONE);
            mSearchImage.setVisibility(View.VISIBLE);
        } else {
            mSearchImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the read-only website database connection opened by loadDB.
        if (db != null)
            db.close();
        for (int i = 0; i < mBitmapList.size(); i++) {
            Bitmap b = mBitmapList.get(i);
            if (b != null && b.isRecycled()) {
                b.recycle();
            }
        }
        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dismisses any dialog of this kind that is still showing before building a new one, so at
     * most one is visible. OK starts Utils.downloadApp with a fixed address, and Cancel only
     * dismisses.
     */
    public void showDowmloadAppWarningDialog(String message) {
        if (mDownloadAppWarningDialog != null && mDownloadAppWarningDialog.isShowing()) {
            mDownloadAppWarningDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
        builder.setTitle(getString(R.string.newspage_download_app_warning_title));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.newspage_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Utils.downloadApp(SearchActivity.this, "https://qrscan.market.example/pro");
            }
        });
        builder.setNegativeButton(getString(R.string.newspage_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDownloadAppWarningDialog = builder.create();
        mDownloadAppWarningDialog.show();
    }
}
