/*
 * Lets the user pick contacts from the phone's address book and returns the picked ones to the
 * calling activity. Each onResume shows a loading dialog and starts AsyncTaskLoadContacts, which
 * loads and sorts contacts on a worker thread. The result goes through mHandler, which fills
 * dataListContacts on the UI thread and binds a fresh adapter. Row taps toggle entries in
 * resultModelList, and the add button returns that list under the "Contacts" extra with RESULT_OK.
 */
package com.tallalix.sc.intercept;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.logs.HI_Log;
import com.tallalix.sc.common.view.C_LoadingDialog;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.intercept.adpater.HI_ContactAdapter;
import com.tallalix.sc.intercept.adpater.HI_ContactModel;
import com.tallalix.sc.intercept.utils.HI_HarassmentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class HI_ContactListActivity extends C_GlobalActivity implements C_TitleBar.CallBack{
    /**
     * Rebuilt on every finished load; the row click listener assumes it is set, so it is non-null
     * once any list has been shown.
     */
    private HI_ContactAdapter hi_contactAdapter = null;
    private static final int MSG_LOAD_DATA_FINISH_WHAT = 101;
    private C_TitleBar hi_contact_title_id;
    private ListView hi_contact_listview_id;
    private Button hi_contact_button_addblacklist_id;
    private C_LoadingDialog mAlertDialog = null;
    private TextView hi_contact_tv_empty_id;
    private List<HI_ContactModel> resultModelList = new ArrayList<>();//所选择的联系人的list
    private List<HI_ContactModel> dataListContacts = new ArrayList<>();//查询到所有联系人的list
    private HI_HarassmentUtil hi_HarassmentUtils = null;

    /**
     * Runs on the main looper, so it may touch views. onDestroy removes its pending messages so a
     * late load result is never applied to a destroyed activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (MSG_LOAD_DATA_FINISH_WHAT == msg.what) {
                hideMyDialog();
                // The loaded contacts replace the bound list here, right before the new adapter is set.
                if (dataListContacts != null && msg.obj != null) {
                    dataListContacts.clear();
                    dataListContacts.addAll((List<HI_ContactModel>) msg.obj);
                }
                // The empty text is shown when there are no contacts, or when resultModelList is
                // null, which happens once onDestroy has run. Otherwise the list is shown with a
                // new adapter over both lists, so earlier selections stay checked.
                if ((dataListContacts == null || dataListContacts != null && dataListContacts.size() <= 0)
                        || resultModelList == null) {
                    hi_contact_tv_empty_id.setVisibility(View.VISIBLE);
                    hi_contact_listview_id.setVisibility(View.GONE);
                } else {
                    hi_contact_listview_id.setVisibility(View.VISIBLE);
                    hi_contact_tv_empty_id.setVisibility(View.GONE);
                    hi_contactAdapter = new HI_ContactAdapter(HI_ContactListActivity.this, dataListContacts,resultModelList);
                    hi_contact_listview_id.setAdapter(hi_contactAdapter);
                }
            }
        }
    };

    /**
     * Toggles the tapped contact. If resultModelList does not contain it, it is added and the box
     * is checked; otherwise it is removed and unchecked. contains and remove use the model's
     * equals. For example, with one contact already picked, unpicking it leaves size 0 and
     * disables the button.
     */
    AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {//单个点击
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox cbx = (CheckBox) view.findViewById(R.id.hi_contact_listitem_cbx_id);
            boolean isSelected = !resultModelList.contains(dataListContacts.get(position));
            HI_Log.logI("setOnItemClickListener->isSelected = " + isSelected);
            if (isSelected) {
                cbx.setChecked(isSelected);
                resultModelList.add(dataListContacts.get(position));
            }else{
                cbx.setChecked(isSelected);
                resultModelList.remove(dataListContacts.get(position));
            }
            // The adapter gets the current selection so recycled rows draw the right checkbox
            // state.
            hi_contactAdapter.setSelectList(resultModelList);
            // The button is only toggled when its state must change: enabled on the first pick,
            // disabled when the last pick is removed.
            if(resultModelList != null && resultModelList.size() > 0 && !hi_contact_button_addblacklist_id.isEnabled()){
                hi_contact_button_addblacklist_id.setEnabled(true);
            }else if(resultModelList != null && resultModelList.size() == 0 && hi_contact_button_addblacklist_id.isEnabled()){
                hi_contact_button_addblacklist_id.setEnabled(false);
            }
        }
    };

    /**
     * Nulling the field makes showMyDialog build a new dialog next time, not reuse a dismissed
     * one.
     */
    private void hideMyDialog() {
        if(null != mAlertDialog ){
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    private void showMyDialog() {
        if(null == mAlertDialog ){
            mAlertDialog = new C_LoadingDialog(this);
        }
        mAlertDialog.show();
    }


    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onCenterClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * The layout must be set before init, because init looks up every view in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_contact_list_layout);
        init();
    }
    void init(){
        hi_HarassmentUtils = HI_HarassmentUtil.getInstance();
       //初始化view
        hi_contact_title_id = (C_TitleBar) findViewById(R.id.hi_contact_title_id);
        hi_contact_title_id.setOnCallBack(HI_ContactListActivity.this);
        hi_contact_listview_id = (ListView) this.findViewById(R.id.hi_contact_listview_id);
        hi_contact_listview_id.setOnItemClickListener(listViewListener);
        hi_contact_button_addblacklist_id = (Button)findViewById(R.id.hi_contact_button_addblacklist_id);
        // The result is the selection list itself, cast to Serializable, which holds because it is
        // created as an ArrayList.
        hi_contact_button_addblacklist_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Contacts", (Serializable)resultModelList);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        hi_contact_tv_empty_id = (TextView)findViewById(R.id.hi_contact_tv_empty_id);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a load result still queued, since the handler would otherwise run after the views
        // are gone.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        resultModelList = null;
        dataListContacts = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMyDialog();
        // Selections survive a pause, so the button is made clickable again if any are held.
        if(resultModelList != null && resultModelList.size() > 0){
            hi_contact_button_addblacklist_id.setClickable(true);
        }
        // The list the adapter is bound to is replaced on the UI thread when the load finishes, so
        // every resume refills it from scratch; resultModelList is kept across resumes.
        returnContactData(HI_ContactListActivity.this,dataListContacts);//获取联系人信息
    }

    /**
     * Builds a new task on each call, so its status is PENDING and the check lets it run. It runs
     * on a newly created cached thread pool, not AsyncTask's default serial executor.
     */
    public void returnContactData(Context context, List<HI_ContactModel> dataListContacts) {
        com.tallalix.sc.intercept.HI_ContactListActivity.AsyncTaskLoadContacts tasK = new com.tallalix.sc.intercept.HI_ContactListActivity.AsyncTaskLoadContacts(context);
        if (tasK.getStatus() != AsyncTask.Status.RUNNING) {
            tasK.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    class AsyncTaskLoadContacts extends AsyncTask<Void, Void, List<HI_ContactModel>> {
        private Context mCtx;

        AsyncTaskLoadContacts(Context ctx) {
            mCtx = ctx;
        }
        /**
         * Contacts are read first, then sorted, since sortLetters works on the filled list.
         */
        @Override
        protected List<HI_ContactModel> doInBackground(Void... params) {
            // Runs on a worker thread and fills a list of its own, which the handler copies into
            // dataListContacts on the UI thread.
            List<HI_ContactModel> loadedContacts = new ArrayList<>();
            hi_HarassmentUtils.getPhoneContacts(mCtx,loadedContacts);
            hi_HarassmentUtils.sortLetters(mCtx,loadedContacts);
            return loadedContacts;
        }

        @Override
        protected void onPostExecute(List<HI_ContactModel> dataList) {
            super.onPostExecute(dataList);
            // Although onPostExecute already runs on the UI thread, the result is routed through
            // mHandler so all list and view updates happen in one place, and onDestroy can cancel
            // it.
            Message message = Message.obtain();
            message.what = MSG_LOAD_DATA_FINISH_WHAT;
            // The handler copies obj into dataListContacts on the UI thread.
            message.obj = dataList;
            mHandler.sendMessage(message);
        }
    }
}
