/*
 * Manages the blocked-number list: it shows stored entries, toggles blocking, and adds numbers
 * that are typed in, picked from contacts, or chosen from the call history. onCreate shows a
 * loading dialog, hides the list and starts a background thread that loads the stored entries. The
 * add button opens a bottom popup whose actions lead either to addBlackNumber or to activities
 * started for a result. Each new number is checked against the DAO and inserted there, then
 * appended to blockItems and pushed to the adapter, so the store and the in-memory list change
 * together.
 */
package com.tallalix.harassmentintercept;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tallalix.harassmentintercept.adpater.BlackNumberEntry;
import com.tallalix.harassmentintercept.util.ContactNameResolver;
import com.tallalix.view.LoadingDialog;
import com.tallalix.view.SwitchButton;
import com.tallalix.view.db.harassment.AppLogger;
import com.tallalix.view.db.harassment.BlockSettingsStore;
import com.tallalix.view.db.harassment.HI_BlackNumberDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 黑名单管理
 *
 */

public class HI_BlackNumberMain extends Activity implements View.OnClickListener, Animation.AnimationListener {

    ListView listView;

    HI_BlackNumberDao blackNumberDao;

    PopupWindow popupWindow;

    EditText searchEdit;
    Button confirmButton;
    /**
     * addBlackNumber and onActivityResult call notifyDataSetChanged on this adapter, so it must be
     * set before any entry is added.
     */
    BlackNumberListAdapter adapter;

    /**
     * Read from the "show" extra in onCreate. HI_MainActivity sets it to true from its manage
     * button and leaves it absent, which reads as false, from the blacklist image.
     */
    boolean showFromIntent = false;

    private Button addButton;

    /**
     * In-memory copy of the listed entries. An entry is appended only after the DAO insert
     * succeeds, which keeps the list and the store in step.
     */
    List<BlackNumberEntry> blockItems = new ArrayList<BlackNumberEntry>();

    private ImageButton backButton;

    private SwitchButton blockSwitch;

    // 加载对话框
    private LoadingDialog loadingDialog = null;

    /**
     * 动画
     */
    private TranslateAnimation slideAnimation;

    Handler uiHandler = new BlackNumberMainHandler(this);

    /**
     * Creates the dialog lazily and reuses it until hideLoading clears the field.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

    }

    /**
     * Dismisses the dialog and drops it, so the next showLoading builds a new one. A second call
     * does nothing.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CallLogLayouts.black_number_main);
        // The loading dialog and the invisible list cover the time the background thread needs to
        // read the stored entries.
        showLoading();

        showFromIntent = getIntent().getBooleanExtra("show", false);
        blackNumberDao = new HI_BlackNumberDao(this);
        listView = (ListView) findViewById(CallLogViewIds.list_black_numbers);
        listView.setVisibility(View.INVISIBLE);

        addButton = (Button) findViewById(CallLogViewIds.btn_add_black_number);
        addButton.setOnClickListener(this);

        backButton = (ImageButton)findViewById(CallLogViewIds.btn_black_number_back);

        backButton.setOnClickListener(new BlackNumberBackClickListener(this));

        // 黑名单开关
        blockSwitch = (SwitchButton) findViewById(CallLogViewIds.switch_block);
        // The switch starts from the stored setting. The listener is attached only after
        // setChecked, so setting this initial state never reaches it.
        boolean originalState = BlockSettingsStore.isBlockEnabled(this);

        blockSwitch.setChecked(originalState);
        blockSwitch.setOnCheckedChangeListener(new BlockSwitchListener(this));

        RelativeLayout temp = (RelativeLayout) findViewById(CallLogViewIds.layout_black_number_tip);
        temp.setVisibility(View.INVISIBLE);

        // The cast assumes the animation resource's root element is a translate animation; any
        // other type throws ClassCastException.
        slideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getBaseContext(), AnimIds.slide_animation);
        slideAnimation.setAnimationListener(new SlideAnimationListener(this));

        // 异步加载已经设置存储的黑名单
        Thread thread = new BlackNumberLoadThread(this);
        thread.start();


    } // onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open popup so its window does not outlive the activity.
        dismissPopup();
    }

    /**
     * Request code 1000 routes the result to the call-log branch of onActivityResult, which reads
     * the array of selected numbers.
     */
    public void openCallHistory(){

        Intent intent = new Intent();

        intent.setClass(this, HI_PhoneCallHistoryActivity.class);

        this.startActivityForResult(intent, 1000);

    }

