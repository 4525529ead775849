/*
 * Feeds a dropdown of search hints: each hint is drawn in the hint_item layout, and the part after
 * the typed prefix is colored green. The caller supplies the typed prefix through setPre and the
 * hints through setList before rows are drawn. Neither setter notifies the list, so the caller
 * must trigger the refresh.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;

import java.util.ArrayList;

public class HintAdapter extends ArrayAdapter<String>{
	/**
	 * Row source for getCount and getItem in place of the ArrayAdapter's own storage, so items
	 * added through inherited ArrayAdapter methods are not shown.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	private String mPre;
	
	public HintAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public String getItem(int position) {
		if(mList != null && (position < mList.size()))
			return mList.get(position);
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(Layout.hint_item, parent, false);
        }
		
        String hint = getItem(position);
		if(!TextUtils.isEmpty(hint)){
			TextView tv = (TextView)convertView.findViewById(Id.hint_text);
			SpannableString sp = new SpannableString(hint);
			// mPre must be set before rows are drawn. Only the text beyond the prefix length is
			// colored: hint "coffee shop" with prefix "coffee" colors characters 6 to 11.
			if(hint.length()>mPre.length()){
				sp.setSpan(new ForegroundColorSpan(Color.rgb(45, 120, 0)), mPre.length(), hint.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(sp);
		}
		return convertView;
	}
	
	public void setPre(String pre){
		mPre = pre;
	}
	
	public void setList(ArrayList<String> list){
		mList = list;
	}
}
