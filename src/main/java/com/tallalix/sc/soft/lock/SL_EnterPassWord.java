package com.tallalix.sc.soft.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.soft.lock.util.SL_Util;

/**
 * The password screen over a locked app ("packageName"), as the older lock service starts it
 * (com.tencent.security.locksoft.EnterPassWord). The right password lets the app through until
 * another app comes to the front; back leaves for the home screen.
 */
public class SL_EnterPassWord extends Activity implements View.OnClickListener {
	/**
	 * A key's index in this array is the digit it enters.
	 */
	private static final int[] DIGITS = { R.id.sl_num0, R.id.sl_num1, R.id.sl_num2, R.id.sl_num3,
			R.id.sl_num4, R.id.sl_num5, R.id.sl_num6, R.id.sl_num7, R.id.sl_num8, R.id.sl_num9 };
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_layout_privacy_digital_psw_enter2);
		passwordEdit = (EditText) findViewById(R.id.sl_et_lockview_pwd);
		for (int id : DIGITS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.sl_num_back).setOnClickListener(this);
		findViewById(R.id.sl_num_reinput).setOnClickListener(this);
		findViewById(R.id.sl_button_sure).setOnClickListener(this);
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
			String input = passwordEdit.getText().toString();
			// An empty entry only changes the hint and is never compared. MODE_MULTI_PROCESS
			// rereads the password another process may have set.
			if (TextUtils.isEmpty(input)) {
				passwordEdit.setHint(R.string.sl_enter_psw_16_empty);
			} else if (input.equals(getSharedPreferences(SL_SetPassWord.PREFS, MODE_MULTI_PROCESS)
					.getString(SL_SetPassWord.KEY_PASSWORD, ""))) {
				// Stores "<package>,true" to let the app through. A missing extra gives
				// "null,true".
				SL_LocksoftDatabaseHelp.setLastPackName(this, getIntent().getStringExtra("packageName") + "," + true);
				finish();
			} else {
				SL_Util.reInputEditText(passwordEdit);
				passwordEdit.setHint(R.string.sl_enter_psw_16_error);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the home screen, not to the locked app beneath.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		finish();
	}
}
