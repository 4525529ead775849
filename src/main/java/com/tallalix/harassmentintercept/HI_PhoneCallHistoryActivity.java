/*
 * Lists the call log through a loader and lets the user pick numbers to hand back to the caller.
 * Content observers on the call-log and contacts URIs are registered in onCreate and removed in
 * onDestroy. refreshList runs on each resume and redraws only when hasPendingChanges is set.
 * Confirming returns the selected numbers as a String array in a RESULT_OK intent, under the key
 * that HI_BlackNumberMain reads for request code 1000.
 */
package com.tallalix.harassmentintercept;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tallalix.sc.intercept.adpater.HI_CallLogsGroupAdapter;
import com.tallalix.sc.common.view.C_LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 通话记录
 *
 */
public class HI_PhoneCallHistoryActivity extends Activity implements View.OnClickListener {

    private CallLogLoaderCallbacks loaderCallbacks = new CallLogLoaderCallbacks(this);

    HI_CallLogsGroupAdapter callLogAdapter;
    ListView callLogList;

    /**
     * refreshList acts only while this is true and clears it afterwards, so repeated resumes
     * without new data do nothing.
     */
    boolean hasPendingChanges = false;

    // 选中的号码
    List<String> selectedNumbers = new ArrayList<String>();

    private ImageButton backButton;

    // 加载对话框
    private C_LoadingDialog loadingDialog = null;

    Handler uiHandler = new CallHistoryHandler(this);

    /**
     * Posted one second after onCreate to end the initial loading phase.
     */
    Runnable hideLoadingTask = new HideLoadingTask(this);

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new C_LoadingDialog(this);
        }
        loadingDialog.show();

    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(CallLogLayouts.call_history);
        // The list stays invisible behind the loading dialog until hideLoadingTask runs.
        showLoading();

        // 用于监听通话记录
        callLogObserver = new CallLogObserver(this, new Handler());

        ContentResolver resolver = this.getContentResolver();
        // The call-log observer watches only this exact URI, because notifyForDescendants is
        // false. The contacts observer below also receives changes to descendant URIs.
        resolver.registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI, false, callLogObserver);

        // 用于监听联系人变化
        contactsObserver = new ContactsObserver(this, new Handler());

        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);

        // Loader id 1, driven by loaderCallbacks.
        getLoaderManager().initLoader(1, null, loaderCallbacks);

        // list, 先隐藏起来
        callLogList = (ListView) findViewById(CallLogViewIds.list_call_logs);
        callLogList.setVisibility(View.INVISIBLE);

        backButton = (ImageButton) findViewById(CallLogViewIds.btn_call_history_back);

        backButton.setOnClickListener(new CallHistoryBackListener(this));

        callLogAdapter = new HI_CallLogsGroupAdapter(this);
        callLogList.setAdapter(callLogAdapter);

        callLogList.setOnItemClickListener(new CallLogItemClickListener(this));

        // 初始化按钮选中状态
        ((Button) findViewById(CallLogViewIds.btn_add_selected)).setOnClickListener(this);
        // selectedNumbers is always empty at this point in onCreate, so the button starts with the
        // disabled background.
        if (selectedNumbers.size() == 0) {
            ((Button) findViewById(CallLogViewIds.btn_add_selected))
                    .setBackgroundResource(CallTypeDrawables.button_disabled);
        } else {
            ((Button) findViewById(CallLogViewIds.btn_add_selected))
                    .setBackgroundResource(CallTypeDrawables.button_enabled);
        }

        // 进入页面，先将list隐藏，1s后执行hideLoadingTask
        callLogList.setVisibility(View.INVISIBLE);
        uiHandler.postDelayed(hideLoadingTask,1000L);

    } // onCreate


    /**
     * When changes are pending, this shows the loading dialog and the list, redraws the adapter,
     * and sends message 41 through uiHandler one second later.
     */
    public void refreshList() {
        if (hasPendingChanges) {
            // 显示加载动画
            showLoading();

            callLogList.setVisibility(View.VISIBLE);

            callLogAdapter.notifyDataSetChanged();

            // 1s后发送消息41
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(41), 1000L);

            hasPendingChanges = false;
        }
    }

    private CallLogObserver callLogObserver;

    private ContactsObserver contactsObserver;

    /**
     * Copies the selection into an array in list order, or returns null when nothing is selected.
     * onClick calls it only when at least one number is selected.
     */
    public String[] getSelectedNumbers() {
        String[] numbers;
        int count = selectedNumbers.size();
        if (count != 0) {
            numbers = new String[count];

            for (int i = 0; i < selectedNumbers.size(); i++) {
                numbers[i] = selectedNumbers.get(i);
            }
        } else {
            numbers = null;
        }
        return numbers;
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED, so HI_BlackNumberMain only dismisses its popup.
        super.onBackPressed();
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Does nothing when no number is selected. Otherwise it returns the numbers and finishes.
        if (CallLogViewIds.btn_add_selected == id) {
            if (selectedNumbers.size() != 0) {
                Intent intent = new Intent();
                intent.putExtra("com.obtezo.security.lite.pickcalllogsresult", getSelectedNumbers());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(callLogObserver);
        getContentResolver().unregisterContentObserver(contactsObserver);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
