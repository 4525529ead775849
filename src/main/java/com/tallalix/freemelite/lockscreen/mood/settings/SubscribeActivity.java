/*
 * Lets the user pick which sorts to subscribe to from a grid. With a network, onCreate asks
 * DataRequestManager for subscription info and disables the action button meanwhile. Without one,
 * it loads the stored list and either posts message 1 to the handler or shows the empty view. Each
 * grid tap toggles an item through the adapter and switches the action button label between select
 * all and deselect all. onPause writes the selections back, and onDestroy releases the download
 * controller, may stop a running download, then drops the list and grid.
 */
package com.tallalix.freemelite.lockscreen.mood.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.lockscreen.mood.LayoutIds;
import com.tallalix.freemelite.lockscreen.mood.StringIds;
import com.tallalix.freemelite.lockscreen.mood.ViewIds;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.DownloadController;

import java.util.List;

public class SubscribeActivity extends Activity implements AdapterView.OnItemClickListener {

    TextView emptyView;
    private TextView titleText;
    Button actionButton;
    SubscribeAdapter sortAdapter;
    GridView sortGrid;
    SubscribeSortList sortList;
    ProgressBar progressBar;
    Handler handler = null;
    boolean backPressed = false;
    boolean allSelected = true;
    private DownloadController downloadController;

    /**
     * The loop can only clear allSelected: it turns false at the first unselected item, and an
     * empty or fully selected list leaves the current value. For one selected and one unselected
     * item the flag becomes false and the button reads select all.
     */
    final void updateActionButton() {
        List<SortItem> list = sortList.getSortItems();
        for (SortItem item : list) {
            if (!item.isSelected()) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            actionButton
                    .setText(getResources().getString(StringIds.deselectAll));
        } else {
            actionButton
                    .setText(getResources().getString(StringIds.selectAll));
        }
    }

    private void stopDownloadIfNeeded() {
        if (SettingsManager.getInstance().isDownloading()) {
            // The stop broadcast goes out only when a download is running and not every sort is
            // selected.
            if (!allSelected) {
                this.sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.stop_download"));
            }
        }
    }
    
    private void releaseResources() {
        if (sortList != null) {
            sortList.releaseResolver();
        }

        // After this sortList is null, so onPause and updateActionButton must not run on this
        // instance again.
        sortList = null;

        if (sortGrid != null) {
            sortGrid.setOnItemClickListener(null);
            sortGrid = null;
        }
    }
    
    @Override
    public void onBackPressed() {
        // The flag is set before the superclass finishes the activity.
        backPressed = true;
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.subscribeTitle);
        setContentView(LayoutIds.subscribeActivity);

        downloadController = DownloadController.getInstance(this);
        handler = new Handler(new SubscribeHandlerCallback(this));
        sortList = new SubscribeSortList(this); 
        progressBar = (ProgressBar)findViewById(ViewIds.progressBar);
        sortGrid = (GridView)findViewById(ViewIds.sortGrid);
        titleText = (TextView)findViewById(ViewIds.title);
        actionButton = (Button)findViewById(ViewIds.actionButton);
        emptyView = (TextView)findViewById(ViewIds.emptyView);
        titleText.setText(getResources().getString(StringIds.subscribeTitle));
        
        sortGrid.setOnItemClickListener(this);
        sortAdapter = new SubscribeAdapter(this, downloadController);
        actionButton.setVisibility(View.VISIBLE);

        SubscribeClickListener listener = new SubscribeClickListener(this);
        titleText.setOnClickListener(listener);
        actionButton.setOnClickListener(listener);
        emptyView.setOnClickListener(listener);

        if (FileUtils.isNetworkAvailable(this)) {
            DataRequestManager.getInstance().request(RequestType.SUBSCRIBE_INFO, getApplicationContext(), new SubscribeInfoCallback(this));
            actionButton.setEnabled(false);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            sortList.loadSortList();
            if (sortList.getSortItems().size() > 0) {
                // Removing any pending message 1 first keeps at most one queued before the new one
                // is sent.
                handler.removeMessages(1);
                handler.obtainMessage(1).sendToTarget();
                updateActionButton();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        FileUtils.setupTitleBar(this, (RelativeLayout)titleText.getParent());
    }

    @Override
    protected void onDestroy() {
        // onPause has already written the selections through sortList by now, so releaseResources
        // can drop it at the end.
        downloadController.release();
        stopDownloadIfNeeded();
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any tap marks the subscription as modified and turns off the default subscription.
        SettingsManager.getInstance().setModifiedSubscribe(true);
        // The adapter's result becomes allSelected; true labels the button deselect all, false
        // select all.
        allSelected = sortAdapter.toggleItem(position);
        
        if (allSelected) {
            actionButton.setText(getResources().getString(StringIds.deselectAll));
        } else {
            actionButton.setText(getResources().getString(StringIds.selectAll));
        }
        SettingsManager.getInstance().setUseDefaultSubscribe(false);

    }

    @Override
    protected void onPause() {
        // Selections are written to the stored records by code on each pause, before onDestroy
        // clears sortList.
        sortList.updateSelectors();
        super.onPause();
    }
    
}