    /**
     * Stores one number. Empty input, or a number already in the DAO, shows a toast and changes
     * nothing. After a successful insert, the entry is named through ContactNameResolver,
     * appended, the list redrawn and the popup closed. A failed insert leaves the popup open with
     * no message. number must not be null, because isEmpty is called on it directly.
     */
    public void addBlackNumber(String number) {

        if (number.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(CallLogStrings.number_empty), Toast.LENGTH_SHORT).show();
        } else {

            // 判断是否已经存在该黑名单中
            boolean result = blackNumberDao.isBlackNumber(number);
            if (result) {

                Toast.makeText(getApplicationContext(), getString(CallLogStrings.number_exists), Toast.LENGTH_SHORT).show();
                return;

            }

            boolean ret = blackNumberDao.addBlackNumber(number);
            if (ret) {

                BlackNumberEntry entry = new BlackNumberEntry();
                entry.setNumber(number);
                entry.setName(ContactNameResolver.getContactName(this, number));

                blockItems.add(entry);
                adapter.notifyDataSetChanged();
                dismissPopup();
            }

        }
    }

    /**
     * Starts the system contact picker with request code 1001. Any exception from the start, such
     * as no activity handling the pick, is only printed.
     */
    public void pickContact() {
        try {
            Intent intent =new Intent();
            intent.setAction("android.intent.action.PICK");

            intent.setType("vnd.android.cursor.dir/contact");

            startActivityForResult(intent, 1001);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nulling the field after dismissing lets the next showAddPopup build a fresh window. A popup
     * that exists but is not showing is left as it is.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds a popup and shows it at the bottom centre of the root view, then wires its controls.
     * searchEdit and confirmButton are kept in fields so the text watcher and the confirm listener
     * can reach them. The runnable posted here runs 500 ms later, after the popup is already on
     * screen.
     */
    public void showAddPopup() {

        Handler handler = new Handler();
        handler.postDelayed(new ShowPopupRunnable(this), 500L);
        
        View popup = getLayoutInflater().inflate(CallLogLayouts.add_number_popup, null);

        popupWindow = new PopupWindow(popup);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and outside-touchable, with a background drawable set, lets outside taps
        // and the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(CallTypeDrawables.popup_background));
        popupWindow.setAnimationStyle(StyleIds.popup_animation);
        popupWindow.showAtLocation(findViewById(CallLogViewIds.black_number_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        LinearLayout addLayout = (LinearLayout) popup.findViewById(CallLogViewIds.layout_input_number);

        LinearLayout contactLayout = (LinearLayout) popup.findViewById(CallLogViewIds.layout_pick_contact);
        RelativeLayout titleLayout = (RelativeLayout) popup.findViewById(CallLogViewIds.layout_popup_title);

        searchEdit = (EditText) popup.findViewById(CallLogViewIds.edit_number);
        confirmButton = (Button) popup.findViewById(CallLogViewIds.btn_confirm);

        Button cancelButton = (Button) popup.findViewById(CallLogViewIds.btn_cancel);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        addLayout.setOnClickListener(new PopupAddClickListener(this));

        contactLayout.setOnClickListener(new PopupContactClickListener(this));

        confirmButton.setOnClickListener(new PopupConfirmClickListener(this));

        cancelButton.setOnClickListener(new PopupCancelClickListener(this));

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Both picker results are handled only on RESULT_OK. The popup is dismissed in every case,
     * including cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Contact pick. The returned URI is queried for the contact _ID, then each phone row
            // of that contact is normalized, skipped if already blocked, or otherwise inserted and
            // appended. For example, three numbers with one already blocked and two inserted give
            // countDup 1 and countSuc 2, and one adapter refresh. If nothing was inserted but
            // duplicates were found, the exists toast shows instead.
            if (requestCode == 1001) {
                Uri uri = data.getData();
                int countDup = 0;
                int countSuc = 0;
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // Only the first row of the picked URI is read.
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);

                        if (phones != null) {
                            AppLogger.log("phones.getCount() " + phones.getCount() + "");
                            while (phones.moveToNext()) {
                                String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                // The normalized number is what gets checked and stored. The
                                // contact name lookup below uses the raw phone string.
                                String phoneNum = ContactNameResolver.normalizeNumber(phone);
                                boolean result = blackNumberDao.isBlackNumber(phoneNum);
                                if (result) {
                                    countDup++;
                                }else{
                                    boolean ret = blackNumberDao.addBlackNumber(phoneNum);
                                    if (ret) {
                                        countSuc++;
                                        BlackNumberEntry entry = new BlackNumberEntry();
                                        entry.setNumber(phoneNum);
                                        String name = ContactNameResolver.getContactName(this, phone);
                                        entry.setName(name);
                                        blockItems.add(entry);
                                    }
                                }
                            } // while
                        }

                        if (phones != null && !phones.isClosed()) {
                            phones.close();
                        }
                    }
                }

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if(countSuc >0){
                    adapter.notifyDataSetChanged();
                }else if(countDup > 0){
                    Toast.makeText(getApplicationContext(), getString(CallLogStrings.number_exists), Toast.LENGTH_SHORT).show();
                }
                

            } else if (requestCode == 1000) {
                // Call-log pick. countTmp counts every returned number; countDup counts only
                // failed inserts, since numbers already blocked are skipped without being counted.
                // For example, three numbers that all fail to insert give countTmp 3 equal to
                // countDup 3, and the exists toast shows.
                int countDup = 0;
                int countSuc = 0;
                int countTmp = 0;
                // This key must match the one HI_PhoneCallHistoryActivity writes in its onClick.
                String[] result = data.getStringArrayExtra("com.obtezo.security.lite.pickcalllogsresult");
                if (result != null) {

                    for (int i = 0; i < result.length; i++) {
                        countTmp++;
                        boolean num = blackNumberDao.isBlackNumber(result[i]);
                        if (num) {
                            continue;
                        }

                        boolean ret = blackNumberDao.addBlackNumber(result[i]);
                        if (ret) {
                            countSuc++;
                            BlackNumberEntry entry = new BlackNumberEntry();
                            entry.setNumber(result[i]);
                            entry.setName(ContactNameResolver.getContactName(this, result[i]));
                            blockItems.add(entry);


                        } else {
                            countDup++;
                        }
                    }
                }

                if (countSuc > 0) {
                    adapter.notifyDataSetChanged();
                }else if (countTmp == countDup) {
                    Toast.makeText(getApplicationContext(), getString(CallLogStrings.number_exists), Toast.LENGTH_SHORT).show();
                }
            }
        }
        dismissPopup();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == CallLogViewIds.btn_add_black_number) {
            showAddPopup();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the popup is dismissed.
        super.onBackPressed();
        dismissPopup();
    }

    @Override
    public boolean onKeyUp(int arg0, KeyEvent arg1) {
        // Releasing the back key also closes the popup before normal key handling continues.
        switch (arg0) {
            case KeyEvent.KEYCODE_BACK:
                dismissPopup();
                break;

            default:
                break;
        }
        return super.onKeyUp(arg0, arg1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("hi_debug", "onAnimationEnd");

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The result is whatever the default context-item handling returns.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = (int) info.id;
        item.getItemId();
        return super.onContextItemSelected(item);

    }

}
