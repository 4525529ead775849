/*
 * Serves name:number strings from its own list to an AutoCompleteTextView or ListView, overriding
 * getCount and getItem so the storage inherited from ArrayAdapter goes unused. getView splits each
 * item at the colon into the name and number views of a hint row. FindContactTask replaces the
 * list with a single hint, while ContactSelectorActivity hands over a whole list.
 */
package com.evrovan.sledog.app.addcontact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;

import java.util.ArrayList;

public class ContactHintAdapter extends ArrayAdapter<String>{

	private ArrayList<String> list = new ArrayList<String>();
	public ContactHintAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		// Positions past the end yield null, and getView then leaves that row's views as they are.
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(Layout.contactHintItem, parent, false);
		}
		String item = getItem(position);
		if(!TextUtils.isEmpty(item)){
			TextView name = (TextView) convertView.findViewById(Id.hintName);
			TextView number = (TextView) convertView.findViewById(Id.hintNumber);
			String[] temp = item.split(":");
			// An item with no colon or with more than one leaves the row's texts unchanged.
			if(temp != null && temp.length == 2){
				name.setText(temp[0]);
				number.setText(temp[1]);
			}
		}
		return convertView;
	}
	
	public void setList(String contact){
		this.list.clear();
		this.list.add(contact);
	}
	
	public void setList(ArrayList<String> list){
		// Keeps the caller's list itself, so later changes to it show in the adapter.
		this.list = list;
	}

}
