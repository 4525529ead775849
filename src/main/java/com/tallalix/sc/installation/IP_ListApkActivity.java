/*
 * Lists the APK entries returned by IP_InstallApkUtils.returnApkList2 in an expandable list with
 * an "install" group and an "uninstall" group, lets the user install or update a single entry, and
 * in batch mode lets them select entries and delete their files. onCreate settles storage
 * permission into isFirstState, and onResume then starts IP_AsyncTaskLoadDataSource, whose result
 * becomes map and is turned into mGroupList. IP_MyApkListAdapter reads group order from mGroupList
 * and rows from map by group key. Selections live in mSelectList (install group) and mSelectListUn
 * (uninstall group) and in each entry's state flag, and the delete button is enabled while either
 * set is non-empty. Toggling batch mode goes through IP_UpdateUI, which slides the bottom
 * container and, while updateAdapter is set, animates each rebound row's checkbox and button.
 */
package com.tallalix.sc.installation;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.logs.IP_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.view.C_Toast;
import com.tallalix.sc.installation.utils.IP_InstallApkInfo;
import com.tallalix.sc.installation.utils.IP_InstallApkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class IP_ListApkActivity extends Activity implements OnClickListener, OnScrollListener, OnChildClickListener,
        OnGroupClickListener {
    private ExpandableListView ip_list_apk;
    private Button ip_list_apk_delete_all_btn;
    private Button ip_list_apk_batch_delete_btn;
    private Context mContext;
    private TextView ip_list_txt_empty;
    /**
     * Request code passed to requestPermissions in checkUsePermission and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSION_READ_EXTERNAL_STORAGE = 10001;

    /**
     * Created lazily on first show and then reused; LoadingDialogHide only dismisses it, and
     * onDestroy drops it.
     */
    private ProgressDialog loadingDialog;

    /**
     * Container that deleteBtnAnimation slides in or out vertically whenever batch mode is
     * switched on or off.
     */
    private LinearLayout ip_list_apk_ll;

    private IP_MyApkListAdapter myAdapter;
    /**
     * One entry per non-empty map key, always built with install before uninstall, so its
     * positions are the adapter's group positions.
     */
    private ArrayList<IP_GroupInfo> mGroupList = new ArrayList<IP_GroupInfo>();
    /**
     * Maps "install" and "uninstall" to their entry lists; each load replaces the whole map, and
     * adapter child positions index straight into these lists.
     */
    HashMap<String, ArrayList<IP_InstallApkInfo>> map = new HashMap<String, ArrayList<IP_InstallApkInfo>>();
    /**
     * Selected entries of the "install" group; addToDelete deletes their files, and the loader
     * clears it and passes it to returnApkList2.
     */
    private Set<IP_InstallApkInfo> mSelectList = new HashSet<IP_InstallApkInfo>();
    /**
     * Selected entries of the "uninstall" group; set to null in onDestroy, which onPostExecute
     * checks to stop working on a destroyed screen.
     */
    private Set<IP_InstallApkInfo> mSelectListUn = new HashSet<IP_InstallApkInfo>();
    /**
     * Whether rows show selection checkboxes instead of install buttons; flipped only by the batch
     * button in onClick.
     */
    private boolean batchDelete = false;
    /**
     * True between onPause and the next onResume; while it is set, addToDelete skips the file
     * deletions.
     */
    private boolean onPause = false;
    /**
     * The load currently owned by the screen; onResume starts a new one only when this is null or
     * has finished, so two loads never overlap.
     */
    IP_AsyncTaskLoadDataSource asyncTaskLoadDataSource = null;
    private IP_InstallApkUtils installUtils;
    public static int BATCH_INIT = 0;
    public static int BATCH_CLICK = 1;
    public static int BATCH_CANCEL = 2;
    /**
     * Created in onCreate and handed to updateAdapter whenever a batch-mode change should animate
     * the rows.
     */
    private IP_UpdateUI updateUI = null;
    /**
     * Maintained by onScrollStateChanged; while it is true, getChildView clears row animations
     * instead of starting them.
     */
    public boolean isScroll = false;
    /**
     * Set once storage permission is granted, or immediately below API 23; onResume loads data
     * only when it is true.
     */
    public boolean isFirstState = false;

    private void LoadingDialogHide() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses mContext, so it must run after findId; the dialog is not cancelable so the user waits
     * for the load to finish.
     */
    private void LoadingDialogShow() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage(getResources().getString(R.string.c_my_common_loading));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * Loads the entries in three steps: onPreExecute shows the loading dialog on the UI thread,
     * doInBackground builds the map off it, and onPostExecute rebuilds groups and list views on
     * the UI thread.
     */
    class IP_AsyncTaskLoadDataSource extends
            AsyncTask<Void, Void, HashMap<String, ArrayList<IP_InstallApkInfo>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialogShow();
        }

        @Override
        protected HashMap<String, ArrayList<IP_InstallApkInfo>> doInBackground(Void... params) {

            // Clears the selection before the set is handed to returnApkList2, so picks from a
            // previous load do not carry over to the new entries.
            mSelectList.clear();
            // This local map shadows the field; the field is only replaced in onPostExecute, so
            // the adapter never sees a half-built result.
            HashMap<String, ArrayList<IP_InstallApkInfo>> map = installUtils.returnApkList2(mContext, mSelectList);

            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<IP_InstallApkInfo>> result) {
            LoadingDialogHide();
            // mSelectListUn is null only after onDestroy, so a load that finishes late returns
            // here without touching views.
            if (mSelectListUn == null) {
                return;
            }
            // The uninstall selection is cleared together with the swap because old selected
            // entries are not part of the new lists.
            map = result;
            mSelectListUn.clear();
            IP_Log.logI("IP_AsyncTaskLoadDataSource->map = " + map);
            int installLenght = 0;
            int uninstallLenght = 0;
            // A missing key counts as zero entries, and a group with zero entries gets no
            // IP_GroupInfo below.
            if (map.get("install") != null) {
                installLenght = map.get("install").size();
            }
            if (map.get("uninstall") != null) {
                uninstallLenght = map.get("uninstall").size();
            }
            IP_Log.logI("installLenght= " + installLenght);
            IP_Log.logI("uninstallLenght= " + uninstallLenght);
            // Rebuilt from scratch, install first; with 3 install entries and 0 uninstall entries
            // the list holds a single "install" group with count 3.
            mGroupList.clear();
            if (installLenght > 0) {
                IP_GroupInfo installedGroup = new IP_GroupInfo();
                installedGroup.setGroupName(getResources().getString(R.string.ip_list_apk_group_installed_string));
                installedGroup.setItemCount(installLenght);
                installedGroup.setGroupKey("install");
                mGroupList.add(installedGroup);
            }
            if (uninstallLenght > 0) {
                IP_GroupInfo UninstalledGroup = new IP_GroupInfo();
                UninstalledGroup.setGroupName(getResources().getString(R.string.ip_list_apk_group_uninstall_string));
                UninstalledGroup.setGroupKey("uninstall");
                UninstalledGroup.setItemCount(uninstallLenght);
                mGroupList.add(UninstalledGroup);
            }
            IP_Log.logI("onPostExecute->mGroupList.count = " + mGroupList.size());
            setListState(mGroupList);
            // The adapter is attached once; later loads only notify it, because it reads
            // mGroupList and map directly.
            if (myAdapter == null) {
                myAdapter = new IP_MyApkListAdapter();
                ip_list_apk.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
            // Every group is expanded here, and since onGroupClick consumes header clicks they
            // stay expanded.
            if (mGroupList.size() > 0) {
                for (int i = 0; i < mGroupList.size(); i++) {
                    ip_list_apk.expandGroup(i);
                }

                setDeleteState(ip_list_apk_delete_all_btn);
                // Arming updateAdapter makes the rebinding triggered by updateUIMainThread animate
                // the row controls to match batchDelete.
                updateAdapter = updateUI;
                updateUI.updateUIMainThread(batchDelete);
            }
        }
    }

    /**
     * Resolves group positions through mGroupList and child positions through the map list of that
     * group's key.
     */
    class IP_MyApkListAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            String groupKey = mGroupList.get(groupPosition).getGroupKey();
            // Safe only because a group exists only for a key whose list was non-empty when the
            // groups were built.
            return map.get(groupKey).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            IP_Log.logI("getChildView -> groupPosition = " + groupPosition + "\t updateAdapter = " + updateAdapter + "\t batchDelete = " + batchDelete + "\t isScroll = " + isScroll);
            final String key = mGroupList.get(groupPosition).getGroupKey();
            final IP_InstallApkInfo info = map.get(key).get(childPosition);
            // Standard holder reuse: a new row is inflated and its views cached in the tag, and
            // recycled rows take their holder from the tag; the shared childHolder field is only
            // valid inside this call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ip_list_item_children, null);
                childHolder = new ChildrenViewHolder();
                childHolder.ip_list_item_childre_txt_name = (TextView) convertView
                        .findViewById(R.id.ip_list_item_childre_txt_name);
                childHolder.ip_list_item_children_text_size = (TextView) convertView
                        .findViewById(R.id.ip_list_item_children_text_size);
                childHolder.ip_list_item_children_txt_version = (TextView) convertView
                        .findViewById(R.id.ip_list_item_children_txt_version);
                childHolder.ip_list_item_children_icon = (ImageView) convertView
                        .findViewById(R.id.ip_list_item_children_icon);
                childHolder.ip_list_item_children_cbx_selected = (CheckBox) convertView
                        .findViewById(R.id.ip_list_item_children_cbx_selected);
                childHolder.ip_list_item_children_btn_install = (Button) convertView
                        .findViewById(R.id.ip_list_item_children_btn_install);
                childHolder.ip_list_item_children_rl_size = (RelativeLayout) convertView
                        .findViewById(R.id.ip_list_item_children_rl_size);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildrenViewHolder) convertView.getTag();
            }

            childHolder.ip_list_item_childre_txt_name.setText(info.getTitle());
            childHolder.ip_list_item_children_icon.setImageDrawable(info.getDrawable());
            childHolder.ip_list_item_children_text_size.setText(Formatter.formatFileSize(mContext, info.getSize()));
            childHolder.ip_list_item_children_txt_version.setText(info.getVersion());
            // The button label and style come from the entry type: UNINSTALLED gets the install
            // text and colours, INSTALTLLED_LOW the update text and colours, and any other type
            // leaves the button's appearance unchanged.
            if (info.getType() == IP_InstallApkUtils.UNINSTALLED) {
                childHolder.ip_list_item_children_btn_install
                        .setText(getResources().getString(R.string.ip_list_apk_version_install_string));
                childHolder.ip_list_item_children_btn_install
                        .setTextColor(getResources().getColor(R.color.ip_list_item_children_btn_install_color));
                childHolder.ip_list_item_children_btn_install
                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.ip_btn_install_selector));
            } else if (info.getType() == IP_InstallApkUtils.INSTALTLLED_LOW) {
                childHolder.ip_list_item_children_btn_install
                        .setText(getResources().getString(R.string.ip_list_apk_version_update_string));
                childHolder.ip_list_item_children_btn_install
                        .setTextColor(getResources().getColor(R.color.ip_list_update_text_white));
                childHolder.ip_list_item_children_btn_install
                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.ip_btn_update_selector));
            }

            // These four blocks cover every batch-mode and group pair: in batch mode both groups
            // show the size area and checkbox and hide the button.
            if (batchDelete && key.equals("install")) {
                childHolder.ip_list_item_children_rl_size.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_cbx_selected.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_btn_install.setVisibility(View.GONE);
                childHolder.ip_list_item_children_btn_install.setEnabled(false);
                childHolder.ip_list_item_children_cbx_selected.setEnabled(true);
            }

            if (batchDelete && key.equals("uninstall")) {
                childHolder.ip_list_item_children_rl_size.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_cbx_selected.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_btn_install.setVisibility(View.GONE);
                childHolder.ip_list_item_children_btn_install.setEnabled(false);
                childHolder.ip_list_item_children_cbx_selected.setEnabled(true);
            }

            // Outside batch mode install-group rows hide the size area, checkbox and button,
            // leaving only name, icon and version.
            if (!batchDelete && key.equals("install")) {
                childHolder.ip_list_item_children_rl_size.setVisibility(View.GONE);
                childHolder.ip_list_item_children_cbx_selected.setVisibility(View.GONE);
                childHolder.ip_list_item_children_btn_install.setVisibility(View.GONE);
                childHolder.ip_list_item_children_cbx_selected.setEnabled(false);
            }

            // Outside batch mode uninstall-group rows show the size area and an enabled install
            // button, with no checkbox.
            if (!batchDelete && key.equals("uninstall")) {
                childHolder.ip_list_item_children_rl_size.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_btn_install.setVisibility(View.VISIBLE);
                childHolder.ip_list_item_children_cbx_selected.setVisibility(View.GONE);
                childHolder.ip_list_item_children_btn_install.setEnabled(true);
                childHolder.ip_list_item_children_cbx_selected.setEnabled(false);
            }


            // Animates only uninstall-group rows, only while a batch change is pending and the
            // list is not scrolling; otherwise animations are cleared so a recycled view does not
            // keep an earlier translation held by fillAfter.
            if (updateAdapter != null && (!isScroll) && (!key.equals("install"))) {
                updateAdapter.updateUIMainThreadAdapter(
                        batchDelete,
                        childHolder.ip_list_item_children_cbx_selected,
                        childHolder.ip_list_item_children_btn_install,
                        childHolder.ip_list_item_children_rl_size);

            } else {
                childHolder.ip_list_item_children_cbx_selected.clearAnimation();
                childHolder.ip_list_item_children_btn_install.clearAnimation();
            }

            if (childHolder.ip_list_item_children_cbx_selected
                    .getVisibility() == View.GONE) {
                childHolder.ip_list_item_children_cbx_selected
                        .setOnCheckedChangeListener(null);
            }

            if (childHolder.ip_list_item_children_btn_install.getVisibility() == View.GONE) {
                childHolder.ip_list_item_children_btn_install.setOnClickListener(null);
            }

            // A fresh listener is attached on every bind, capturing this row's key and entry; it
            // is attached before setChecked below, so syncing the box also updates the matching
            // selection set.
            childHolder.ip_list_item_children_cbx_selected
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The key picks the set: install-group rows go into mSelectList and
                            // uninstall-group rows into mSelectListUn, and each entry's state flag
                            // is kept equal to its membership.
                            if (key.equals("install")) {
                                if (isChecked) {
                                    info.setState(true);
                                    mSelectList.add(info);
                                } else {
                                    info.setState(false);
                                    mSelectList.remove(info);
                                }
                            }
                            if (key.equals("uninstall")) {
                                if (isChecked) {
                                    info.setState(true);
                                    mSelectListUn.add(info);
                                } else {
                                    info.setState(false);
                                    mSelectListUn.remove(info);
                                }
                            }
                            IP_Log.logII("onCheckedChanged mSelectList=" + mSelectList);
                            IP_Log.logII("onCheckedChanged mSelectListUn=" + mSelectListUn);
                            // Re-evaluates the delete button after every change, for example
                            // enabling it when the first entry is checked.
                            if (mGroupList.size() > 0) {
                                setDeleteState(ip_list_apk_delete_all_btn);
                            }

                        }
                    });
            // Visible checkboxes are set from the entry's state flag, not from the recycled view,
            // so each entry keeps its own check mark after scrolling.
            if (childHolder.ip_list_item_children_cbx_selected
                    .getVisibility() == View.VISIBLE) {
                if (info.getState()) {
                    childHolder.ip_list_item_children_cbx_selected.setChecked(true);
                } else {
                    childHolder.ip_list_item_children_cbx_selected.setChecked(false);
                }
            }

            // Install is submitted only when the entry has a non-empty data path;
            // installUtils.submitInstall receives a Runnable that calls startToInstallApk with
            // that path.
            childHolder.ip_list_item_children_btn_install
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(info.getData())) {
                                installUtils.submitInstall(new Runnable() {
                                    @Override
                                    public void run() {
                                        installUtils.startToInstallApk(IP_ListApkActivity.this, info.getData());
                                    }
                                });
                            }
                        }
                    });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Row count is the live map list size, not IP_GroupInfo.itemCount, which addToDelete
            // adjusts separately.
            String groupKey = mGroupList.get(groupPosition).getGroupKey();

            return map.get(groupKey).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the group key ("install" or "uninstall") rather than the IP_GroupInfo
            // object.
            return mGroupList.get(groupPosition).getGroupKey();
        }

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Header shows the group name and its itemCount in brackets, for example "(3)" for three
         * entries.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ip_list_item_group, null);
                groupHolder = new GroupViewHolder();
                groupHolder.ip_eplist_group_name = (TextView) convertView.findViewById(R.id.ip_eplist_group_name);
                groupHolder.ip_eplist_group_count = (TextView) convertView.findViewById(R.id.ip_eplist_group_count);
                convertView.setTag(groupHolder);

            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            groupHolder.ip_eplist_group_name.setText(mGroupList.get(groupPosition).getGroupName());
            groupHolder.ip_eplist_group_count.setText("(" + mGroupList.get(groupPosition).getItemCount() + ")");

            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private void hideDeletingDialog() {

        if (delete_dialog != null) {
            delete_dialog.dismiss();
        }

    }

    /**
     * Created lazily by showDeletingDialog and reused; onDestroy dismisses it if showing and drops
     * it.
     */
    private ProgressDialog delete_dialog = null;

    /**
     * Builds a centred, wrap-content, spinner-style dialog once, with dimAmount 0.2 set in its
     * window attributes; it is not cancelable, so it stays up until removeFinish hides it.
     */
    private void showDeletingDialog() {

        if (delete_dialog == null) {
            delete_dialog = new ProgressDialog(mContext);
            delete_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            delete_dialog.setSecondaryProgress(R.style.ip_loading_progress_dialog_style);
            delete_dialog.setMessage(getResources().getString(R.string.ip_prodialog_message));
            delete_dialog.setCancelable(false);
            delete_dialog.setCanceledOnTouchOutside(false);
            Window window = delete_dialog.getWindow();
            LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.2f;
            window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        delete_dialog.show();
    }

    /**
     * Enabled exactly when either selection set is non-empty; a null set, as after onDestroy,
     * counts as empty.
     */
    private void setDeleteState(Button delete_all_btn) {
        if ((mSelectList != null && mSelectList.size() > 0) || (mSelectListUn != null && mSelectListUn.size() > 0)) {
            if (!delete_all_btn.isEnabled()) {
                delete_all_btn.setEnabled(true);
            }
        } else {
            delete_all_btn.setEnabled(false);
        }
    }

    /**
     * Must run after setContentView, since it looks up views; it also sets mContext and
     * installUtils, which the dialogs and the loader depend on.
     */
    void findId() {
        mContext = this;
        installUtils = IP_InstallApkUtils.getInstance(mContext);
        ip_list_apk = (ExpandableListView) findViewById(R.id.ip_eplist_view);
        ip_list_apk.setOnGroupClickListener(this);
        ip_list_apk.setOnChildClickListener(this);
        ip_list_apk.setOnScrollListener(this);
        ip_list_apk_delete_all_btn = (Button) findViewById(R.id.ip_list_apk_delete_all_btn);
        ip_list_apk_delete_all_btn.setOnClickListener(this);
        ip_list_apk_batch_delete_btn = (Button) findViewById(R.id.ip_list_apk_batch_delete_btn);
        ip_list_apk_batch_delete_btn.setOnClickListener(this);
        ip_list_apk_batch_delete_btn.setVisibility(View.GONE);
        ip_list_apk_ll = (LinearLayout) findViewById(R.id.ip_list_apk_ll);
        ip_list_txt_empty = (TextView) findViewById(R.id.ip_list_txt_empty);
    }

    @Override
    public void onClick(View v) {
        // The delete button shows the dialog, deletes synchronously, then disables itself. The
        // batch button flips batchDelete and its label and then starts the animations.
        switch (v.getId()) {
            case R.id.ip_list_apk_delete_all_btn:
                showDeletingDialog();
                addToDelete(mContext);
                ip_list_apk_delete_all_btn.setEnabled(false);
                break;
            case R.id.ip_list_apk_batch_delete_btn:
                // A click is ignored, with no state change, whenever
                // C_C_Util.isFastMultipleClick() returns true.
                if (C_C_Util.isFastMultipleClick()) {
                    return;
                }
                if (batchDelete == false) {
                    ip_list_apk_batch_delete_btn.setText(getResources().getString(
                            R.string.ip_list_apk_batch_delete_btn_cancel_string));
                    batchDelete = true;
                } else {
                    ip_list_apk_batch_delete_btn.setText(getResources().getString(
                            R.string.ip_list_apk_batch_delete_btn_string));
                    batchDelete = false;
                    //控制伸缩效果，传入false
                }
                // updateAdapter is armed before updateUIMainThread requests a rebind, so the
                // rebound rows animate into the new mode.
                updateAdapter = updateUI;
                updateUI.updateUIMainThread(batchDelete);

                break;
            default:
                break;
        }
    }

    /**
     * Called at the end of addToDelete; the toast reports the selected count and the bytes
     * accumulated in size, which is then reset so the next delete starts from zero.
     */
    private void removeFinish(int count) {
        hideDeletingDialog();
        setDeleteState(ip_list_apk_delete_all_btn);
        C_Toast.show(mContext, getResources().getString(R.string.ip_list_apk_delete_succeed_apk_string) + " " + count
                + " apks , " + Formatter.formatFileSize(mContext, size) + " "
                + getResources().getString(R.string.ip_list_apk_delete_succeed_rubbish_string), Toast.LENGTH_SHORT);
        setListState(mGroupList);
        // When the last group is gone, the bottom container is slid out as if batch mode had been
        // switched off.
        if (mGroupList.size() <= 0) {
            updateUI.updateUIMainThread(false);
        }
        size = 0;
        myAdapter.notifyDataSetChanged();
    }


    /**
     * Toggles membership and returns the new checked state: an absent entry is added with state
     * true and the method returns true, while a present one is removed with state false and it
     * returns false.
     */
    private boolean setSelectItem(IP_InstallApkInfo info, Set<IP_InstallApkInfo> mSelectList) {
        boolean checkFlag = mSelectList.contains(info) ? false : true;
        if (checkFlag) {
            info.setState(true);
            mSelectList.add(info);
        } else {
            info.setState(false);
            mSelectList.remove(info);
        }

        return checkFlag;
    }

    /**
     * Only acts in batch mode. It toggles the clicked entry in the set for its group, then sets
     * the row checkbox to match; the checkbox listener applies the same change again, which leaves
     * the sets unchanged. Returning false lets the list continue its default click handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (batchDelete) {
            IP_Log.logI("onChildClick->groupPosition = " + groupPosition + "\t childPosition = " + childPosition + "\t batchDelete = " + batchDelete);
            boolean flag = false;
            if (mGroupList.get(groupPosition).getGroupKey().equals("install")) {
                flag = setSelectItem(map.get("install").get(childPosition), mSelectList);
            } else if (mGroupList.get(groupPosition).getGroupKey().equals("uninstall")) {
                flag = setSelectItem(map.get("uninstall").get(childPosition), mSelectListUn);
            }
            IP_Log.logII("onChildClick mSelectList=" + mSelectList);
            IP_Log.logII("onChildClick mSelectListUn=" + mSelectListUn);
            CheckBox check = (CheckBox) v.findViewById(R.id.ip_list_item_children_cbx_selected);
            check.setChecked(flag);

            if (mGroupList.size() > 0) {
                setDeleteState(ip_list_apk_delete_all_btn);
            }
        }
        return false;
    }

    /**
     * Collects every denied permission name, each after a newline; any denial opens a dialog whose
     * OK button finishes the activity, and only a full grant sets isFirstState.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_READ_EXTERNAL_STORAGE:
                String permissionsfdsfg = "";
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsfdsfg = permissionsfdsfg + "\n" + permissions[i];
                    }
                }
                if (!TextUtils.isEmpty(permissionsfdsfg)) {
                    showDialog(permissionsfdsfg);
                } else {
                    isFirstState = true;
                }
                break;
        }
        IP_Log.logE("onRequestPermissionsResult->");
    }

    /**
     * IsVisible true (entering batch mode) slides the view right by width and sets it GONE at the
     * end; false makes it visible, slides it back from width to 0 and re-enables it. fillAfter
     * keeps the final offset while the animation is attached.
     */
    public void installBtnAnimation(final int width, final boolean IsVisible, final View rl, final View cbx) {
        rl.clearAnimation();
        TranslateAnimation animation = null;
        if (IsVisible) {
            animation = new TranslateAnimation(0, width, 0, 0);
        } else {
            rl.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(width, 0, 0, 0);
        }
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (IsVisible) {
                    rl.setVisibility(View.GONE);
                } else {
                    rl.setEnabled(true);
                }

            }
        });
        rl.startAnimation(animation);
    }

    /**
     * Vertical slide of the container: showing makes it visible and enabled and slides it up from
     * the given offset to 0, while hiding slides it down by the offset and then sets it GONE and
     * disabled.
     */
    public void deleteBtnAnimation(final int height, final boolean IsVisible, final View ll) {
        TranslateAnimation animation = null;
        if (IsVisible) {
            ll.setVisibility(View.VISIBLE);
            ll.setEnabled(true);
            animation = new TranslateAnimation(0, 0, height, 0);
        } else {
            animation = new TranslateAnimation(0, 0, 0, height);
        }
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!IsVisible) {
                    ll.setVisibility(View.GONE);
                    ll.setEnabled(false);
                }
            }
        });
        animation.setDuration(500);
        animation.setFillAfter(true);
        ll.startAnimation(animation);
    }

    /**
     * Mirror of installBtnAnimation for the checkbox: showing slides it in from width to 0, and
     * hiding slides it out and then sets it GONE.
     */
    public void selectCbxAnimation(final int width, final boolean IsVisible, final View cbx, final View rl) {
        cbx.clearAnimation();
        TranslateAnimation animation = null;
        if (IsVisible) {
            cbx.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(width, 0, 0, 0);
        } else {
            animation = new TranslateAnimation(0, width, 0, 0);
        }
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (!IsVisible) {
                    cbx.setVisibility(View.GONE);
                }

                // Disarms row animation when this animation ends, so bindings after the first
                // finished checkbox animation no longer animate.
                updateAdapter = null;

            }
        });
        cbx.startAnimation(animation);
    }

    /**
     * Returning true consumes header clicks, so groups cannot be collapsed after onPostExecute
     * expands them.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }


    /**
     * Reloads only once permission is available, clearing installUtils.pakageinfos first. A load
     * that is still running is left alone, and each new load gets its own cached thread pool. The
     * batch button label is restored from batchDelete.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onPause = false;
        if (isFirstState && installUtils != null) {
            installUtils.pakageinfos = null;
            if (asyncTaskLoadDataSource == null) {
                asyncTaskLoadDataSource = new IP_AsyncTaskLoadDataSource();
                asyncTaskLoadDataSource.executeOnExecutor(Executors.newCachedThreadPool());
            }
            if (asyncTaskLoadDataSource != null && asyncTaskLoadDataSource.getStatus() == AsyncTask.Status.FINISHED) {
                asyncTaskLoadDataSource = new IP_AsyncTaskLoadDataSource();
                asyncTaskLoadDataSource.executeOnExecutor(Executors.newCachedThreadPool());
            }
            if (batchDelete) {
                ip_list_apk_batch_delete_btn
                        .setText(getResources().getString(R.string.ip_list_apk_batch_delete_btn_cancel_string));
            } else {
                ip_list_apk_batch_delete_btn.setText(getResources().getString(R.string.ip_list_apk_batch_delete_btn_string));
            }
        }
    }

    /**
     * The permission check runs before the layout is set; requestWindowFeature must come before
     * setContentView, and findId needs the layout, so this order is required.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (C_C_Util.isAndroidSdk_api_23_plus()) {
            checkUsePermission();
        } else {
            isFirstState = true;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_list_apk_activity);
        findId();

        updateUI = new IP_UpdateUI();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Idle clears isScroll, while touch scrolling and fling both set it, which pauses row
     * animations in getChildView.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {// 空闲
            isScroll = false;
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 滚动
            isScroll = true;
        } else if (scrollState == SCROLL_STATE_FLING) {// 滑翔
            isScroll = true;
        }
        IP_Log.logI("onScrollStateChanged->scrollState = " + scrollState + "\t isScroll = " + isScroll);
    }

    /**
     * Non-null only while a batch-mode change should animate rows; set in onClick and
     * onPostExecute, cleared when a checkbox animation ends.
     */
    UpdateUIMainThreadAdapter updateAdapter = null;

    abstract class UpdateUIMainThread {
        abstract void updateUIMainThread(final boolean IsVisible);
    }

    interface UpdateUIMainThreadAdapter {
        void updateUIMainThreadAdapter(final boolean IsVisible, final CheckBox cbx, final Button rl, final RelativeLayout rls1);
    }

    /**
     * Both callbacks post to the UI thread through runOnUiThread, so they can be called from any
     * thread.
     */
    class IP_UpdateUI extends UpdateUIMainThread implements UpdateUIMainThreadAdapter {
        @Override
        void updateUIMainThread(final boolean IsVisible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Measures the container, slides it, then notifies the adapter so rows rebind
                    // and pick up updateAdapter.
                    int width = installUtils.measureView(mContext, ip_list_apk_ll, false);
                    deleteBtnAnimation(width, IsVisible, ip_list_apk_ll);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void updateUIMainThreadAdapter(final boolean IsVisible, final CheckBox cbx, final Button rl, final RelativeLayout rls1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The width measured from the size area drives both row animations; the value
                    // measured from the checkbox is not used.
                    int width = installUtils.measureView(mContext, rls1, true);
                    installUtils.measureView(mContext, cbx, true);
                    installBtnAnimation(width, IsVisible, rl, cbx);
                    selectCbxAnimation(width, IsVisible, cbx, rl);
                }
            });
        }
    }

    /**
     * Shared holders that adapter calls overwrite on every bind; they point at the row being bound
     * and nothing else.
     */
    ChildrenViewHolder childHolder = null;
    GroupViewHolder groupHolder = null;

    class GroupViewHolder {
        public TextView ip_eplist_group_count;
        public TextView ip_eplist_group_name;
    }

    class ChildrenViewHolder {
        public TextView ip_list_item_childre_txt_name;
        public TextView ip_list_item_children_text_size;
        public TextView ip_list_item_children_txt_version;
        public ImageView ip_list_item_children_icon;
        public CheckBox ip_list_item_children_cbx_selected;
        public Button ip_list_item_children_btn_install;
        public RelativeLayout ip_list_item_children_rl_size;
    }

    /**
     * One list group: groupName is shown in the header, groupKey selects the map list, and
     * itemCount is the bracketed header count.
     */
    class IP_GroupInfo {
        public String groupName;
        public int itemCount;
        public String groupKey;

        public String getGroupKey() {
            return groupKey;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public String toString() {
            return "IP_GroupInfo [groupName=" + groupName + ", itemCount=" + itemCount + ", groupKey=" + groupKey + "]";
        }
    }

    /**
     * Marks the screen paused so addToDelete skips deletions, and hides the loading dialog; the
     * dialog instance is kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
        LoadingDialogHide();
    }

    /**
     * Nulls both selection sets, which onPostExecute and setDeleteState treat as "destroyed" or
     * "empty", and dismisses and drops both dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSelectList != null) {
            mSelectList.clear();
            mSelectList = null;
        }

        if (mSelectListUn != null) {
            mSelectListUn.clear();
            mSelectListUn = null;
        }

        if (delete_dialog != null) {
            if (delete_dialog.isShowing()) {
                hideDeletingDialog();
            }
            delete_dialog = null;
        }

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                LoadingDialogHide();
            }
            loadingDialog = null;
        }

        if (map != null) {
            map.clear();
        }

        if (mGroupList != null) {
            mGroupList.clear();
        }

    }

    /**
     * Total bytes of the entries deleted so far; addToDelete adds to it and removeFinish reports
     * it and resets it to 0.
     */
    long size = 0;
    boolean deleteState = false;
    /**
     * Sizes of the map lists when a delete starts, used to compute the group counts that remain.
     */
    int residueUninstall = 0;
    int residueInstall = 0;

    /**
     * Runs entirely on the UI thread, so file deletion blocks the screen while the deleting dialog
     * is shown. A missing "install" or "uninstall" key in map counts as an empty list. Group
     * counts are adjusted before any file is removed, so
     * they reflect the selection size, not how many deletions actually succeed.
     */
    private synchronized void addToDelete(Context mContext) {
        deleteState = false;
        residueInstall = map.get("install") != null ? map.get("install").size() : 0;
        int installSelectlength = mSelectList.size();
        residueUninstall = map.get("uninstall") != null ? map.get("uninstall").size() : 0;
        int uninstallSelectlength = mSelectListUn.size();
        int count = installSelectlength + uninstallSelectlength;
        // Walks the groups backwards so remove(i) does not shift indexes still to be visited. With
        // 5 install entries and 2 selected, the install group's count becomes 3; with all 5
        // selected it is removed.
        for (int i = mGroupList.size() - 1; i >= 0; i--) {
            if (mGroupList.get(i).getGroupKey().equals("install")) {
                if ((residueInstall - installSelectlength) == 0) {
                    mGroupList.remove(i);
                } else {
                    mGroupList.get(i).setItemCount(residueInstall - installSelectlength);
                }
            } else if (mGroupList.get(i).getGroupKey().equals("uninstall")) {
                if ((residueUninstall - uninstallSelectlength) == 0) {
                    mGroupList.remove(i);
                } else {
                    mGroupList.get(i).setItemCount(residueUninstall - uninstallSelectlength);
                }
            }
        }

        // Copies the set into a list so it can be indexed; the local shadows the field, so
        // this.mSelectList refers to the real set.
        List<IP_InstallApkInfo> mSelectList = new ArrayList<IP_InstallApkInfo>(
                this.mSelectList);
        if (mSelectList.size() > 0) {
            // Deletes each selected file with a non-empty path, adds its size and removes it from
            // the install list; the set is cleared on the last step even when the paused check
            // skipped the deletions.
            for (int i = installSelectlength - 1; i >= 0; i--) {
                if (!onPause) {
                    IP_InstallApkInfo info = mSelectList.get(i);
                    String path = info.getData();
                    if (!TextUtils.isEmpty(path)) {
                        installUtils.deleteApkFile(mContext, path);
                        size += info.getSize();
                        map.get("install").remove(info);
                    }
                }
                if (i == 0) {
                    this.mSelectList.clear();
                }
            }
        }
        List<IP_InstallApkInfo> mSelectListUn = new ArrayList<IP_InstallApkInfo>(
                this.mSelectListUn);
        if (mSelectListUn.size() > 0) {
            // Same steps for the uninstall selection, removing the deleted entries from the
            // uninstall list.
            for (int i = uninstallSelectlength - 1; i >= 0; i--) {
                if (!onPause) {
                    IP_InstallApkInfo info = mSelectListUn.get(i);
                    String path = info.getData();
                    if (!TextUtils.isEmpty(path)) {
                        installUtils.deleteApkFile(mContext, path);
                        size += info.getSize();
                        map.get("uninstall").remove(info);
                    }
                }
                if (i == 0) {
                    this.mSelectListUn.clear();
                }
            }
        }
        removeFinish(count);
    }

    /**
     * With no groups it shows the empty text and hides and disables the batch button; otherwise it
     * shows the list and an enabled batch button.
     */
    private void setListState(ArrayList<IP_GroupInfo> mGroupList) {
        if (mGroupList.size() <= 0) {
            ip_list_apk.setVisibility(View.GONE);
            ip_list_txt_empty.setVisibility(View.VISIBLE);
            ip_list_apk_batch_delete_btn.setEnabled(false);
            ip_list_apk_batch_delete_btn.setVisibility(View.GONE);
        } else {
            ip_list_txt_empty.setVisibility(View.GONE);
            ip_list_apk.setVisibility(View.VISIBLE);
            ip_list_apk_batch_delete_btn.setEnabled(true);
            ip_list_apk_batch_delete_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests both read and write; when write is already
     * granted, loading is allowed straight away.
     */
    @TargetApi(23)
    public void checkUsePermission() {
        int checkPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSION_READ_EXTERNAL_STORAGE);
        } else {
            isFirstState = true;
        }
    }

    /**
     * Appends the newline-separated permission names to a fixed message; pressing OK finishes the
     * activity.
     */
    public void showDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(getString(R.string.ip_permissions_tv) + name);
        builder.setPositiveButton(getString(R.string.ip_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
}
