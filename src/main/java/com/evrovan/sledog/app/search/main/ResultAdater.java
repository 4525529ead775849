/*
 * Backs the search result list and hands row creation to a ResultViewGenerator built with the
 * activity and the picture download callback. Pages are added through appendData, which first
 * drops the current last entry. setData replaces the list reference outright.
 */
package com.evrovan.sledog.app.search.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.sledog.framework.search.PictureManager.OnPictureDownloadFinished;
import com.evrovan.sledog.framework.search.ResultItem;

import java.util.ArrayList;

public class ResultAdater extends BaseAdapter {
	private ArrayList<ResultItem> mList = new ArrayList<ResultItem>();
	private ResultViewGenerator rvCreator = null;

	public ResultAdater(
			Context context,
			Activity activity,
			OnPictureDownloadFinished pdf) {
		rvCreator = new ResultViewGenerator(activity, pdf);
	}
	
	/**
	 * Example: [a, b, more] plus [c, d, more2] becomes [a, b, c, d, more2]. removeMore notifies
	 * before the new items are added, so the caller must notify again to show them.
	 */
	public void appendData(ArrayList<ResultItem> list) {
		removeMore();
		mList.addAll(list);
	}
	
	public ArrayList<ResultItem> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ResultItem getItem(int position) {
		if(mList != null && (position < mList.size()))
			return mList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
    	ResultItem item = getItem(position);
    	if(item != null){
    		v = rvCreator.generateView(item, convertView);
    		if(v != null)
    			v.setTag(item.getResultType());
    	} else {
    		v = convertView;
    	}
    	// Falls back to a hidden empty view when the generator gives nothing, because getView must
    	// return a view.
    	if(v == null){
    		v = new View(parent.getContext());
    		v.setVisibility(View.GONE);
    	}
    	
    	return v;
	}
	
	public void setData(ArrayList<ResultItem> list){
		mList = list;
	}
	
	public boolean hasData(){
		return !mList.isEmpty();
	}
	
	public void removeMore(){
		if(!mList.isEmpty()){
			mList.remove(mList.size() - 1);
		}
		notifyDataSetChanged();
	}
}
