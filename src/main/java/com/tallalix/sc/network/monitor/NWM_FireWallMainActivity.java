/*
 * Screen that lets the user allow or block each app's Wi-Fi and mobile network access. onCreate
 * shows a loading dialog, hides the list and posts LoadRunnable 300 ms later on a main-thread
 * Handler. The runnable loads the AppInfo array, sorts it and sends UPDATE_VIEW, which builds the
 * adapter and syncs the two master checkboxes. Row buttons and master checkboxes change
 * selected_wifi and selected_mobile directly on the shared AppInfo objects and set dirty. onPause
 * and onDestroy save and reapply the rules through NWM_FireWallUtil only when dirty is set.
 */
package com.tallalix.sc.network.monitor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.view.C_LoadingDialog;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.network.monitor.utils.NWM_FireWallUtil;
import com.tallalix.sc.network.monitor.utils.NWM_FireWallUtil.AppInfo;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

public class NWM_FireWallMainActivity extends C_GlobalActivity implements
        View.OnClickListener, C_TitleBar.CallBack {
    private static final String TAG = "NWM_FireWallMainActivity";
    private ListView listview = null;
    private static final int WIFI_INDEX = 0;
    private static final int MOBILE_INDEX = 1;
    /**
     * Set by any toggle, and cleared once the rules have been saved and reapplied in onPause or
     * onDestroy.
     */
    private boolean dirty = false;
    private static final int UPDATE_VIEW = 1;
    private C_LoadingDialog mAlertDialog = null;
    private CheckBox mWifiBox;
    private CheckBox mMobileBox;
    private TextView mAppInternetText;
    /**
     * The adapter is built from this same array, and toggles change the AppInfo objects in place,
     * so the list and the checkbox counts see changes without a reload.
     */
    private AppInfo[] apps;
    /**
     * Holds 0 until prepareApplicationsList runs, then apps.length.
     */
    private int internetapp;
    private C_TitleBar nwm_firewall_title_bar;

    private Handler mLoadHandler;
    /**
     * Runs on the main looper through mLoadHandler. The null check stops the message being sent
     * after onDestroy has cleared the handler.
     */
    Runnable LoadRunnable = new Runnable() {
        public void run() {
            prepareApplicationsList();
            if (mLoadHandler != null) {
                Message msg = new Message();
                msg.what = UPDATE_VIEW;
                mLoadHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Row view holder, kept in the row's tag so a recycled row skips the findViewById calls.
     */
    private static class ListEntry {
        private AppInfo app;
        private ImageButton box_wifi;
        private ImageButton box_mobile;// 移动网络
        private TextView text;
        private ImageView icon;
    }

    private void applyOrSaveRules() {
        NWM_FireWallUtil.saveRules(this);
    }

    /**
     * Removes the "AllowedUids" and "Interfaces" keys if either is present. It commits only when
     * something was removed, which avoids an empty write.
     */
    private void checkPreferences() {
        boolean needsCommit = false;
        SharedPreferences prefs = getSharedPreferences("FireWallPrefs",
                android.content.Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        if (prefs.contains("AllowedUids")) {
            edit.remove("AllowedUids");
            needsCommit = true;
        }
        if (prefs.contains("Interfaces")) {
            edit.remove("Interfaces");
            needsCommit = true;
        }
        if (needsCommit) {
            edit.commit();
        }
    }

    private void hideMyDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Uses reloadApps when NWM_FireWallUtil flags a reload, and getApps otherwise.
     */
    private void prepareApplicationsList() {
        if (NWM_FireWallUtil.getApplicationsNeedRelload()) {
            apps = NWM_FireWallUtil.reloadApps(this);
        } else {
            apps = NWM_FireWallUtil.getApps(this);
        }
        internetapp = apps.length;

        // Sorts by flowvalue in descending order. For example, flows 5, 20 and 10 come out as 20,
        // 10, 5, and equal values return 0.
        Arrays.sort(apps, new Comparator<AppInfo>() {
            public int compare(AppInfo object1, AppInfo object2) {
                if (object1.flowvalue < object2.flowvalue)
                    return 1;
                if (object1.flowvalue > object2.flowvalue)
                    return -1;
                return 0;
            }
        });
    }

    private void showApplicationsList() {
        final LayoutInflater inflater = getLayoutInflater();
        ArrayAdapter<AppInfo> adapter = new ArrayAdapter<AppInfo>(this,
                R.layout.nwm_simple_list_item_5, R.id.nwm_itemtext, apps) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                ListEntry entry;

                // Listeners are attached only when a row is first inflated. The activity itself is
                // the listener, so recycled rows keep a valid one.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.nwm_simple_list_item_5,
                            parent, false);
                    entry = new ListEntry();
                    entry.box_wifi = (ImageButton) view
                            .findViewById(R.id.nwm_itemcheck_wifi);
                    entry.box_mobile = (ImageButton) view
                            .findViewById(R.id.nwm_itemcheck_mobile);
                    entry.text = (TextView) view.findViewById(R.id.nwm_itemtext);
                    entry.icon = (ImageView) view.findViewById(R.id.nwm_itemicon);
                    entry.box_wifi.setOnClickListener(NWM_FireWallMainActivity.this);
                    entry.box_mobile.setOnClickListener(NWM_FireWallMainActivity.this);
                    view.setTag(entry);
                } else {
                    view = convertView;
                    entry = (ListEntry) view.getTag();
                }

                AppInfo app = apps[position];
                entry.app = app;
                entry.text.setText(app.toString());
                entry.icon.setBackgroundDrawable(app.cached_icon);

                ImageButton boxwifi = entry.box_wifi;
                // Each button's tag is reset to the current row's AppInfo, so onClick toggles the
                // right app after the row is recycled.
                boxwifi.setTag(app);
                updatButtonImage(boxwifi, app.selected_wifi);

                ImageButton boxmob = entry.box_mobile;
                boxmob.setTag(app);
                updatButtonImage(boxmob, app.selected_mobile);
                return view;
            }
        };
        listview.setAdapter(adapter);
    }

    private void showMyDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new C_LoadingDialog(this);
        }
        mAlertDialog.show();
    }

    /**
     * Picks the pressed or normal drawable by view id. A view with any other id is left unchanged.
     */
    private void updatButtonImage(View box, boolean flag) {
        int id = box.getId();
        if (id == R.id.nwm_itemcheck_wifi) {
            if (flag) {
                box.setBackgroundResource(R.drawable.nwm_wlan_imagebutton_press);
            } else {
                box.setBackgroundResource(R.drawable.nwm_wlan_imagebutton);
            }
        } else if (id == R.id.nwm_itemcheck_mobile) {
            if (flag) {
                box.setBackgroundResource(R.drawable.nwm_mobile_imagebutton_press);
            } else {
                box.setBackgroundResource(R.drawable.nwm_mobile_imagebutton);
            }
        }
    }

    /**
     * Counts the apps selected for one network. If all are selected the box is checked, if none it
     * is unchecked, and otherwise it shows the partial drawable and keeps its checked state; for
     * example, 3 of 5 gives partial. With an empty list, 0 equals 0 and the box becomes checked.
     * setChecked calls the box's listener whenever the state actually changes, and that listener
     * applies the same value to every app and sets dirty.
     */
    private void updatCheckboxImage(int whatif) {
        int count = 0;
        for (int i = 0; i < apps.length; i++) {
            if (whatif == WIFI_INDEX) {
                AppInfo app = (AppInfo) listview.getAdapter().getItem(i);
                if (app.selected_wifi) {
                    count++;
                }
            } else if (whatif == MOBILE_INDEX) {
                AppInfo app = (AppInfo) listview.getAdapter().getItem(i);
                if (app.selected_mobile) {
                    count++;
                }
            }
        }
        if (whatif == WIFI_INDEX) {
            if (count == apps.length) {
                mWifiBox.setChecked(true);
                mWifiBox.setButtonDrawable(R.drawable.nwm_wifi_checkbox_select);
            } else if (count == 0) {
                mWifiBox.setChecked(false);
                mWifiBox.setButtonDrawable(R.drawable.nwm_wifi_checkbox_unselect);
            } else {
                mWifiBox.setButtonDrawable(R.drawable.nwm_wifi_checkbox_part_select);
            }
        } else if (whatif == MOBILE_INDEX) {
            if (count == apps.length) {
                mMobileBox.setChecked(true);
                mMobileBox.setButtonDrawable(R.drawable.nwm_mobile_checkbox_select);
            } else if (count == 0) {
                mMobileBox.setChecked(false);
                mMobileBox.setButtonDrawable(R.drawable.nwm_mobile_checkbox_unselect);
            } else {
                mMobileBox.setButtonDrawable(R.drawable.nwm_mobile_checkbox_part_select);
            }
        }

    }

    /**
     * The adapter must be set before updatCheckboxImage, because that method reads apps through
     * listview.getAdapter(). The text is set again here because internetapp now holds the loaded
     * count.
     */
    private void updateView() {
        hideMyDialog();
        listview.setVisibility(View.VISIBLE);
        mAppInternetText.setText(String.format(
                getString(R.string.nwm_permission_internet_text), internetapp));
        showApplicationsList();
        updatCheckboxImage(WIFI_INDEX);
        updatCheckboxImage(MOBILE_INDEX);
    }

    @Override
    public void onClick(View v) {
        // The tag is the AppInfo bound in getView. A view without a tag is ignored.
        AppInfo app = (AppInfo) v.getTag();
        if (app != null) {
            int id = v.getId();
            if (id == R.id.nwm_itemcheck_wifi) {
                app.selected_wifi = !app.selected_wifi;
                updatButtonImage(v, app.selected_wifi);
                updatCheckboxImage(WIFI_INDEX);
                dirty = true;
            } else if (id == R.id.nwm_itemcheck_mobile) {
                app.selected_mobile = !app.selected_mobile;
                updatButtonImage(v, app.selected_mobile);
                updatCheckboxImage(MOBILE_INDEX);
                dirty = true;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reads FLAG_HARDWARE_ACCELERATED by reflection. Any exception, such as the field not
        // existing, is swallowed and the window keeps its default flags.
        try {
            Class<?> clazz = android.view.WindowManager.LayoutParams.class;
            Field field = clazz
                    .getDeclaredField("FLAG_HARDWARE_ACCELERATED");
            int flag = field.getInt(null);
            getWindow().setFlags(flag, flag);
        } catch (Exception e) {
        }

        dirty = false;
        checkPreferences();
        setContentView(R.layout.nwm_firewallmain);
        // A negative result shows the "not supported" view. The rest of the screen still loads.
        if (NWM_PhoneInfoUtils.isSupportNetworkManger() < 0) {
            findViewById(R.id.nwm_firewall_support_view).setVisibility(View.VISIBLE);
        }
        listview = (ListView) findViewById(R.id.network_firewall_list);
        mWifiBox = (CheckBox) findViewById(R.id.nwm_wifi_checkbox);
        mMobileBox = (CheckBox) findViewById(R.id.nwm_mobile_checkbox);
        // Every app gets the same value, so it does not matter that getChildAt indexes visible
        // rows rather than adapter positions. Rows that are not on screen return null and are
        // skipped, and getView draws them from selected_wifi later.
        mWifiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                LinearLayout layout;
                View box;
                for (int i = 0; i < apps.length; i++) {
                    layout = (LinearLayout) listview.getChildAt(i);
                    if (layout != null) {
                        box = layout.findViewById(R.id.nwm_itemcheck_wifi);
                        updatButtonImage(box, isChecked);
                    }

                    ((AppInfo) listview.getAdapter().getItem(i)).selected_wifi = isChecked;
                }
                if (isChecked) {
                    mWifiBox.setButtonDrawable(R.drawable.nwm_wifi_checkbox_select);
                } else {
                    mWifiBox.setButtonDrawable(R.drawable.nwm_wifi_checkbox_unselect);
                }
                dirty = true;
            }
        });
        // Same as the Wi-Fi listener, but for selected_mobile and the mobile buttons.
        mMobileBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                LinearLayout layout;
                View box;
                for (int i = 0; i < apps.length; i++) {
                    layout = (LinearLayout) listview.getChildAt(i);
                    if (layout != null) {
                        box = layout.findViewById(R.id.nwm_itemcheck_mobile);
                        updatButtonImage(box, isChecked);
                    }
                    ((AppInfo) listview.getAdapter().getItem(i)).selected_mobile = isChecked;
                }
                if (isChecked) {
                    mMobileBox.setButtonDrawable(R.drawable.nwm_mobile_checkbox_select);
                } else {
                    mMobileBox.setButtonDrawable(R.drawable.nwm_mobile_checkbox_unselect);
                }
                dirty = true;
            }
        });
        showMyDialog();
        listview.setVisibility(View.INVISIBLE);
        // Created on the main thread with no looper given, so both LoadRunnable and updateView run
        // on the UI thread.
        mLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case UPDATE_VIEW:
                    updateView();
                    break;
                default:
                    break;
                }
            }
        };
        // The 300 ms delay lets the dialog and layout appear before the load runs on the same
        // thread.
        mLoadHandler.postDelayed(LoadRunnable, 300);
        mAppInternetText = (TextView) findViewById(R.id.nwm_permission_internet);
        // internetapp is still 0 here. updateView sets the real count.
        mAppInternetText.setText(String.format(
                getString(R.string.nwm_permission_internet_text), internetapp));
        nwm_firewall_title_bar = (C_TitleBar) findViewById(R.id.nwm_firewall_title_bar);
        nwm_firewall_title_bar.setOnCallBack(this);

    }

    protected void onDestroy() {
        super.onDestroy();
        // This usually finds dirty already cleared by onPause. It only saves if a change came
        // after the last pause.
        if (dirty) {
            applyOrSaveRules();
            NWM_FireWallUtil.initFireWallRule(this);
            dirty = false;
        }
        // Removes the pending runnable and any queued UPDATE_VIEW, then sets the handler to null
        // so a running LoadRunnable will not send its message.
        if (mLoadHandler != null) {
            mLoadHandler.removeCallbacks(LoadRunnable);
            mLoadHandler.removeCallbacksAndMessages(null);
            mLoadHandler = null;
        }
    }

    protected void onPause() {
        super.onPause();
        // Saves the rules first, then calls initFireWallRule. Clearing dirty stops onDestroy from
        // doing it again.
        if (dirty) {
            applyOrSaveRules();
            NWM_FireWallUtil.initFireWallRule(this);
            dirty = false;
        }
    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * The title bar's left button closes the screen. The right and center buttons do nothing.
     */
    @Override
    public void onLeftClick() {
        finish();

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCenterClick() {

    }
}
