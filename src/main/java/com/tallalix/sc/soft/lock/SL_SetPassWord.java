package com.tallalix.sc.soft.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.soft.lock.util.SL_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The app lock's entry: the first time it sets the password (entered twice), later it asks for
 * it; then it lists the launchable apps, each checked one stored as locked (and the lock service
 * told to read the list again). The password is kept
 * under "Pass_Word" in the LOCK_SOFT preferences, where the lock service compares it.
 */
public class SL_SetPassWord extends Activity implements View.OnClickListener {
	/**
	 * SL_EnterPassWord reads the password through the same file name and key.
	 */
	static final String PREFS = "LOCK_SOFT";
	static final String KEY_PASSWORD = "Pass_Word";
	/**
	 * VERIFY checks the stored password, NEW takes the first entry of a new one, and AGAIN must
	 * repeat that entry.
	 */
	private static final int STEP_VERIFY = 0, STEP_NEW = 1, STEP_AGAIN = 2;
	private static final int[] DIGITS = { R.id.sl_num0, R.id.sl_num1, R.id.sl_num2, R.id.sl_num3,
			R.id.sl_num4, R.id.sl_num5, R.id.sl_num6, R.id.sl_num7, R.id.sl_num8, R.id.sl_num9 };

	private int step;
	private String firstInput;
	private EditText passwordEdit;
	private TextView titleText;
	private SharedPreferences prefs;
	private List<ResolveInfo> apps;
	private List<String> locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_layout_privacy_digital_psw_enter2);
		prefs = getSharedPreferences(PREFS, MODE_MULTI_PROCESS);
		passwordEdit = (EditText) findViewById(R.id.sl_et_lockview_pwd);
		titleText = (TextView) findViewById(R.id.sl_lock_title);
		for (int id : DIGITS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.sl_num_back).setOnClickListener(this);
		findViewById(R.id.sl_num_reinput).setOnClickListener(this);
		findViewById(R.id.sl_button_sure).setOnClickListener(this);
		// With no stored password (empty or absent) the screen starts by setting one. Otherwise
		// the current one must be entered first.
		setStep(TextUtils.isEmpty(prefs.getString(KEY_PASSWORD, "")) ? STEP_NEW : STEP_VERIFY,
				0);
	}

	/**
	 * The field is cleared on every step change. A non-zero errorHint replaces the step's title as
	 * the hint.
	 */
	private void setStep(int step, int errorHint) {
		this.step = step;
		SL_Util.reInputEditText(passwordEdit);
		int title = step == STEP_VERIFY ? R.string.sl_enter_psw_16
				: step == STEP_NEW ? R.string.sl_enter_new_psw_16 : R.string.sl_enter_new_psw_16_again;
		titleText.setText(title);
		passwordEdit.setHint(errorHint != 0 ? errorHint : title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int i = 0; i < DIGITS.length; i++) {
			if (id == DIGITS[i]) {
				SL_Util.setEditText(passwordEdit, String.valueOf(i));
				return;
			}
		}
		if (id == R.id.sl_num_back) {
			SL_Util.backEditText(passwordEdit);
		} else if (id == R.id.sl_num_reinput) {
			SL_Util.reInputEditText(passwordEdit);
		} else if (id == R.id.sl_button_sure) {
			confirm();
		}
	}

	private void confirm() {
		String input = passwordEdit.getText().toString();
		// Empty input only sets the hint and keeps the current step.
		if (TextUtils.isEmpty(input)) {
			passwordEdit.setHint(R.string.sl_enter_psw_16_empty);
		} else if (step == STEP_VERIFY) {
			if (input.equals(prefs.getString(KEY_PASSWORD, ""))) {
				showLockList();
			} else {
				setStep(STEP_VERIFY, R.string.sl_enter_psw_16_error);
			}
		} else if (step == STEP_NEW) {
			firstInput = input;
			setStep(STEP_AGAIN, 0);
		} else if (input.equals(firstInput)) {
			// commit() writes synchronously, before the list is shown.
			prefs.edit().putString(KEY_PASSWORD, input).commit();
			Toast.makeText(this, R.string.sl_change_password_sucessed, Toast.LENGTH_SHORT).show();
			showLockList();
		} else {
			setStep(STEP_NEW, R.string.sl_enter_psw_16_again_error);
		}
	}

	/** The launchable apps but this one, checked when locked; a tap locks or unlocks one. */
	private void showLockList() {
		// Replaces the pad layout. The pad's views and their listeners are gone after this.
		setContentView(R.layout.sl_lock_app_list);
		final PackageManager packageManager = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		apps = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
			// This app is left out, so it is never offered for locking.
			if (!info.activityInfo.packageName.equals(getPackageName())) {
				apps.add(info);
			}
		}
		locked = SL_LocksoftDatabaseHelp.getLockedPackages(this);
		ListView listView = (ListView) findViewById(R.id.sl_lock_listview);
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return apps.size();
			}

			public Object getItem(int position) {
				return apps.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every field is set again and no old row's state remains.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.sl_app_list_unlock_item, parent, false);
				ResolveInfo info = apps.get(position);
				((ImageView) view.findViewById(R.id.sl_unlock_icon)).setImageDrawable(info.loadIcon(packageManager));
				((TextView) view.findViewById(R.id.sl_unlock_appname)).setText(info.loadLabel(packageManager));
				((CheckBox) view.findViewById(R.id.sl_show_unlock_item_cbox))
						.setChecked(locked.contains(info.activityInfo.packageName));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String packageName = apps.get(position).activityInfo.packageName;
				// A tap flips the app's state. The list is then read back from the database, so
				// the checks show what was stored.
				boolean lock = !locked.contains(packageName);
				SL_LocksoftDatabaseHelp.setLocked(SL_SetPassWord.this, packageName, lock);
				locked = SL_LocksoftDatabaseHelp.getLockedPackages(SL_SetPassWord.this);
				adapter.notifyDataSetChanged();
				// the lock service reads the list again (operation 5100)
				C_SC_Service_Communication.startServiceForIntent(SL_SetPassWord.this,
						C_SC_Service_Communication.getServiceIntent(5100));
			}
		});
	}
}
