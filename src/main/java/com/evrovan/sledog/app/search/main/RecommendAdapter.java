/*
 * Lists recommended search strings as SimpleListItem rows and colors the first place the typed
 * prefix appears anywhere in each string, not only at its start. setPre must be called before rows
 * are drawn. setList swaps the backing list without notifying.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.sledog.app.ui.widget.SimpleListItem;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter{
	private ArrayList<String> mList = new ArrayList<String>();
	private String mPre;
	
	public RecommendAdapter(Context context){}
	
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
		View v;
		if (convertView != null) {
            v = convertView;
        } else {
        	// Every row is a SimpleListItem, so the cast on a recycled view holds.
        	v = new SimpleListItem(parent.getContext());
        }
		
		String recommend = this.getItem(position);
		if(!TextUtils.isEmpty(recommend)){
			SpannableString sp = new SpannableString(recommend);
			if(recommend.length()>=mPre.length()){
				// For "best coffee" and prefix "coffee", indexOf gives 5, so characters 5 to 11
				// turn green. A string without the prefix is shown uncolored.
				int start = recommend.indexOf(mPre);
				if(start >= 0){
					sp.setSpan(new ForegroundColorSpan(Color.rgb(45, 120, 0)), start, start+mPre.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			((SimpleListItem)v).setTitle(sp);
		}
		
		return v;
	}
	
	public void setPre(String pre){
		mPre = pre;
	}
	
	public void setList(ArrayList<String> list){
		mList = list;
	}
}
