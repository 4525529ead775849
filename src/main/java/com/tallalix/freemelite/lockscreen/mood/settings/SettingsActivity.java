/*
 * Runs the settings screen. onCreate loads the layout, wires the views and click handling, builds
 * a sort-choice dialog and a download-info dialog, and registers a receiver for download start and
 * finish broadcasts, which onDestroy unregisters. onResume rebuilds the list of subscribed sort
 * names from the stored records each time the screen comes back to the front. Saved instance state
 * carries one flag that decides whether the lockscreen service is started again when the activity
 * is re-created.
 */
package com.tallalix.freemelite.lockscreen.mood.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.lockscreen.mood.ArrayIds;
import com.tallalix.freemelite.lockscreen.mood.LayoutIds;
import com.tallalix.freemelite.lockscreen.mood.StringIds;
import com.tallalix.freemelite.lockscreen.mood.ViewIds;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.TallalixDialog;
import com.tallalix.freemelite.lockscreen.mood.widget.TallalixDialogItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity {
    private TextView titleText;
    private TextView subscribedText;
    private RelativeLayout subscribeLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout downloadLayout;

    TextView sortNameText;
    private DownloadStatusReceiver downloadReceiver;

    TallalixDialog sortDialog;
    TallalixDialog infoDialog;

    private void initViews() {
        subscribeLayout = (RelativeLayout)findViewById(ViewIds.subscribeLayout);
        updateLayout = (RelativeLayout)findViewById(ViewIds.updateLayout);
        downloadLayout = (RelativeLayout)findViewById(ViewIds.downloadLayout);
        titleText = (TextView)findViewById(ViewIds.title);
        subscribedText = (TextView)findViewById(ViewIds.subscribedText);
        sortNameText = (TextView)findViewById(ViewIds.sortNameText);

        // One SettingsClickListener, bound to this activity, handles the title and all three
        // setting rows.
        SettingsClickListener listener = new SettingsClickListener(this);
        titleText.setOnClickListener(listener);
        subscribeLayout.setOnClickListener(listener);
        updateLayout.setOnClickListener(listener);
        downloadLayout.setOnClickListener(listener);

        titleText.setText(StringIds.settingsTitle);

        String[] sortNames = getResources().getStringArray(ArrayIds.sortNames);
        // The saved sort index picks an entry from the sortNames array, so it must stay within
        // that array's bounds.
        sortNameText.setText(sortNames[SettingsManager.getInstance().getSortIndex()]);

        // The size returned here is discarded; initDialogs calls getDownloadSize again to put the
        // figure in the info dialog.
        FileUtils.getDownloadSize(getApplicationContext());

        FileUtils.setupTitleBar(this, (RelativeLayout)titleText.getParent());
        // Messages sent to this handler are processed by a SettingsHandlerCallback holding this
        // activity.
        handler = new Handler(new SettingsHandlerCallback(this));

    }
    private Handler handler;
    private Messenger serviceMessenger;
    private Messenger replyMessenger;
    
    private void initDialogs() {
        TallalixDialog.Builder builder = null;
        int selectedItem = SettingsManager.getInstance().getSortIndex();
        builder = new TallalixDialog.Builder(this);
        builder.setTitle(getString(StringIds.sortDialogTitle));
        builder.setStyle(0);
        builder.setListener(new SortDialogListener(this));
        builder.setSelectedIndex(selectedItem);
        String[] sortNames = getResources().getStringArray(ArrayIds.sortNames); 
        List<TallalixDialogItem> items = new ArrayList<TallalixDialogItem>();
        for (int i = 0; i < sortNames.length; i++) {
            TallalixDialogItem item = new TallalixDialogItem();
            item.setTitle(sortNames[i]);
            items.add(item);
        }
        String developing = getString(StringIds.sortItemNote);
        
        // The third sort entry gets a note as its summary, so sortNames needs at least three
        // entries or this throws IndexOutOfBoundsException.
        items.get(2).setSummary(developing);
        builder.setItems(items);
        sortDialog = builder.create();
        
        builder = new TallalixDialog.Builder(this);
        // The info message is the title, a line break, then the size label followed directly by
        // the download size.
        String title = getString(StringIds.infoDialogTitle) + "\n";
        String size = getString(StringIds.sizeLabel) + FileUtils.getDownloadSize(getApplicationContext());
        String download = title + size;
        builder.setMessage(download);
        builder.setStyle(1);
        builder.setButtonText(getString(StringIds.infoDialogButton));
        infoDialog = builder.create();
    }
    
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallalix.moodlockscreen.action.start_download_apk");
        intentFilter.addAction("com.tallalix.moodlockscreen.action.finish_download_apk");
        // Registered in onCreate and unregistered in onDestroy, so the receiver hears download
        // broadcasts for the whole life of the activity, even while it is paused.
        registerReceiver(downloadReceiver, intentFilter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.settingsActivity);
        initViews();
        initDialogs();
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        serviceMessenger = null;
        replyMessenger = null;
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing flag counts as true, so the service is restarted unless the saved state says
        // the lockscreen was off.
        if (savedInstanceState.getBoolean("restart", true)) {
            Intent intent = new Intent(this, LockscreenService.class);
            // Restricting the intent to this app's package makes it resolve only to the app's own
            // service.
            intent.setPackage(getPackageName());
            startService(intent);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SubscribeSortList list = new SubscribeSortList(getApplicationContext());
        list.loadSortList();
        List<SortItem> sortItems = list.getSortItems();
        String text = "";
        for (SortItem item : sortItems) {
            if (item.isSelected()) {
                // The first selected name is taken as is and each later one is prefixed by the
                // separator: with A and C selected the text becomes A, separator, C; with none
                // selected it stays empty.
                if (text.equals("")) {
                    text = item.getName();
                }
                else {
                    text += getString(StringIds.nameSeparator) + item.getName();
                }
            }
        }
        subscribedText.setText(text);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Records whether the lockscreen is enabled so onRestoreInstanceState can decide whether
        // to start the service again.
        if (SettingsManager.getInstance().isLockscreenEnabled()) {
            outState.putBoolean("restart", true);
        } else {
            outState.putBoolean("restart", false);
        }
        super.onSaveInstanceState(outState);
    }
}
