package com.evrovan.sledog.message.presentation.basic;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over the items it is given; subclasses make the views with mInflater. */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected final LayoutInflater mInflater;

	private List<T> mData = new ArrayList<T>();

	public BasicAdapter() {
		mInflater = LayoutInflater.from(SledogSystem.getCurrent().getAppContext());
	}

	public void setData(List<T> data) {
		// Null becomes an empty list, so getCount never throws. The given list is kept, not
		// copied.
		mData = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items shift.
		return position;
	}
}
