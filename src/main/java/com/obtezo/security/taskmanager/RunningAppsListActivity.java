/*
 * A screen listing running app processes, with a kill button, a count line and two dialogs.
 * onCreate wires up the views, the RunningAppsPackageInfoAdapter and the listener objects, each
 * built with this activity. A RunningAppsHandler then drives loading and refreshing through
 * numbered messages sent from onStart and onResume. While resumed, the activity is registered as a
 * refresh callback with TaskManagerHelper; onPause undoes that registration and drops the pending
 * refresh message.
 */
package com.obtezo.security.taskmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.security.lite.ArrayRes;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.util.List;

public class RunningAppsListActivity extends ListActivity implements View.OnClickListener {
    private final String tag = "RunningAppsListActivity";
    RunningAppsPackageInfoAdapter adapter;
    AppListHelper helper;
    private TextView countView;
    private TextView emptyView;
    private Button killButton;
    TaskManagerHelper appInfoManager;
    ProcessManager processManager;
    private boolean fromSettings = false;
    private final String optimizationAction = "com.android.settings.ACTION_SYSTEM_OPTIMIZATION";

    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AppItemLongClickListener(this);

    private View.OnClickListener buttonClickListener = new AppButtonClickListener(this);

    private View.OnTouchListener buttonTouchListener = new AppButtonTouchListener(this);

    private View.OnClickListener killClickListener = new KillButtonClickListener(this);

    Handler handler = new RunningAppsHandler(this);

    final void updateKillEnabled(List<AppProcessInfo> list) {
        // The kill button is enabled when TaskManagerHelper.hasKillable returns true for the given
        // list, and disabled otherwise.
        if (appInfoManager.hasKillable(list))
            killButton.setEnabled(true);
        else
            killButton.setEnabled(false);
    }

    final void updateCountText() {
        String countString;

        // The adapter's current row count is filled into the runningCountFormat resource. With 7
        // rows and a format holding one %d, the label shows that text with 7.
        countString = String.format(getResources().getString(
                Strings.runningCountFormat), adapter.getCount());
        countView.setText(countString);
    }

    private RefreshCallback refreshCallback = new RunningAppsRefreshCallback(this);

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        // Dialog 1 lists the sort orders with the adapter's stored order checked. Dialog 4 lists
        // actions for the item at the "position" extra in args. Any other id returns null, and no
        // dialog is shown.
        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(this).setTitle(
                        Strings.sortDialogTitle).setSingleChoiceItems(ArrayRes.sortOrders,
                        adapter.getSortOrder(),
                        new SortOrderClickListener(this)).create();

                break;

            case 4:
                // For id 4, args must be non-null and must hold the row index.
                int position = args.getInt("position");

                // getItem returns null for an out-of-range index, so the position must still be
                // valid when this dialog is built.
                final AppProcessInfo procInfo = (AppProcessInfo) adapter
                        .getItem(position);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(procInfo.getLabel())
                        .setItems(ArrayRes.appActions,
                                new AppActionClickListener(this, procInfo)).create();
                break;
        }

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.runningAppsList);
        findViewById(Id.backButton).setTag(this);

        appInfoManager = TaskManagerHelper.getInstance(getApplication());
        processManager = ProcessManager.getInstance(getApplication());

        countView = (TextView) findViewById(Id.runningCount);
        countView.setText(Strings.runningCountDefault);

        emptyView = (TextView) findViewById(Id.emptyText);
        emptyView.setVisibility(View.GONE);

        killButton = (Button) findViewById(Id.killButton);
        killButton.setVisibility(View.VISIBLE);
        killButton.setOnClickListener(killClickListener);
        killButton.setEnabled(false);

        adapter = new RunningAppsPackageInfoAdapter(this);
        adapter.setButtonClickListener(buttonClickListener);
        adapter.setButtonTouchListener(buttonTouchListener);

        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setItemsCanFocus(false);
        lv.setAdapter(adapter);

        lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
        lv.setOnItemClickListener(itemClickListener);
        lv.setOnItemLongClickListener(itemLongClickListener);
        // fromSettings becomes true only when the launching intent's action is exactly the
        // settings optimization action. A null or empty action leaves it false.
        if (!TextUtils.isEmpty(getIntent().getAction())
                && getIntent().getAction().equals(optimizationAction)) {
            fromSettings = true;
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler receives these in the order sent: 2, 8, 3 and 4, then a second 2 five
        // seconds later. Message 6 follows only when the screen was opened from settings.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(8);
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessageDelayed(2, 5000);
        // Registering here and unregistering in onPause limits refresh callbacks to the time the
        // screen is in the foreground.
        appInfoManager.addRefreshCallback(refreshCallback);
        if (fromSettings) {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing every pending message 2 cancels the delayed one queued in onResume, so it
        // cannot fire while the activity is paused.
        handler.removeMessages(2);
        appInfoManager.removeRefreshCallback(refreshCallback);
        // Discarding the cached sort dialog makes the next showDialog(1) rebuild it through
        // onCreateDialog. The rebuilt dialog checks whatever sort order is stored at that time.
        removeDialog(1);
    }

    @Override
    protected void onStart() {
        handler.sendEmptyMessage(5);
        super.onStart();
    }

    final void refreshUi() {
        // Any thread may call this. The RefreshUiRunnable always runs on the main thread, and it
        // runs immediately when the caller is already on that thread.
        runOnUiThread(new RefreshUiRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; clicks from other views are ignored.
        if (v.getId() == Id.backButton) {
            finish();
        }
    }
}
