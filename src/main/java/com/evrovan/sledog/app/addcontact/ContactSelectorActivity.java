/*
 * Shows every contact from ContactService as a name:number row and returns the tapped contact's
 * name to the caller. The name travels as the action of the result intent with RESULT_OK, and the
 * screen closes right after.
 */
package com.evrovan.sledog.app.addcontact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.app.util.ContactService;

import java.util.ArrayList;
import java.util.Map;

public class ContactSelectorActivity extends BaseActivity implements OnItemClickListener{
	private ListView contactSelectorList;
	private ContactHintAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.contactSelector);
		
		contactSelectorList = (ListView) findViewById(Id.contactSelectorList);
		adapter = new ContactHintAdapter(this,Layout.contactHintItem);
		
		ArrayList<String> list = new ArrayList<String>();
		Map<String,String> map = ContactService.getContactService().getAllContactsName2Number();
		// One row per map key, so each name appears once.
		for(String name:map.keySet()){
			// Items go in as name:number, the form getView in ContactHintAdapter fills rows from.
			list.add(name + ":" + map.get(name));
		}
		adapter.setList(list);
		contactSelectorList.setAdapter(adapter);
		contactSelectorList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = adapter.getItem(position);
		// Cutting at the last colon keeps names that contain colons whole: "A:B:555" gives "A:B".
		String data = item.substring(0, item.lastIndexOf(':'));
		Intent i = new Intent();
		i.setAction(data);
		setResult(RESULT_OK,i);
		finish();
	}

}
