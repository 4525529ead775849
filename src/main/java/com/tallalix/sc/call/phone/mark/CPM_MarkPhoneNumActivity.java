/*
 * Shows a dialog-style screen where the user tags an incoming phone number with a category, adds
 * it to contacts, or declines to mark it. On creation, init takes the number from the launching
 * intent, fills a grid from the cpm_tag_Type string array and the icon array, and starts a
 * background query. That query posts its result to mHandler, which shows how many people marked
 * the number and with which category. A grid tap on a number that has no person row with status
 * other than 2 records the mark locally and remotely, may raise a level-up notification,
 * broadcasts the change and then leaves through toStartHome. The unmark button and Back both
 * record an unmark and leave the same way.
 */
package com.tallalix.sc.call.phone.mark;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.view.C_TitleBar;
import com.evrovan.hmt.sdk.manager.HMTManager;

import java.util.concurrent.Executors;

public class CPM_MarkPhoneNumActivity extends Activity implements View.OnClickListener, C_TitleBar.CallBack {

    /**
     * The item count comes from the type_name string array, but getView also indexes icon, so the
     * resource array must not be longer than icon's six entries.
     */
    class GridViewAdapter extends BaseAdapter {
        public GridViewAdapter() {
        }

        public int getCount() {
            return type_name.length;
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled view already carries its holder in its tag, so the view lookups run only once
         * per inflated row; the shared holder field is simply overwritten on each call.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            if (view == null) {
                holder = new GrideViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.cpm_layout_gridview_item, null);
                holder.cpm_gride_item_img = (ImageView) view.findViewById(R.id.cpm_gride_item_img);
                holder.cpm_gride_item_text = (TextView) view.findViewById(R.id.cpm_gride_item_text);
                view.setTag(holder);
            } else {
                holder = (GrideViewHolder) view.getTag();
            }
            holder.cpm_gride_item_img.setImageResource(icon[i]);
            holder.cpm_gride_item_text.setText(type_name[i]);
            return view;
        }
    }

    class GrideViewHolder {

        ImageView cpm_gride_item_img;
        TextView cpm_gride_item_text;

        GrideViewHolder() {
        }
    }

    /**
     * Runs queryPublicTable off the UI thread and hands the resulting string to mHandler, which
     * was created on the main thread, so all view updates happen there.
     */
    class AsyncReadNumber extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            Message msg = Message.obtain();
            msg.what = MSG_UI_UPDATE;
            msg.obj = dal.queryPublicTable(mIncomingNum);
            mHandler.sendMessage(msg);
            return null;
        }
    }

    /**
     * icon, type_color and type_icon_bg are parallel arrays; one category index selects from all
     * three, and that same index is the grid position and the type passed to markPerson.
     */
    private Integer icon[] = {
            R.drawable.cpm_seletor_sales, R.drawable.cpm_selector_swindle, R.drawable.cpm_selector_agent,
            R.drawable.cpm_selector_expressage, R.drawable.cpm_selector_takeout, R.drawable.cpm_selector_molest
    };
    private int type_color[] = {
            R.color.cpm_color_sales, R.color.cpm_color_swindle, R.color.cpm_color_agent, R.color.cpm_color_expressage,
            R.color.cpm_color_takeout, R.color.cpm_color_molest
    };
    private Integer type_icon_bg[] = {
            R.drawable.cpm_mark_dialog_sales, R.drawable.cpm_mark_dialog_swindle, R.drawable.cpm_mark_dialog_agent,
            R.drawable.cpm_mark_dialog_expressage, R.drawable.cpm_mark_dialog_takeout, R.drawable.cpm_mark_dialog_molest
    };
    private CPM_TabDAL dal;
    private GridViewAdapter adapter;
    private GrideViewHolder holder = null;
    private Intent mIntentData;
    private String mIncomingNum;
    private int MSG_UI_UPDATE = 0;
    private Context mContext;
    private ContentResolver mCr;
    private Button mBtnAddContacts, mBtnUnMark;
    private TextView mTextNum, mTextType, mTextNumTimes, mTextNumbersNull;
    private GridView mGridView;
    private LinearLayout mLinearLayoutInfo;
    private String type_name[];
    private String numberInfo;
    private ImageView mBgType;
    /**
     * Both scores are only written and compared inside needSendNotification.
     */
    private int mLastScore = 0;
    private int mCurrentScore = 0;
    private C_TitleBar cpm_mark_title_id;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check on type_color makes a message that arrives after onDestroy has
            // cleared the arrays do nothing.
            if (msg.what == MSG_UI_UPDATE && type_color != null) {
                numberInfo = (String) msg.obj;
                if (!TextUtils.isEmpty(numberInfo)) {
                    mLinearLayoutInfo.setVisibility(View.VISIBLE);
                    // The result is treated as slash-separated with at least three fields, the
                    // second being the category index and the third the count; for example a
                    // second field of "1" and third of "25" gives type_color[1], type_icon_bg[1]
                    // and "25" followed by the cpm_peoplemark text.
                    String countNumber = numberInfo.split("/")[2];
                    int markedType = Integer.parseInt(numberInfo.split("/")[1]);
                    mTextNumTimes.setText(countNumber + getResources().getString(R.string.cpm_peoplemark));
                    mTextType.setTextColor(getResources().getColor(type_color[markedType]));
                    CPM_Util.e("countNumber = " + countNumber + "\t markedType = "
                            + markedType + "\t type_color[markedType] = " + getResources().getColor(type_color[markedType]));
                    mTextType.setText(CPM_Util.returnType(markedType, mContext));
                    mBgType.setBackgroundDrawable(getResources().getDrawable(type_icon_bg[markedType]));
                } else {
                    // An empty or null result hides the info panel and shows the no-data text
                    // instead.
                    mLinearLayoutInfo.setVisibility(View.GONE);
                    mTextNumbersNull.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    AdapterView.OnItemClickListener grid_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            CPM_Util.i("grid_listener->parent = " + arg0 + "\t position = " + arg2 + "\t id = " + arg3);
            // isAlreadyMarked returns true when its query fails or returns no cursor, so in those
            // cases nothing is recorded and only the toast appears.
            if (!isAlreadyMarked(mIncomingNum, mCr)) {
                // Positions 0 to 5 map directly to the same type value for both the local and the
                // remote mark; any other position records nothing.
                if (arg2 == 0) {
                    dal.markPerson(mIncomingNum, 0);
                    markNumToHmt(mIncomingNum, 0);
                } else if (arg2 == 1) {
                    dal.markPerson(mIncomingNum, 1);
                    markNumToHmt(mIncomingNum, 1);
                } else if (arg2 == 2) {
                    dal.markPerson(mIncomingNum, 2);
                    markNumToHmt(mIncomingNum, 2);
                } else if (arg2 == 3) {
                    dal.markPerson(mIncomingNum, 3);
                    markNumToHmt(mIncomingNum, 3);
                } else if (arg2 == 4) {
                    dal.markPerson(mIncomingNum, 4);
                    markNumToHmt(mIncomingNum, 4);
                } else if (arg2 == 5) {
                    dal.markPerson(mIncomingNum, 5);
                    markNumToHmt(mIncomingNum, 5);
                }
                // Clears the two stored keys so CPM_Util no longer holds this call's pending state
                // once the number has been marked.
                CPM_Util.deleteKey("incomingNumber", mContext);
                CPM_Util.deleteKey("listener_state", mContext);
                needSendNotification();
                // Sends two broadcasts: a refresh of the mark list, then one that carries the
                // number and the category name and is sent only when that name is non-empty.
                sendBroadcast(new Intent("com.obtezo.security.lite.ACTION_REFRASH_MARK_NUMBER_LIST"));
                Intent marNum = new Intent("com.obtezo.security.marknum");
                marNum.putExtra("phoneNum", mIncomingNum);
                String typeString = typeToString(mContext, arg2);
                if (!typeString.isEmpty()) {
                    marNum.putExtra("typeString", typeString);
                    mContext.sendBroadcast(marNum);
                    CPM_Util.i(getClass().getSimpleName() + "-> marNum = " + marNum.getExtras());
                }
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.cpm_toastmarked), Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the screen always closes after a grid tap.
            toStartHome();
        }
    };

    private void init() {
        mContext = this;
        dal = CPM_TabDAL.getDal(mContext);
        mCr = getContentResolver();
        mIntentData = getIntent();
        if (mIntentData.hasExtra("incomingNum")) {
            mIncomingNum = mIntentData.getStringExtra("incomingNum");
            // Drops the +86 country prefix so the number matches the stored form; for example
            // "+86123" becomes "123".
            if (mIncomingNum.startsWith("+86")) {
                mIncomingNum = mIncomingNum.substring(3, mIncomingNum.length());
            }
        }
        type_name = getResources().getStringArray(R.array.cpm_tag_Type);
        mGridView = (GridView) findViewById(R.id.cpm_dialog_gridview);
        adapter = new GridViewAdapter();
        // The adapter is attached only when both arrays are present; the click listener is set
        // either way.
        if ((type_name != null) && (icon != null)) {
            mGridView.setAdapter(adapter);
        }
        mGridView.setOnItemClickListener(grid_listener);
        mTextNum = (TextView) findViewById(R.id.cpm_text_dialog_number);
        mTextNum.setText(mIncomingNum);
        mBtnAddContacts = (Button) findViewById(R.id.cpm_btn_dialog_add_contact);
        mBtnUnMark = (Button) findViewById(R.id.cpm_btn_dialog_unmark_contact);
        mBtnAddContacts.setOnClickListener(this);
        mBtnUnMark.setOnClickListener(this);
        mTextType = (TextView) findViewById(R.id.cpm_text_dialog_type);
        mTextNumTimes = (TextView) findViewById(R.id.cpm_text_dialog_nums);
        mLinearLayoutInfo = (LinearLayout) findViewById(R.id.cpm_linear_dialog);
        mTextNumbersNull = (TextView) findViewById(R.id.cpm_text_dialog_nums_null);
        mBgType = (ImageView) findViewById(R.id.cpm_img_dialog_type);
        cpm_mark_title_id = (C_TitleBar) findViewById(R.id.cpm_mark_title_id);
        cpm_mark_title_id.setOnCallBack(this);
        // Started last, after every view that mHandler touches has been looked up, so an early
        // result cannot reach a null view.
        new AsyncReadNumber().executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Posts an auto-cancelling notification with the default sound that opens the entry activity;
     * it uses the fixed id 0, so each new one replaces the previous.
     */
    private void showNotification(Context context) {
        // A fixed request code combined with FLAG_UPDATE_CURRENT makes repeated calls reuse a
        // single PendingIntent and refresh its extras.
        int requestCode = 11223;
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pIntent = PendingIntent.getActivity(this, requestCode, goToActivityLauncher(this), flag);
        int drawable = R.drawable.cpm_marknumber_notificationicon;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String tickerText = getString(R.string.cpm_marknumber_notification_title);
        String content = getString(R.string.cpm_marknumber_notification_tickerText);
        long when = System.currentTimeMillis();
        int defaults = Notification.DEFAULT_SOUND;
        // Notification.Builder.build() exists from API 16; older releases have to use
        // getNotification() instead.
        if (Build.VERSION.SDK_INT >= 16) {
            nm.notify(0, new Notification.Builder(context)
                    .setSmallIcon(drawable)
                    .setTicker(tickerText)
                    .setDefaults(defaults)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setWhen(when)
                    .setContentText(content)
                    .build());
        } else {
            nm.notify(0, new Notification.Builder(context)
                    .setSmallIcon(drawable)
                    .setTicker(tickerText)
                    .setDefaults(defaults)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setWhen(when)
                    .setContentText(content)
                    .getNotification());
        }
    }

    /**
     * When the launching intent had IDLE set to true, the home screen is brought to the front
     * before the activity finishes; otherwise it just finishes.
     */
    private void toStartHome() {
        if (mIntentData != null) {
            final boolean fromIdle = mIntentData.getBooleanExtra("IDLE", false);
            if (fromIdle) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            CPM_MarkPhoneNumActivity.this.finish();
        }
    }

    private String typeToString(Context context, int index) {
        String[] categories = context.getResources().getStringArray(R.array.cpm_tag_Type);
        // Returns null rather than throwing when the index is past the end of the category array.
        return (index < categories.length) ? categories[index].toString() : null;
    }

    /**
     * NEW_TASK lets the intent start from a notification outside any task, and CLEAR_TOP reuses an
     * existing entry activity by removing the activities above it.
     */
    public Intent goToActivityLauncher(Context packageContext) {
        Intent goToLauncher = new Intent();
        goToLauncher.setClass(packageContext, CPM_CallPhoneMarkEntryActivity.class);
        goToLauncher.putExtra("fromNotification", true);
        goToLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return goToLauncher;
    }

    /**
     * Counts as marked when a row exists for the number whose status is not 2. The result starts
     * as true, so only a returned cursor with zero rows yields false; a null cursor or an
     * exception leaves it true.
     */
    public boolean isAlreadyMarked(String phoneNumber, ContentResolver cr) {
        boolean isAlreadyMarked = true;
        Cursor persons = null;
        try {
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
            persons = cr.query(CPM_PersonTableModel.CONTENT_URI, new String[]{"phonenum"},
                    "phonenum=? and status!=2", new String[]{phoneNumber}, null);
            CPM_Util.e(getClass().toString() + "isAlreadyMarked->phoneNum = "
                    + phoneNumber + "\t cursor = " + persons);
            // Zero rows gives false, one or more rows gives true, and a null cursor gives true.
            isAlreadyMarked = !(persons != null && persons.getCount() == 0);
        } catch (Exception e) {
            CPM_Util.e(getClass().getSimpleName() + "\t err at entryMarkActivity :" + e.toString());
        } finally {
            // Closed in finally, so the cursor is released even when the query or logging throws.
            if (persons != null && !persons.isClosed()) {
                persons.close();
            }
        }
        return isAlreadyMarked;
    }

    /**
     * Reports the number with its category name to HMTManager on a new thread so the click handler
     * does not wait on it. type_name is read only when the thread runs, and any exception is
     * caught and logged.
     */
    public void markNumToHmt(final String number, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HMTManager manager = HMTManager.getInstance();
                    if (manager != null)
                        manager.markPlace(number, type_name[type]);
                } catch (Exception e) {
                    CPM_Util.e(getClass().getSimpleName() + "-markNumToHmt-err:" + e.toString());
                }
            }
        }).start();
    }

    /**
     * The stored "notification" value holds the score at the last level-up notice. A current score
     * below it is raised to it and saved. A notice is shown only when getLevel gives a higher
     * level for the current score than for the stored one, after which the current score is
     * stored; for example, stored 40 and current 60 notify only if getLevel(60) exceeds
     * getLevel(40).
     */
    public void needSendNotification() {
        mLastScore = CPM_Util.getIntSharedPreference("notification", mContext);
        mCurrentScore = CPM_Util.getScore(mContext);
        if (mCurrentScore < mLastScore) {
            mCurrentScore = mLastScore;
            CPM_Util.setIntSharedPreference("notification", mCurrentScore, mContext);
        }
        CPM_Util.i(getClass().getSimpleName() + "mLastScore=" + mLastScore + ",mCurrentScore=" + mCurrentScore);
        if ((CPM_Util.getLevel(mCurrentScore) - CPM_Util.getLevel(mLastScore)) > 0) {
            showNotification(mContext);
            CPM_Util.setIntSharedPreference("notification", mCurrentScore, mContext);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated like the unmark button: it records the number as unmarked and leaves
        // through toStartHome instead of the default finish.
        dal.recordUnMark(mIncomingNum);
        toStartHome();
    }

    @Override
    public void onCenterClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cpm_btn_dialog_add_contact:
                // This path finishes directly rather than through toStartHome, so no home-screen
                // launch happens even when IDLE was set.
                toContacts(mIncomingNum);
                CPM_MarkPhoneNumActivity.this.finish();
                break;

            case R.id.cpm_btn_dialog_unmark_contact:
                dal.recordUnMark(mIncomingNum);
                toStartHome();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.cpm_layout_dialog_activity_mark_phone);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIncomingNum = null;
        adapter = null;
        mCr = null;
        // Pending results from AsyncReadNumber are dropped, and handleMessage ignores any that
        // arrive after the arrays below are set to null.
        mHandler.removeCallbacksAndMessages(null);
        type_color = null;
        type_icon_bg = null;
        type_name = null;
        icon = null;
        // Frees the image resources held by the category background view once the activity is
        // gone.
        C_GC_Util.releaseImageViewMemory(mBgType, true);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Opens the system insert-contact screen with the number prefilled through the "phone" extra,
     * using the contacts provider URI and the person directory MIME type.
     */
    public void toContacts(String number) {
        Uri uri = Uri.parse("content://com.android.contacts");
        Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(uri, "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.putExtra("phone", number);
        startActivity(intent);
    }
}
