package com.evrovan.sledog.app.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog screen: its message (key_title or key_message) and either one button per name of
 * key_operator_list_name_array (the chosen name comes back as key_operator_result_name) or
 * OK/cancel (key_confirm_result; key_confirm_ok_btn_color colours OK).
 */
public class ConfirmDialogCommon extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding here is in pixels, not dp.
		root.setPadding(32, 32, 32, 32);
		TextView msg = new TextView(this);
		String title = in.getStringExtra("key_title");
		// key_title wins over key_message when both are given.
		msg.setText(title != null ? title : in.getStringExtra("key_message"));
		root.addView(msg);
		// An operator list replaces the OK and cancel buttons; an empty list leaves the dialog
		// with no buttons at all.
		String[] operators = in.getStringArrayExtra("key_operator_list_name_array");
		if (operators != null) {
			for (final String name : operators) {
				button(root, name).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finishWith(new Intent().putExtra("key_operator_result_name", name));
					}
				});
			}
		} else {
			Button ok = button(root, "确定");
			// Checked first, since getIntExtra's default 0 would make the text transparent.
			if (in.hasExtra("key_confirm_ok_btn_color"))
				ok.setTextColor(in.getIntExtra("key_confirm_ok_btn_color", 0));
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finishWith(new Intent().putExtra("key_confirm_result", true));
				}
			});
			button(root, "取消").setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finishWith(new Intent().putExtra("key_confirm_result", false));
				}
			});
		}
		setContentView(root);
	}

	private Button button(LinearLayout root, String text) {
		Button b = new Button(this);
		b.setText(text);
		root.addView(b);
		return b;
	}

	private void finishWith(Intent data) {
		// Every button returns RESULT_OK and the choice is in the extras; pressing back leaves
		// RESULT_CANCELED with no data.
		setResult(RESULT_OK, data);
		finish();
	}
}
