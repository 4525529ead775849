/*
 * Keeps recent search keywords, newest first, both in memory and in a UTF-8 file of CRLF-separated
 * lines, and shows them as ClearHistoryView rows. One extra row at the end offers clearing. The
 * list is loaded once in the constructor. addNewRecord rewrites the whole file and refreshes the
 * view, while clearHistory empties both the list and the file.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private static final String SEARCH_HISTORY_FILE = Path.appendedString(
			SledogSystem.getCurrent().getDataRootDirectory(),
			"search_history");
	
	private ArrayList<String> mList = null;
	
	public HistoryAdapter(Context context){
		mList = loadHistory();
	}
	
	private void clearHistoryFile(){
		if (FileUtil.isFileExist(SEARCH_HISTORY_FILE)) {
			FileUtil.deleteFile(SEARCH_HISTORY_FILE);
		}
	}
	
	/**
	 * Blank pieces, such as the one after the trailing CRLF written by recordNewHistory, are
	 * skipped, so a missing or empty file gives an empty list.
	 */
	private ArrayList<String> loadHistory(){
		ArrayList<String> list = new ArrayList<String>();
		if(FileUtil.isFileExist(SEARCH_HISTORY_FILE)){
			String history = FileUtil.readUTF8String(SEARCH_HISTORY_FILE);
			if(!TextUtils.isEmpty(history)){
				String[] nodes = history.split("\r\n");
				for(String node : nodes){
					if(!TextUtils.isEmpty(node)){
						list.add(node);
					}
				}
			}
		}
		return list;
	}
	
	private void recordNewHistory(){
		StringBuilder sb = new StringBuilder();
		for(String history : mList){
			sb.append(history);
			sb.append("\r\n");
		}
		FileUtil.writeUTF8String(SEARCH_HISTORY_FILE, sb.toString());
	}
	
	private void unifi(String keyword){
		mList.remove(keyword);
	}
	
	/**
	 * Moves an existing keyword to the front instead of duplicating it. With ten stored keywords
	 * and a new one, entry 9 is dropped and the keyword is inserted at 0. If the keyword was
	 * already present, removing it leaves nine, so nothing else is dropped.
	 */
	public void addNewRecord(String keyword){
		unifi(keyword);
		if(mList.size() == 10){
			mList.remove(9);
		}
		mList.add(0, keyword);
		recordNewHistory();
		notifyDataSetChanged();
	}
	
	public boolean hasHistory(){
		return mList.size()!=0;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller refreshes the view.
	 */
	public void clearHistory(){
		mList.clear();
		clearHistoryFile();
	}
	
	@Override
	public int getCount() {
		// One extra position for the clear row, so the count is 1 even with no history.
		return mList.size()+1;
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
        	v = new ClearHistoryView(parent.getContext());
        }
		
		if (position == mList.size()) {
			((ClearHistoryView)v).showClear();
		} else {
			String itemString = getItem(position);
			if(!TextUtils.isEmpty(itemString)){
				((ClearHistoryView)v).hideClear();
				((ClearHistoryView)v).setTitle(itemString);
			}
		}
		
		return v;
	}
	
	public void setList(ArrayList<String> list){
		mList = list;
	}
}
