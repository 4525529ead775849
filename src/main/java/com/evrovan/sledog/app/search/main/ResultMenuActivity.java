/*
 * Presents a two-entry menu for a search result whose name and number arrive as intent extras. The
 * user can add the result as a contact or copy its number, and the screen closes after either
 * choice.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;

import com.app.res.MenuIds;
import com.evrovan.sledog.app.addcontact.AddContactService;
import com.evrovan.sledog.app.ui.SlgMenuActivity;
import com.evrovan.sledog.app.ui.dialog.SledogToast;

public class ResultMenuActivity extends SlgMenuActivity {
	private String name;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		name = getIntent().getStringExtra(ResultIntents.SEARCH_RESULT_NAME);
		number = getIntent().getStringExtra(ResultIntents.SEARCH_RESULT_NUMBER);
		setTitle(name);
		setTitleSize(18f);
		setTitleSingleLine(true);

		addMenuItem(getResources().getString(MenuIds.add_contact), MenuIds.add_contact, false);
		addMenuItem(getResources().getString(MenuIds.copy_number), MenuIds.copy_number, false);
		showAnim();
	}
	
	@Override
	protected void onItemClick(Object itemID) {
		// The id arrives as an Object and is unboxed from Integer; any other type would throw
		// ClassCastException.
		int id = (Integer)itemID;
		
		if(id == MenuIds.add_contact) {
			addContact();
		} else if(id == MenuIds.copy_number) {
			copyNumber();
		}
		
		finish();
	}
	
	private void addContact() {
		AddContactService.getInst().addContact(this, number, name);
	}
	
	private void copyNumber() {
		// Copies the number as plain text through the text-only clipboard API, then confirms with
		// a toast.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   
		clip.setText(number);
		SledogToast.getInstance().show("已复制号码到剪切板");
	}
}
