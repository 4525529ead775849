package com.evrovan.sledog.app.search.main;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.sledog.app.ui.widget.ConfirmDialogCommon;

/**
 * The operations on a long-pressed search result: add the number to contacts or copy it. The
 * chosen one comes back to the caller's onActivityResult as key_operator_result_name.
 */
public final class ResultLongClickDialog {

	private ResultLongClickDialog() {
	}

	public static void start(Activity activity, String name, String number, int clickAction, String detailUrl,
			int requestCode) {
		Intent intent = new Intent(activity, ConfirmDialogCommon.class);
		intent.putExtra("key_message", name);
		// The chosen label comes back as key_operator_result_name, so the caller compares against
		// these exact texts.
		intent.putExtra("key_operator_list_name_array", new String[] { "添加联系人", "复制号码" });
		activity.startActivityForResult(intent, requestCode);
	}
}
