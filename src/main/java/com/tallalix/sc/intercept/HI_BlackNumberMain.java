package com.tallalix.sc.intercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.harassmentintercept.HI_PhoneCallHistoryActivity;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberUtil;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.intercept.adpater.HI_ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The blacklist: lists the blocked numbers and adds them by hand, from the contacts
 * (HI_ContactListActivity, "Contacts" result) or from the call history (HI_PhoneCallHistoryActivity,
 * "com.obtezo.security.lite.pickcalllogsresult" result); a row's delete button removes its number.
 * Started with "show" = true it opens the add menu at once.
 */
public class HI_BlackNumberMain extends Activity implements View.OnClickListener, C_TitleBar.CallBack {
    /**
     * Told apart in onActivityResult, which reads a different extra for each.
     */
    static final int REQUEST_CALL_HISTORY = 1000;
    static final int REQUEST_CONTACTS = 1001;

    private HI_BlackNumberDao blackNumberDao;
    /**
     * Refilled in place and never replaced, because the adapter reads this same list.
     */
    private final List<String> numbers = new ArrayList<String>();
    private BlackNumberAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_blacknumber_main);
        blackNumberDao = new HI_BlackNumberDao(this);
        ((C_TitleBar) findViewById(R.id.hi_blacknum_title_id)).setOnCallBack(this);
        listView = (ListView) findViewById(R.id.hi_blacknumber_listview);
        emptyText = (TextView) findViewById(R.id.hi_tv_null);
        adapter = new BlackNumberAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.hi_addblacknumber_button).setOnClickListener(this);
        loadNumbers();
        if (getIntent().getBooleanExtra("show", false)) {
            // Posted so the popup opens once the list is attached to a window, since
            // showAtLocation needs an attached anchor.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    showAddPopup();
                }
            });
        }
    }

    /**
     * Call after every change to the stored numbers. The empty-list text appears only when nothing
     * is stored.
     */
    void loadNumbers() {
        numbers.clear();
        numbers.addAll(blackNumberDao.findAll());
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(numbers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Adds one number; an empty or already listed number only shows a toast. */
    boolean addBlackNumber(String number) {
        // A number of only spaces is refused, but an accepted number is stored untrimmed, spaces
        // included.
        if (number == null || number.trim().isEmpty()) {
            Toast.makeText(this, R.string.hi_blackbumber_isempty_string, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (blackNumberDao.find(number)) {
            Toast.makeText(this, R.string.hi_blackbumber_isexisted_string, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!blackNumberDao.add(number)) {
            Toast.makeText(this, R.string.hi_blackbumber_addfail_string, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only true closes the popup in onClick; on false it stays open so the number can be
        // corrected.
        return true;
    }

    void showAddPopup() {
        View popup = LayoutInflater.from(this).inflate(R.layout.hi_add_blacknumber_main, null);
        // Focusable, so the number field can take typing and the back key closes the popup.
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The popup's buttons are handled by this activity's onClick, like the rest of the screen.
        popup.findViewById(R.id.hi_fromaddsingle_id).setOnClickListener(this);
        popup.findViewById(R.id.hi_fromphonebook_id).setOnClickListener(this);
        popup.findViewById(R.id.hi_fromcallhistory_id).setOnClickListener(this);
        popup.findViewById(R.id.hi_cancel_menu_id).setOnClickListener(this);
        popup.findViewById(R.id.hi_add_single_number_ok_id).setOnClickListener(this);
    }

    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when already hidden. The popup branches in onClick only run while it is
        // showing, so it is set then.
        popupWindow = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hi_addblacknumber_button) {
            showAddPopup();
        } else if (id == R.id.hi_fromaddsingle_id) {
            // The number field and its OK button are hidden until "add by hand" is chosen.
            View content = popupWindow.getContentView();
            content.findViewById(R.id.hi_single_balcknumber_edit).setVisibility(View.VISIBLE);
            content.findViewById(R.id.hi_add_single_number_ok_id).setVisibility(View.VISIBLE);
        } else if (id == R.id.hi_add_single_number_ok_id) {
            EditText edit = (EditText) popupWindow.getContentView().findViewById(R.id.hi_single_balcknumber_edit);
            // The number list is reloaded only when the add succeeded.
            if (addBlackNumber(edit.getText().toString())) {
                dismissPopup();
                loadNumbers();
            }
        } else if (id == R.id.hi_fromphonebook_id) {
            dismissPopup();
            startActivityForResult(new Intent(this, HI_ContactListActivity.class), REQUEST_CONTACTS);
        } else if (id == R.id.hi_fromcallhistory_id) {
            dismissPopup();
            startActivityForResult(new Intent(this, HI_PhoneCallHistoryActivity.class), REQUEST_CALL_HISTORY);
        } else if (id == R.id.hi_cancel_menu_id) {
            dismissPopup();
        } else if (id == R.id.hi_delete_button) {
            // The tag holds the row's number, set in getView.
            blackNumberDao.delete((String) v.getTag());
            loadNumbers();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves the list unchanged and skips the reload.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CONTACTS) {
            List<HI_ContactModel> contacts = (List<HI_ContactModel>) data.getSerializableExtra("Contacts");
            if (contacts != null) {
                for (HI_ContactModel contact : contacts) {
                    // Contacts without a number and numbers already listed are skipped. A failed
                    // add here shows no toast, unlike the manual entry.
                    if (contact.getPhoneNum() != null && !blackNumberDao.find(contact.getPhoneNum())) {
                        blackNumberDao.add(contact.getPhoneNum());
                    }
                }
            }
        } else if (requestCode == REQUEST_CALL_HISTORY) {
            String[] result = data.getStringArrayExtra("com.obtezo.security.lite.pickcalllogsresult");
            if (result != null) {
                for (String number : result) {
                    if (!blackNumberDao.find(number)) {
                        blackNumberDao.add(number);
                    }
                }
            }
        }
        // The list is reloaded once, after all picked numbers are stored.
        loadNumbers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that the popup's window does not outlive the activity.
        dismissPopup();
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

    class BlackNumberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change when a number above is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(HI_BlackNumberMain.this).inflate(R.layout.hi_blacknumber_list_item, parent, false);
            }
            String number = numbers.get(position);
            Context context = HI_BlackNumberMain.this;
            // The contact name is looked up on every bind. A number with no name shows an empty
            // name.
            String name = HI_BlackNumberUtil.getNameFromPhone(context, number);
            ((TextView) convertView.findViewById(R.id.hi_blacknumber_name)).setText(name == null ? "" : name);
            ((TextView) convertView.findViewById(R.id.hi_blacknumber_num)).setText(number);
            View delete = convertView.findViewById(R.id.hi_delete_button);
            // The tag is reset on each bind, so a recycled row deletes the number it shows now.
            delete.setTag(number);
            delete.setOnClickListener(HI_BlackNumberMain.this);
            return convertView;
        }
    }
}
